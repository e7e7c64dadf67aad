/*
 * Sets where the player menu opens next to the selected index plus two; index 5 gives 7, wrapping
 * to 1.
 */
package com;

import main.GameCanvas;

final class PlayerMenuBackAction implements Action {
    PlayerMenuBackAction(ParkScreen screen) {}

    public final void run()
    {
        ParkScreen.playerMenuStart = GameCanvas.scrollMenu.selectedIndex + 2;
        if(ParkScreen.playerMenuStart > 6)
            ParkScreen.playerMenuStart -= 6;
    }
}
