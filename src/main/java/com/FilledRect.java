package com;

import javax.microedition.lcdui.Graphics;

/**
 * The inherited posX and posY fields hold the rectangle's top-left corner; rectWidth and
 * rectHeight hold its size.
 */
public final class FilledRect extends Widget {

    public int color = 0;
    public int fallCount;
    public int offsetY;
    private int rectWidth;
    private int rectHeight;
    public int driftX;
    /** Grains thrown on the farm: speed per update and the y where they come to rest. */
    public int velocityX;
    public int velocityY;
    public int groundY;

    public FilledRect() {}

    /**
     * Both arguments are ignored. The corner is set to 10000,10000 and the size stays 0.
     */
    public FilledRect(int x, int y) {
        this.posX = 10000;
        this.posY = 10000;
    }

    /**
     * x and y go into the posX and posY fields, which paint reads back.
     */
    public FilledRect(int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        this.rectWidth = width;
        this.rectHeight = height;
    }

    public final void paint(Graphics g) {
        g.setColor(color);
        g.fillRect(posX, posY, rectWidth, rectHeight);
    }
}
