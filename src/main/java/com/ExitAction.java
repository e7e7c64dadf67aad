/*
 * Menu action that ends the application by calling notifyDestroyed on the MIDlet.
 */
package com;

import main.GameMidlet;

final class ExitAction implements Action {
    ExitAction(LoginScreen loginScreen) {
    }

    public final void run() {
        GameMidlet.midlet.notifyDestroyed();
    }
}
