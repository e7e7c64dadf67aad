package com;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Gift for the focused player paid in lượng: checks the balance against the item's price, sends the
 * gift (cmd 58, currency 2) and closes the item list. The reply goes to ParkScreen.onGiftResult.
 */
final class BuyWithCoinAction implements Action {
    private final WearableItem item;

    BuyWithCoinAction(ParkScreen screen, WearableItem item)
    {
        this.item = item;
    }

    public final void run()
    {
        GameCanvas.closeDialog();
        if (ParkScreen.visitTarget == null)
            return;
        if (GameMidlet.localPlayer.coins[2] < this.item.prices[1]) {
            GameCanvas.showMessage("Bạn không đủ tiền");
            return;
        }
        FishingSender.getInstance().sendBuyGift(ParkScreen.visitTarget.id, this.item.id, 2);
        if (ItemSelectScreen.getInstance().rightCommand != null)
            ItemSelectScreen.getInstance().rightCommand.action.run();
    }
}
