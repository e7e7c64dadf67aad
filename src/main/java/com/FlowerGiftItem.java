/*
 * A menu entry drawn as the park's flower icon. When the item screen needs a redraw and the
 * selected slot is the one just past the shop's items, selecting it replaces the tooltips with
 * name, price and the player's money.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class FlowerGiftItem extends MenuItem {
    FlowerGiftItem(ParkScreen screen, String label, Action action)
    {
        super(label, action);
    }

    public final void draw(Graphics g, int x, int y)
    {
        g.drawImage(ParkScreen.iconFlowerImage, x, y, 0);
    }

    public final void select()
    {
        if(ItemSelectScreen.needsRedraw)
            if(ItemShop.getInstance().items.size() == ItemSelectScreen.slotIndex)
            {
                ItemSelectScreen.clearTooltips();
                ItemSelectScreen.addTooltip("Tên: Hoa rơi");
                ItemSelectScreen.addTooltip("Giá: 1000$");
                ItemSelectScreen.addTooltip("Tiền: " + GameMidlet.localPlayer.getMoney());
            }
    }
}
