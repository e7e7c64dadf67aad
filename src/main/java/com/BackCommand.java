/*
 * Closes the dialog that is showing; the login screen argument is ignored.
 */
package com;

import main.GameCanvas;

final class BackCommand implements Action {
	BackCommand(LoginScreen screen) {
	}

	public final void run() {
		GameCanvas.closeDialog();
	}
}
