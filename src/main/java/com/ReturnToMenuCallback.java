package com;

import main.GameCanvas;
import main.GameMidlet;

final class ReturnToMenuCallback implements Action {

    ReturnToMenuCallback(GameFlags flags) {
    }

    public final void run() {
        // Tears down the session: currentService goes back to 8, then the handler, connection,
        // pending messages, sound and catalog are dropped.
        GameCanvas.closeDialog();
        GameMidlet.currentService = 8;
        GameState.getInstance().nextHandler = null;
        NetworkConnection.getInstance().disconnect();
        LoginScreen.getInstance().onShow();
        GameCanvas.scrollMenu.active = false;
        GameCanvas.renderables.removeAllElements();
        SoundPlayer.instance.close();
        FarmCatalogue.reset();            
    }
}
