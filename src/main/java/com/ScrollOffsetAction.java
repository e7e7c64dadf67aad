package com;

import main.GameCanvas;

final class ScrollOffsetAction implements Action {
    ScrollOffsetAction(ParkScreen screen) {}

    public final void run()
    {
        // Values above 6 drop by 6 once: offset 5 gives 7, stored as 1.
        ParkScreen.sceneStep = GameCanvas.scrollMenu.selectedIndex + 2;
        if(ParkScreen.sceneStep > 6)
            ParkScreen.sceneStep -= 6;
    }
}
