package com;

import main.GameCanvas;

/**
 * Clears the selection, ends the local turn (displayY -1), sends the reload request, then returns to the previous
 * screen.
 */
final class ResetAndReloadAction implements Action {
	private CardTableScreen screen;

	ResetAndReloadAction(CardTableScreen cardTableScreen) {
		this.screen = cardTableScreen;
	}

	public final void run() {
		screen.selectedIndex = -1;
		screen.displayY = -1;
		NetworkClient.getInstance().passTurn(TableScene.roomId,
				TableScene.tableId);
		GameCanvas.closeDialog();
	}
}
