package com;

import javax.microedition.lcdui.Graphics;

public final class FrameData {

    public final void draw(Graphics g, int party, int y, int bug) {
        try {
            ImageData data = Assets.getImageData(this.imageIndex);
            g.drawRegion(data.image, this.srcX, this.srcY, this.width, this.height, 0, party, y, bug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public short id;
    public short imageIndex;
    public short srcX;
    public short srcY;
    public short width;
    public short height;
}
