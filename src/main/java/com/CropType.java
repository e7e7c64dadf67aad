/*
 * Holds one crop entry's catalogue data and draws a chosen frame by looking it up in the shared
 * FarmCatalogue frame and image tables.
 */
package com;

import javax.microedition.lcdui.Graphics;

// A crop of the farm catalogue: its growth-stage frames and prices
public final class CropType {

    public short id;
    public String name;
    public byte[] frameData;
    public short width;
    public short height;
    public short[] offsets = new short[2];
    public short[] frameIndices;
    public short originX;
    public short originY;
    public String text;

    public final void drawFrame(Graphics g, int index, int x, int y, int anchor) {
        // index selects a slot in frameIndices, whose value then selects the FarmCatalogue frame,
        // so both must be in range.
        FrameData f = FarmCatalogue.frames[frameIndices[index]];
        g.drawRegion(FarmCatalogue.images[f.imageIndex], f.srcX, f.srcY, f.width, f.height, 0, x, y, anchor);
    }
}
