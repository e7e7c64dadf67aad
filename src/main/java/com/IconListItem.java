/*
 * Draws a list entry as wearable 0 with the wearable at slot + 4 on top, each placed by its
 * first-frame offsets.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class IconListItem extends ButtonItem {

    private final int slot;

    IconListItem(GameScreen screen, String label, Action action, int slot) {
        super(label, action);
        this.slot = slot;
    }

    public final void draw(Graphics g, int x, int y) {
        WearableItem background;
        (background = Assets.getWearable(0)).draw(g, x + 2 + background.offsetX[0], y + 21 + background.offsetY[0], 0);
        WearableItem icon = Assets.getWearable(this.slot + 4);
        // The icon layer is skipped while main.GameCanvas.assets is null.
        if (main.GameCanvas.assets != null) {
            icon.draw(g, x + 2 + icon.offsetX[0], y + 21 + icon.offsetY[0], 0);
        }
    }
}
