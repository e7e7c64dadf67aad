package com;

final class ResumeAction implements Action {
    private CityMapScene screen;

    ResumeAction(CityMapScene screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        // Asks the city map screen to confirm exit.
        screen.confirmExit();
    }
}
