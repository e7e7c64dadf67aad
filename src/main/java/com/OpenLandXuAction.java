/*
 * Closes the dialog, sends an open-land request for FarmScreen.farmId with the value 1, stamps the
 * farm's lastActionTime, then visits that farm again.
 */
package com;

import main.GameCanvas;

final class OpenLandXuAction implements Action {

    private FarmScreen farm;

    OpenLandXuAction(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    public final void run() {
        GameCanvas.closeDialog();
        FarmNetwork.getInstance().sendOpenLandRequest(FarmScreen.farmId, 1);
        farm.lastActionTime = System.currentTimeMillis();
        FarmScreen.visitFarm(FarmScreen.farmId);
    }
}
