/*
 * Runs the static FarmScreen.leaveFarm when triggered.
 */
package com;

final class LeaveFarmAction implements Action {

    private FarmScreen farm;

    LeaveFarmAction(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    public final void run() {
        FarmScreen.leaveFarm();
    }
}
