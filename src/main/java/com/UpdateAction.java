package com;

final class UpdateAction implements Action {
    private ParkScreen screen;

    UpdateAction(ParkScreen screen_)
    {
        screen = screen_;
    }

    /**
     * Refreshes the stored park screen.
     */
    public final void run()
    {
        screen.refresh();
    }
}
