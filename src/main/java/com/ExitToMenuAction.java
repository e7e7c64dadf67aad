/*
 * Closes the open dialog, then switches the message sender to service 9.
 */
package com;

import main.GameCanvas;

	final class ExitToMenuAction implements Action {
		ExitToMenuAction (RoomMenu menu) {
		}

		public final void run() {
			Rope r = new Rope();
			r.anchored = false;
			GameCanvas.closeDialog();
			MessageSender.getInstance().switchService(9);
		}
	}
