package com;

final class ResetRoundAction implements Action {
    private TableScene instance;

    ResetRoundAction(TableScene scene) {
        this.instance = scene;
    }

    /**
     * The layout is refreshed before the reset. Afterwards no player is on turn and turnLength is
     * 0.
     */
    public final void run() {
        this.instance.refreshLayout();
        this.instance.reset();
        TableScene.inGame = false;
        this.instance.playerOnTurn = -1;
        TableScene.turnLength = 0;
    }
}
