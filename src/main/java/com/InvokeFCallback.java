package com;

final class InvokeFCallback implements Action {

    private FarmScreen farm;

    InvokeFCallback(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    /**
     * Forwards to handleTap on the FarmScreen given at construction.
     */
    public final void run() {
        farm.handleTap();
    }
}
