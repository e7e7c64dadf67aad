/*
 * Opens the FAQ page through the platform and then ends the MIDlet. If the request throws, the
 * error is printed and the MIDlet keeps running.
 */
package com;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameMidlet;

final class OpenFaqAction implements Action {
    OpenFaqAction(LoginScreen loginScreen) {
    }

    public final void run() {
        try {
            GameMidlet.midlet.platformRequest("http://wap.example/faqs.php?provider=0");
            GameMidlet.midlet.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
