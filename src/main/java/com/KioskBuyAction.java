package com;

import main.GameCanvas;

/**
 * "Có" of the kiosk purchase: buys the item (cmd -38); the answer goes to
 * ParkScreen.onKioskBuyResult.
 */
final class KioskBuyAction implements Action {
    private final ShopItemData item;

    KioskBuyAction(ParkScreen screen, ShopItemData item)
    {
        this.item = item;
    }

    public final void run()
    {
        GameCanvas.showLoading();
        FishingSender.getInstance().sendKioskBuy(this.item.id);
    }
}
