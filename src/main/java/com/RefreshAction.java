package com;

/**
 * "Cảm xúc" in the own radial menu: opens the nine emoticons.
 */
final class RefreshAction implements Action {
    private ParkScreen screen;

    RefreshAction(ParkScreen screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        screen.showTabMenu();
    }
}
