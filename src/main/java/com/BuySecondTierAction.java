/*
 * Dialog action for buying an item at its second price tier: it closes the dialog, then either
 * shows a not-enough-money message or sends a tier-2 purchase request for the owner item's id.
 */
package com;

import main.GameCanvas;
import main.GameMidlet;

final class BuySecondTierAction implements Action {
    private final ItemSprite owner;

    BuySecondTierAction(ItemSprite itemSprite) {
        this.owner = itemSprite;
    }

    public final void run() {
        GameCanvas.closeDialog();
        // Second tier compares balance 2, not balance 1, with prices[1] and sends tier 2.
        if (GameMidlet.localPlayer.coins[2] < this.owner.prices[1]) {
            GameCanvas.showMessage("Bạn không đủ tiền");
        } else {
            ServerRequestSender.getInstance().requestItemPurchase(this.owner.id, 2);
        }
    }
}
