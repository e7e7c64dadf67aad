package com;

import main.GameCanvas;

/**
 * "Bản thân" in the own radial menu: asks for the own chest (-47); the reply goes to
 * ParkScreen.setPendingList, which opens the own details. No busy bubble: nothing on that path
 * would close it, and it would hold the keys over the details.
 */
final class ParkOwnDetailsAction implements Action {
    ParkOwnDetailsAction(ParkScreen screen) {
    }

    public final void run()
    {
        GameCanvas.closeMenus();
        MessageSender.getInstance().requestChest((byte) 0);
    }
}
