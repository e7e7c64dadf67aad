package com;

final class ParkPrivateChatAction implements Action {
    private ParkScreen screen;

    ParkPrivateChatAction(ParkScreen screen_)
    {
        screen = screen_;
    }

    /**
     * Opens a private chat with the selected visitor of the stored park screen.
     */
    public final void run()
    {
        screen.openVisitorChat();
    }
}
