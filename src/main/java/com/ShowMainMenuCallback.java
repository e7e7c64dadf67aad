package com;

import main.GameCanvas;

final class ShowMainMenuCallback implements Action {

    ShowMainMenuCallback(GameFlags flags) {
    }

    public final void run() {
        // Sets the message sender state to 1, then resumes the game.
        MessageSender.getInstance().answerConfirm(1);
        GameCanvas.closeDialog();
    }

}
