package com;

import main.GameCanvas;

final class ResetTurnAction implements Action {
    ResetTurnAction(ParkScreen parkScreen) {
    }

    public final void run() {
        // Example: ticker 5 gives 7, which wraps to 1.
        ParkScreen.sceneTicks = GameCanvas.scrollMenu.selectedIndex + 2;
        // wrap around after 6
        if (ParkScreen.sceneTicks > 6) {
            ParkScreen.sceneTicks -= 6;
        }
    }
}
