package com;

import main.GameCanvas;

final class CreateRoomAction implements Action {
		CreateRoomAction(MainMenuAction parent) {
		}

		/**
		 * Clears the canvas, then sends a cancel request to the server.
		 */
		public final void run() {
			GameCanvas.closeDialog();
			ServerRequests.getInstance().sendCancel();
		}
	}
