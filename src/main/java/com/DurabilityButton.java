/*
 * Draws an inventory slot button as an item icon with a durability bar under it. When selected, it
 * fills the item-select screen's tooltips with the item's remaining durability, name, optional
 * label and, for wearable icons, the required level.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class DurabilityButton extends ButtonItem
{
    private final ItemSprite icon;
    private final ItemRecord item;
    private final int slotIndex;

    DurabilityButton(final ParkScreen screen, final String text, final Action action, final ItemSprite icon, final ItemRecord item, final int slotIndex) {
        super(text, action);
        this.icon = icon;
        this.item = item;
        this.slotIndex = slotIndex;
    }

    public final void draw(final Graphics graphics, final int x, final int y) {
        // The bar width starts at 0, and any exception while drawing is caught and printed, so one
        // bad icon or item does not stop the rest of the screen from painting.
        int barWidth = 0;
        try {
            this.icon.draw(graphics, x + 5, y + 5, 0);
            // A dark 19 px track is painted first, and the coloured remaining-durability bar is
            // drawn over its left part.
            graphics.setColor(1);
            graphics.fillRect(x + 3, y + 21, 19, 2);
            graphics.setColor(181, 176, 13);
            // wear is treated as percent worn. Example: wear 25 gives 19 - 475 / 100 = 15 pixels.
            barWidth = 19 - this.item.wear * 19 / 100;
            graphics.fillRect(x + 3, y + 21, barWidth, 2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tooltips are rebuilt only when the select screen is flagged for redraw and its selected slot
     * is this button's slot. Remaining durability is shown as 100 - wear, so wear 25 shows "75%".
     */
    public final void select() {
        if (ItemSelectScreen.needsRedraw && this.slotIndex == ItemSelectScreen.slotIndex) {
            final ItemRecord item = (ItemRecord) GameMidlet.chestItems.elementAt(this.slotIndex);
            final ItemSprite sprite = Assets.getPlaceable(item.code);
            ItemSelectScreen.clearTooltips();
            ItemSelectScreen.addTooltip("Độ bền: " + (100 - item.wear) + "%");
            ItemSelectScreen.addTooltip(sprite.name);
            if (!item.label.equals("")) {
                ItemSelectScreen.addTooltip(item.label);
            }
            if (this.icon instanceof WearableItem) {
                ItemSelectScreen.addTooltip(new StringBuffer().append(UiLabels.levelLabels[2]).append(": ").append(((WearableItem)sprite).requiredLevel).toString());
            }
        }
    }
}
