package com;

import main.GameCanvas;

final class ConnectAction implements Action {
    ConnectAction(LoginScreen loginScreen, String str) {
        this.str = str;
    }

    public final void run() {
        if (!NetworkConnection.getInstance().connected) {
            GameCanvas.showWaiting("Đang kết nối...");
            GameCanvas.connect();
        } else {
            GameCanvas.closeDialog();
        }
        MessageSender.getInstance().sendRequest((byte) 4, this.str);
    }

    private final String str;
}
