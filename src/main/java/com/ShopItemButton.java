package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * A kiosk item (cmd -37 record) in the item list: its picture, and as tooltips its name, its
 * description, its price and the player's money.
 */
final class ShopItemButton extends MenuItem {
    private final ShopItemData item;
    private final int index;

    ShopItemButton(ParkScreen screen, String label, Action action, ShopItemData item, int index)
    {
        super(label, action);
        this.item = item;
        this.index = index;
    }

    public final void draw(Graphics g, int x, int y)
    {
        // The picture is the shared sprite table entry named by imageId, drawn the way
        // ItemSprite.draw draws an item's icon.
        try {
            Assets.sprites[this.item.imageId].draw(g, x + 5, y + 5, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void select()
    {
        if (!ItemSelectScreen.needsRedraw || this.index != ItemSelectScreen.slotIndex)
            return;
        ItemSelectScreen.clearTooltips();
        ItemSelectScreen.addTooltip(this.item.name);
        if (this.item.description != null && this.item.description.length() > 0)
            ItemSelectScreen.addTooltip(this.item.description);
        ItemSelectScreen.addTooltip("Giá: " + GameCanvas.formatMoney(this.item.prices[0]));
        ItemSelectScreen.addTooltip("Tiền: " + GameMidlet.localPlayer.getMoney());
    }
}
