package com;

import main.GameCanvas;

final class RoomFindTableAction implements Action {
		RoomFindTableAction(RoomMenuAction parent) {
		}

		/**
		 * Clears the canvas, then asks the server for a quick table.
		 */
		public final void run() {
			GameCanvas.closeDialog();
			ServerRequests.getInstance().requestQuickTable();
		}
	}
