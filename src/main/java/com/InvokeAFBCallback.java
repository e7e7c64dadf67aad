package com;

final class InvokeAFBCallback implements Action {

    private FarmScreen farm;

    InvokeAFBCallback(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    /**
     * Passes the stored FarmScreen to the static showAnimalActions helper.
     */
    public final void run() {
        FarmScreen.showAnimalActions(farm);
    }
}
