package com;

final class ResetRoundAction implements Action {
    private TableScene instance;

    ResetRoundAction(TableScene scene) {
        this.instance = scene;
    }

    /**
     * The layout is refreshed before the reset. Afterwards no seat is selected and lastAction is
     * 0.
     */
    public final void run() {
        this.instance.refreshLayout();
        this.instance.reset();
        TableScene.inGame = false;
        this.instance.selectedSeat = -1;
        TableScene.lastAction = 0;
    }
}
