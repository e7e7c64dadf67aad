package com;

final class ResetScoreAction implements Action {
    private ParkScreen screen;

    ResetScoreAction(ParkScreen screen_)
    {
        screen = screen_;
    }

    /**
     * Resets the scene of the stored park screen.
     */
    public final void run()
    {
        screen.showPoseMenu();
    }
}
