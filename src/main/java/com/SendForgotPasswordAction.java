/*
 * Sends request 4 with the stored account name; when offline it first shows a waiting dialog and
 * calls GameCanvas.connect, otherwise it closes the dialog.
 */
package com;

import main.GameCanvas;

final class SendForgotPasswordAction implements Action {
    SendForgotPasswordAction(LoginScreen loginScreen, String accountName) {
        this.accountName = accountName;
    }

    public final void run() {
        if (!NetworkConnection.getInstance().connected) {
            GameCanvas.showWaiting("Đang kết nối...");
            GameCanvas.connect();
        } else {
            GameCanvas.closeDialog();
        }
        MessageSender.getInstance().sendRequest((byte) 4, this.accountName);
    }

    private final String accountName;
}
