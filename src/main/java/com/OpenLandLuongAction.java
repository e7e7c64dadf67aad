/*
 * Closes the dialog, sends an open-land request for FarmScreen.farmId with the value 2, stamps the
 * farm's lastActionTime, then visits that farm again.
 */
package com;

import main.GameCanvas;

final class OpenLandLuongAction implements Action {

    private FarmScreen farm;

    OpenLandLuongAction(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    public final void run() {
        GameCanvas.closeDialog();
        FarmNetwork.getInstance().sendOpenLandRequest(FarmScreen.farmId, 2);
        farm.lastActionTime = System.currentTimeMillis();
        FarmScreen.visitFarm(FarmScreen.farmId);
    }
}
