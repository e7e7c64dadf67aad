/*
 * Dials the login screen's hotline through the platform when it has one. Otherwise it connects if
 * needed, showing a waiting dialog, and sends request 5 with no payload.
 */
package com;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameCanvas;
import main.GameMidlet;

final class CallSupportAction implements Action {

    CallSupportAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    public final void run() {
        // An empty hotline takes the request path instead. A failed dial is only printed.
        if (!this.loginScreen.hotline.equals("")) {
            try {
                GameMidlet.midlet.platformRequest(new StringBuffer().append("tel:").append(this.loginScreen.hotline).toString());
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            if (!NetworkConnection.getInstance().connected) {
                GameCanvas.showWaiting("Đang kết nối...");
                GameCanvas.connect();
            } else {
                GameCanvas.closeDialog();
            }
            MessageSender.getInstance().sendRequest((byte) 5, null);
        }
    }
    private LoginScreen loginScreen;
}
