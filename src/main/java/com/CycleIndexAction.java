package com;

import main.GameCanvas;

/**
 * Back action of the emoticon menu: remembers where it opens next time, two past the last choice
 * and wrapped over the nine entries, as ResetTurnAction does for the own menu.
 */
final class CycleIndexAction implements Action {
    CycleIndexAction(ParkScreen screen) {
    }

    public final void run()
    {
        ParkScreen.sceneLimit = GameCanvas.scrollMenu.selectedIndex + 2;
        if (ParkScreen.sceneLimit > 9)
            ParkScreen.sceneLimit -= 9;
    }
}
