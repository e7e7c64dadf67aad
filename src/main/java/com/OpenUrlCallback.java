/*
 * Passes the stored address to the platform and then ends the MIDlet; if
 * ConnectionNotFoundException is thrown, the MIDlet keeps running and nothing is shown.
 */
package com;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameMidlet;

final class OpenUrlCallback implements Action {

    private final String url;

    OpenUrlCallback(GameFlags flags, String address) {
        this.url = address;
    }

    public final void run() {
        try {
            GameMidlet.midlet.platformRequest(url);
            GameMidlet.midlet.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
        }
    }
}
