package com;

import main.GameCanvas;

final class OwnMenuBackAction implements Action {
    OwnMenuBackAction(ParkScreen parkScreen) {
    }

    public final void run() {
        // Example: index 5 gives 7, which wraps to 1.
        ParkScreen.ownMenuStart = GameCanvas.scrollMenu.selectedIndex + 2;
        // wrap around after 6
        if (ParkScreen.ownMenuStart > 6) {
            ParkScreen.ownMenuStart -= 6;
        }
    }
}
