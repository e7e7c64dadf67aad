package com;

import main.GameCanvas;

/**
 * "Bạn bè" in the own radial menu: the friend list (asked for first when not loaded yet).
 */
final class ParkFriendListAction implements Action {
    ParkFriendListAction(ParkScreen screen) {
    }

    public final void run()
    {
        GameCanvas.closeMenus();
        FriendListScreen.getInstance().showMyList();
    }
}
