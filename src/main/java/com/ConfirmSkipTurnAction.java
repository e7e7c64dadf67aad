package com;

import main.GameCanvas;

/**
 * Clears the selection, ends the local turn (turnPlayerId -1), sends the pass request (49), then closes the
 * question.
 */
final class ConfirmSkipTurnAction implements Action {
	private CardTableScreen screen;

	ConfirmSkipTurnAction(CardTableScreen cardTableScreen) {
		this.screen = cardTableScreen;
	}

	public final void run() {
		screen.selectedIndex = -1;
		screen.turnPlayerId = -1;
		NetworkClient.getInstance().passTurn(TableScene.roomId,
				TableScene.tableId);
		GameCanvas.closeDialog();
	}
}
