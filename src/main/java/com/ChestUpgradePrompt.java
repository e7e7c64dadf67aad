package com;

import main.GameCanvas;
import main.GameMidlet;

final class ChestUpgradePrompt implements Action
{
    private final PlayerAvatar target;

    ChestUpgradePrompt(final PlayerAvatar target) {
        this.target = target;
    }

    public final void run() {
        // Any chestLevel other than -1 leads to a prompt about leaving the game. Otherwise only
        // the local player is offered a chest upgrade, and other targets get no prompt.
        if (this.target.chestLevel != -1) {
            GameCanvas.showConfirm("Bạn có muốn thoát game để vào mục này không?", new OpenGameSiteAction(this, this.target));
            return;
        }
        if (this.target.id == GameMidlet.localPlayer.id) {
            GameCanvas.showConfirm("Bạn có muốn năng cấp rương không ?", new UpgradeChestAction(this));
        }
    }
}
