package com;

import main.GameCanvas;

/**
 * "OK" of the "Khu vực đã đầy." notice: closes it; the player stays where it was.
 */
final class AreaFullNoticeCloseAction implements Action {
    AreaFullNoticeCloseAction(ParkScreen screen) {
    }

    public final void run()
    {
        GameCanvas.closeDialog();
    }
}
