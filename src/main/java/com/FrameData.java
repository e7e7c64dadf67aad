/*
 * Describes one sprite frame as a rectangle of a shared image and draws it without transform at
 * the given anchor. A failing lookup or draw is printed, and the frame is skipped.
 */
package com;

import javax.microedition.lcdui.Graphics;

public final class FrameData {

    public final void draw(Graphics g, int x, int y, int anchor) {
        try {
            ImageData data = Assets.getImageData(this.imageIndex);
            g.drawRegion(data.image, this.srcX, this.srcY, this.width, this.height, 0, x, y, anchor);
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
