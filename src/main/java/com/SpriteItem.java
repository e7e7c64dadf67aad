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
        posX = x_;
        posY = y_;
        tileX = tileX_;
        tileY = tileY_;
    }

    public final void update()
    {
    }

    public final void paint(Graphics g)
    {
        // offsetX and offsetY are the x and y offsets for the slot drawing.
        MapItemType info = Assets.getFarmData(tileY);
        FrameData category = Assets.slots[info.frame];
        // skip drawing when the sprite lies outside the visible area
        if(posX + info.offsetX + category.width < Camera.viewX || posX + info.offsetX - category.width > Camera.viewX + GameCanvas.screenWidth || 
           posY + info.offsetY + category.height < Camera.viewY || posY + info.offsetY - category.height > Camera.viewY + GameCanvas.screenHeight)
        {
            return;
        } else
        {
            category.draw(g, posX + info.offsetX, posY + info.offsetY, 20);
            return;
        }
    }
}
