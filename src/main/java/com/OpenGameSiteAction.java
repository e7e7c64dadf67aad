package com;

import main.GameCanvas;
import main.GameMidlet;

/**
 * "Có" of "Bạn có muốn thoát game để vào mục này không?": opens the game's web page
 * (MIDlet-Info-URL) and quits, as UpdateLinkAction does.
 */
final class OpenGameSiteAction implements Action {
    OpenGameSiteAction(ChestUpgradePrompt prompt, PlayerAvatar target) {
    }

    public final void run() {
        try {
            GameMidlet.midlet.platformRequest(GameCanvas.getURL());
            GameMidlet.midlet.notifyDestroyed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
