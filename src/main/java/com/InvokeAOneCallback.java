package com;

final class InvokeAOneCallback implements Action {

    private FarmScreen farm;

    InvokeAOneCallback(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    public final void run() {
        // Sets the stored farm's state to 1 through the static helper.
        FarmScreen.setFarmState(farm, (byte) 1);
    }
}
