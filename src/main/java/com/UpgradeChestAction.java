package com;

import main.GameCanvas;

/**
 * "Có" of "Bạn có muốn năng cấp rương không ?": asks to upgrade the own chest (cmd -47, op 1);
 * the answer is the chest list again.
 */
final class UpgradeChestAction implements Action {
    UpgradeChestAction(ChestUpgradePrompt prompt) {
    }

    public final void run() {
        GameCanvas.showLoading();
        MessageSender.getInstance().requestChest((byte) 1);
    }
}
