package com;

import main.GameCanvas;
import main.GameMidlet;

final class ReturnToMenuCallback implements Action {

    ReturnToMenuCallback(GameFlags flags) {
    }

    public final void run() {
        // Tears down the session: serverCount goes back to 8, then the handler, connection,
        // pending messages, sound and catalog are dropped.
        GameCanvas.resetScreen();
        GameMidlet.serverCount = 8;
        ServerMessageHandler.getInstance().nextHandler = null;
        NetworkConnection.getInstance().disconnect();
        LoginScreen.getInstance().onShow();
        GameCanvas.loadingState.active = false;
        GameCanvas.messages.removeAllElements();
        SoundPlayer.instance.close();
        Catalog.clear();            
    }
}
