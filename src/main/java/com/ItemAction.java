package com;

/**
 * Binds one shop item to the screen, so run uses that item.
 */
final class ItemAction implements Action
{
    private FarmScreen screen;
    private final ShopItemData target;

    ItemAction(FarmScreen farmScreen, ShopItemData item)
    {
        screen = farmScreen;
        target = item;
    }

    public final void run()
    {
        screen.useItem(target);
    }
}
