/*
 * Menu item drawn as one frame of FarmScreen's product icon strip, offset by its index, so index 0
 * shows frame 3 and index 2 frame 5.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class IconCommand extends MenuItem
{
    private final int iconIndex;

    IconCommand(FarmScreen farmScreen, String label, Action action, int index)
    {
        super(label, action);
        iconIndex = index;
    }

    public final void draw(Graphics g, int x, int y)
    {
        FarmScreen.productIcon.drawFrame(3 + iconIndex, x, y, 0, 3, g);
    }
}
