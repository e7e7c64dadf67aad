package com;

final class InvokeEnableCallback implements Action {

    private FarmScreen farm;

    InvokeEnableCallback(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    /**
     * Calls the static leaveFarm; the stored FarmScreen is not used here.
     */
    public final void run() {
        FarmScreen.leaveFarm();
    }
}
