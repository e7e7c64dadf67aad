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
        // growth and state act as x and y offsets for the slot drawing.
        FarmData info = Assets.getFarmData(tileY);
        FrameData category = Assets.slots[info.level];
        // skip drawing when the sprite lies outside the visible area
        if(posX + info.growth + category.width < Camera.viewX || posX + info.growth - category.width > Camera.viewX + GameCanvas.screenWidth || 
           posY + info.state + category.height < Camera.viewY || posY + info.state - category.height > Camera.viewY + GameCanvas.screenHeight)
        {
            return;
        } else
        {
            category.draw(g, posX + info.growth, posY + info.state, 20);
            return;
        }
    }
}
