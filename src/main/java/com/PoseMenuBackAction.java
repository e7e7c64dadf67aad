package com;

import main.GameCanvas;

final class PoseMenuBackAction implements Action
{
    PoseMenuBackAction(final ParkScreen screen) {
    }

    public final void run() {
        // Keeps where the pose menu opens next, from 1 to 4. Index 3 gives 5, which wraps to 1.
        if((ParkScreen.poseMenuStart = GameCanvas.scrollMenu.selectedIndex + 2) > 4){
			ParkScreen.poseMenuStart -= 4;
		}
    }
}
