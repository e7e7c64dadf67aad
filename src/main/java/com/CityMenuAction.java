/*
 * Runs showMenu on the CityMapScene it was built with.
 */
package com;

final class CityMenuAction implements Action {
    private CityMapScene screen;

    CityMenuAction(CityMapScene screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        screen.showMenu();
    }
}
