package com;

import main.GameCanvas;

/**
 * Clears the selection and dirty flag, sends the reload request, then returns to the previous
 * screen.
 */
final class ResetAndReloadAction implements Action {
	private CardTableScreen screen;

	ResetAndReloadAction(CardTableScreen cardTableScreen) {
		this.screen = cardTableScreen;
	}

	public final void run() {
		screen.selectedIndex = -1;
		screen.dirty = false;
		NetworkClient.getInstance().sendRequest(GameConstants.reloadCommand,
				GameConstants.reloadArgument);
		GameCanvas.goBack();
	}
}
