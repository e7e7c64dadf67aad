/*
 * Forwards a tap to the stored farm screen's handleTap.
 */
package com;

final class FarmTapAction implements Action {

    private FarmScreen farm;

    FarmTapAction(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    public final void run() {
        farm.handleTap();
    }
}
