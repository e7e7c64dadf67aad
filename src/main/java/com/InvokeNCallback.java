package com;

import main.GameCanvas;

final class InvokeNCallback implements Action {

    private FarmScreen farm;

    InvokeNCallback(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    /**
     * The screen is reset first, then the stored farm is reset.
     */
    public final void run() {
        GameCanvas.closeDialog();
        farm.resetFarm();
    }
}
