package com;

/**
 * A kiosk item (ice cream, bread) picked from the list: asks whether to buy it.
 */
final class SelectItemAction implements Action {
    private final ParkScreen screen;
    private final ShopItemData item;

    SelectItemAction(ParkScreen screen, ShopItemData item)
    {
        this.screen = screen;
        this.item = item;
    }

    public final void run()
    {
        this.screen.confirmBuy(this.item);
    }
}
