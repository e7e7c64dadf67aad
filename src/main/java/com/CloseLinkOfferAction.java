package com;

import main.GameCanvas;

final class CloseLinkOfferAction implements Action {

    CloseLinkOfferAction(GameFlags flags) {
    }

    public final void run() {
        // "Đóng" on the server's link offer (GameState -7): only closes the dialog; the flags argument is never stored.
        GameCanvas.closeDialog();
    }
}
