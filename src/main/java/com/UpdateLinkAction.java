/*
 * Opens the game's URL through platformRequest, then ends the MIDlet.
 */
package com;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameCanvas;
import main.GameMidlet;

final class UpdateLinkAction implements Action {
    UpdateLinkAction(LoginScreen loginScreen) {
    }

    public final void run() {
        try {
            GameMidlet.midlet.platformRequest(GameCanvas.getURL());
            GameMidlet.midlet.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            // If the URL cannot be handled, the trace prints and the MIDlet keeps running.
            e.printStackTrace();
        }
    }
}
