package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * An item the server offered (-49) in the item list: its icon, and as tooltips its name, its
 * prices and the player's money.
 */
final class OfferedItemButton extends MenuItem {
    private final ItemSprite sprite;
    private final int index;

    OfferedItemButton(ParkScreen screen, String label, Action action, ItemSprite sprite, int index)
    {
        super(label, action);
        this.sprite = sprite;
        this.index = index;
    }

    public final void draw(Graphics g, int x, int y)
    {
        this.sprite.draw(g, x + 5, y + 5, 0);
    }

    public final void select()
    {
        if (!ItemSelectScreen.needsRedraw || this.index != ItemSelectScreen.slotIndex)
            return;
        ItemSelectScreen.clearTooltips();
        ItemSelectScreen.addTooltip(this.sprite.name);
        ItemSelectScreen.addTooltip(GameCanvas.formatAmounts(this.sprite.prices[0], this.sprite.prices[1]));
        ItemSelectScreen.addTooltip("Tiền: " + GameMidlet.localPlayer.getMoney());
    }
}
