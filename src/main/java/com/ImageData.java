package com;

import javax.microedition.lcdui.Image;

public final class ImageData {
    public short width;
    public short height;
    public byte[] data;
    public Image image;
    public short count;
}
