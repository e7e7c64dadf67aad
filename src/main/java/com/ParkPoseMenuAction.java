/*
 * When run, calls showPoseMenu on the ParkScreen it holds.
 */
package com;

final class ParkPoseMenuAction implements Action {
    private ParkScreen screen;

    ParkPoseMenuAction(ParkScreen screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        screen.showPoseMenu();
    }
}
