package com;

/**
 * "Mua" on an item the server offered (-49): the purchase menu (xu / lượng), sent as cmd -24.
 */
final class OfferedItemBuyAction implements Action {
    private final ItemSprite sprite;

    OfferedItemBuyAction(ParkScreen screen, ItemSprite sprite)
    {
        this.sprite = sprite;
    }

    public final void run()
    {
        ItemShop.showPurchaseMenu(this.sprite);
    }
}
