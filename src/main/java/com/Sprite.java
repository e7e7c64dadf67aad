package com;

import javax.microedition.lcdui.Image;

/**
 * The farm screens' name for a TileImage (same frames, same drawing).
 */
public class Sprite extends TileImage {
  public Sprite(Image image, int frameWidth, int frameHeight) {
    super(image, frameWidth, frameHeight);
  }
}
