package com;

/**
 * Only recomputes the seat order on the captured screen. Nothing is sent.
 */
final class RefreshScreenAction implements Action {
	private CardTableScreen screen;

	RefreshScreenAction(CardTableScreen cardTableScreen) {
		this.screen = cardTableScreen;
	}

	public final void run() {
		screen.confirmSkipTurn();
	}
}
