/*
 * Runs FarmScreen.showAnimalActions for the farm screen passed at construction.
 */
package com;

final class FarmAnimalMenuAction implements Action {

    private FarmScreen farm;

    FarmAnimalMenuAction(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    public final void run() {
        FarmScreen.showAnimalActions(farm);
    }
}
