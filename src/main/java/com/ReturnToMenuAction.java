package com;

import main.GameCanvas;

final class ReturnToMenuAction implements Action {

    ReturnToMenuAction(VisitState visitState) {
    }

    public final void run() {
        GameCanvas.stateManager.setState(26);
        GameCanvas.showScreen();
    }
}
