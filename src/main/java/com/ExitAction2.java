package com;

import main.GameCanvas;

/**
 * "OK" of the "Khu vực đã đầy." notice: closes it; the player stays where it was.
 */
final class ExitAction2 implements Action {
    ExitAction2(ParkScreen screen) {
    }

    public final void run()
    {
        GameCanvas.closeDialog();
    }
}
