/*
 * Runs confirmExit on the CityMapScene it was built with.
 */
package com;

final class CityExitAction implements Action {
    private CityMapScene screen;

    CityExitAction(CityMapScene screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        screen.confirmExit();
    }
}
