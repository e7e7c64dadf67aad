package com;

final class ScreenRefreshAction implements Action {
    private CityMapScene screen;

    ScreenRefreshAction(CityMapScene screen_)
    {
        screen = screen_;
    }

    /**
     * Shows the menu of the stored city map screen.
     */
    public final void run()
    {
        screen.showMenu();
    }
}
