package com;

/**
 * Only asks to confirm the skip on the captured screen. Nothing is sent.
 */
final class SkipTurnAction implements Action {
	private CardTableScreen screen;

	SkipTurnAction(CardTableScreen cardTableScreen) {
		this.screen = cardTableScreen;
	}

	public final void run() {
		screen.confirmSkipTurn();
	}
}
