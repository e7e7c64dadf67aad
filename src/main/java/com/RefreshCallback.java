package com;

import main.GameCanvas;

final class RefreshCallback implements Action {

    RefreshCallback(GameFlags flags) {
    }

    public final void run() {
        // Only resets the screen; the flags argument is never stored.
        GameCanvas.closeDialog();
    }
}
