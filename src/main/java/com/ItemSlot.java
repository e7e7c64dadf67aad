/*
 * Menu entry for the shop item at a fixed index, drawn 5 pixels in from the cell corner. When it
 * is selected, it rebuilds the shop's info text and the selection screen's tooltips from that
 * item's slot type, prices and required level, and from the player's money.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class ItemSlot extends MenuItem {
    private ItemShop shop;
    private final int slotIndex;

    ItemSlot(ItemShop shop, String message, Action action, int index) {
        super(message, action);
        this.shop = shop;
        this.slotIndex = index;
    }

    public final void draw(Graphics g, int x, int y) {
        ((WearableItem) this.shop.items.elementAt(this.slotIndex)).draw(g, x + 5, y + 5, 0);
    }

    public final void select() {
        // Only the highlighted slot acts, and only while the selection screen asks for a redraw;
        // in every other case the tooltips and info text are left as they were.
        if (!ItemSelectScreen.needsRedraw || this.slotIndex != ItemSelectScreen.slotIndex) {
            return;
        }
        
        ItemSelectScreen.clearTooltips();
        WearableItem item = (WearableItem) this.shop.items.elementAt(this.slotIndex);
        this.shop.infoText = "";
        
        // Slots 20 and 10 prefix the name with a type word; any other value shows the bare
        // name.
        if (item.slot == 20) {
            this.shop.infoText = new StringBuffer().append("áo ").append(item.name).toString();
        } else if (item.slot == 10) {
            this.shop.infoText = new StringBuffer().append("Quần ").append(item.name).toString();
        } else {
            this.shop.infoText = item.name;
        }
        
        // Tooltip order: name, price, level label plus requiredLevel, then the player's gold.
        ItemSelectScreen.addTooltip(this.shop.infoText);
        // Both price values go into one tooltip line; GameCanvas.formatAmounts decides how they
        // are combined.
        ItemSelectScreen.addTooltip(GameCanvas.formatAmounts(item.prices[0], item.prices[1]));
        ItemSelectScreen.addTooltip(new StringBuffer().append(UiLabels.levelLabels[0]).append(item.requiredLevel).toString());
        ItemSelectScreen.addTooltip(new StringBuffer().append("Tiền: ").append(GameMidlet.localPlayer.getMoney()).toString());
    }
}
