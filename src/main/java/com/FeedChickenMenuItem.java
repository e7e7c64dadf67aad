/*
 * Menu item drawn as frame 6 of FarmScreen's product icon strip at the given position; MenuItem
 * keeps the label and action.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class FeedChickenMenuItem extends MenuItem
{
    FeedChickenMenuItem(FarmScreen farmScreen, String label, Action action)
    {
        super(label, action);
    }

    public final void draw(Graphics g, int x, int y)
    {
        FarmScreen.productIcon.drawFrame(6, x, y, 0, 3, g);
    }
}
