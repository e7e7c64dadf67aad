/*
 * Puts the stored farm screen into state 1 through FarmScreen.setFarmState.
 */
package com;

final class WaterPlotAction implements Action {

    private FarmScreen farm;

    WaterPlotAction(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    public final void run() {
        FarmScreen.setFarmState(farm, (byte) 1);
    }
}
