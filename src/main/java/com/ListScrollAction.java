package com;

import main.GameCanvas;

final class ListScrollAction implements Action
{
    ListScrollAction(final ParkScreen screen) {
    }

    public final void run() {
        // Maps a menu choice to a scene from 1 to 4. Index 3 gives 5, which wraps to 1.
        if((ParkScreen.sceneCount = GameCanvas.scrollMenu.selectedIndex + 2) > 4){
			ParkScreen.sceneCount -= 4;
		}
    }
}
