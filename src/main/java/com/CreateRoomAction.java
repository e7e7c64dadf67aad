package com;

import main.GameCanvas;

final class CreateRoomAction implements Action {
		CreateRoomAction(MainMenuAction parent) {
		}

		/**
		 * Clears the canvas, then asks the server for a quick table.
		 */
		public final void run() {
			GameCanvas.closeDialog();
			ServerRequests.getInstance().requestQuickTable();
		}
	}
