package com;

import javax.microedition.lcdui.Image;

public final class ImageData {
    public short width;
    public short height;
    public byte[] data;
    public Image image;
    public short count;
    /**
     * Main-service images (cmd -11 manifest, cmd -14 answer): the image id, its version, and an
     * optional trailing id (-1 when absent).
     */
    public short id;
    public short version;
    public short extraId;
}
