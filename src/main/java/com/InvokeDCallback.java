package com;

final class InvokeDCallback implements Action {

    private FarmScreen farm;

    InvokeDCallback(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    /**
     * Opens the main menu of the FarmScreen given at construction.
     */
    public final void run() {
        farm.openMainMenu();
    }
}
