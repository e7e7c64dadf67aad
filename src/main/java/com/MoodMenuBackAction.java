package com;

import main.GameCanvas;

/**
 * Back action of the emoticon menu: remembers where it opens next time, two past the last choice
 * and wrapped over the nine entries, as OwnMenuBackAction does for the own menu.
 */
final class MoodMenuBackAction implements Action {
    MoodMenuBackAction(ParkScreen screen) {
    }

    public final void run()
    {
        ParkScreen.moodMenuStart = GameCanvas.scrollMenu.selectedIndex + 2;
        if (ParkScreen.moodMenuStart > 9)
            ParkScreen.moodMenuStart -= 9;
    }
}
