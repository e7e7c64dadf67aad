package com;

import main.GameCanvas;

final class AcceptServerConfirmAction implements Action {

    AcceptServerConfirmAction(GameFlags flags) {
    }

    public final void run() {
        // OK on the server's -53 confirmation: answers it with 1, then closes the dialog.
        MessageSender.getInstance().answerConfirm(1);
        GameCanvas.closeDialog();
    }

}
