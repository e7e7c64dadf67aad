package com;

import main.GameCanvas;
import main.GameMidlet;

final class BuyFirstTierAction implements Action {
    private final ItemSprite owner;

    BuyFirstTierAction(ItemSprite itemSprite) {
        this.owner = itemSprite;
    }

    public final void run() {
        // The dialog closes before the balance check, so the message or the request follows either
        // way.
        GameCanvas.closeDialog();
        // First tier compares balance 0 with prices[0] and sends tier 1 only when affordable.
        if (GameMidlet.localPlayer.coins[0] < this.owner.prices[0]) {
            GameCanvas.showMessage("Bạn không đủ tiền");
        } else {
            ServerRequestSender.getInstance().requestItemPurchase(this.owner.id, 1);
        }
    }
}
