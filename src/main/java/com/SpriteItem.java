package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class SpriteItem extends MapObject {
    public short tileX;
    public short tileY;

    public SpriteItem()
    {
    }

    public SpriteItem(int type_, int x_, int y_, short tileX_, short tileY_)
    {
        type = (byte)type_;
        x = x_;
        y = y_;
        tileX = tileX_;
        tileY = tileY_;
    }

    public final void update()
    {
    }

    public final void paint(Graphics g)
    {
        // growth and state act as x and y offsets for the slot drawing.
        FarmData info = Assets.getFarmData(tileY);
        PlantSlot category = Assets.slots[info.level];
        // skip drawing when the sprite lies outside the visible area
        if(x + info.growth + category.width < Viewport.offsetX || x + info.growth - category.width > Viewport.offsetX + GameCanvas.screenWidth || 
           y < Viewport.offsetY || y + info.state - category.height > Viewport.offsetY + GameCanvas.screenHeight)
        {
            return;
        } else
        {
            category.draw(g, x + info.growth, y + info.state, 20);
            return;
        }
    }
}
