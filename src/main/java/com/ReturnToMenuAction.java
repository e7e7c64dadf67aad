/*
 * Loads map 26 on the game map and closes the open dialog; the constructor keeps nothing.
 */
package com;

import main.GameCanvas;

final class ReturnToMenuAction implements Action {

    ReturnToMenuAction(FarmDog visitState) {
    }

    public final void run() {
        GameCanvas.gameMap.loadMap(26);
        GameCanvas.closeDialog();
    }
}
