/*
 * Closes the dialog, clears GameState's pending handler and shows the login screen.
 */
package com;

import main.GameCanvas;

final class LogoutCallback implements Action {

    public final void run() {
        GameCanvas.closeDialog();
        GameState.getInstance().nextHandler = null;

        LoginScreen.getInstance().onShow();
    }
}
