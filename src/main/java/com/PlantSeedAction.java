/*
 * Plants through FarmScreen.plantSeedAt, passing the stored farm screen and the index chosen at
 * construction.
 */
package com;

final class PlantSeedAction implements Action {

    private FarmScreen farm;
    private final int index;

    PlantSeedAction(FarmScreen farmScreen, int index) {
        farm = farmScreen;
        this.index = index;
    }

    public final void run() {
        FarmScreen.plantSeedAt(farm, index);
    }
}
