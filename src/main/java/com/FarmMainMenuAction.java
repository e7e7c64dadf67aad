/*
 * Opens the main menu of the farm screen given at construction.
 */
package com;

final class FarmMainMenuAction implements Action {

    private FarmScreen farm;

    FarmMainMenuAction(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    public final void run() {
        farm.openMainMenu();
    }
}
