package com;

import main.GameCanvas;
import main.GameMidlet;

final class ChestUpgradePrompt implements Action
{
    private final Pet target;

    ChestUpgradePrompt(final Pet target) {
        this.target = target;
    }

    public final void run() {
        // Any externalId other than -1 leads to a prompt about leaving the game. Otherwise only
        // the local player is offered a chest upgrade, and other targets get no prompt.
        if (this.target.externalId != -1) {
            GameCanvas.showConfirm("Bạn có muốn thoát game để vào mục này không?", new OpenProfileAction(this, this.target));
            return;
        }
        if (this.target.id == GameMidlet.assets.id) {
            GameCanvas.showConfirm("Bạn có muốn năng cấp rương không ?", new UpgradeChestAction(this));
        }
    }
}
