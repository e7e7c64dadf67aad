package com;

/**
 * "Cảm xúc" in the own radial menu: opens the nine emoticons.
 */
final class ParkMoodMenuAction implements Action {
    private ParkScreen screen;

    ParkMoodMenuAction(ParkScreen screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        screen.showMoodMenu();
    }
}
