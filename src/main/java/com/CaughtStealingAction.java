/*
 * Closes the open dialog, then resets the farm screen this action was created with.
 */
package com;

import main.GameCanvas;

final class CaughtStealingAction implements Action {

    private FarmScreen farm;

    CaughtStealingAction(FarmScreen farmScreen) {
        farm = farmScreen;
    }

    public final void run() {
        GameCanvas.closeDialog();
        farm.resetFarm();
    }
}
