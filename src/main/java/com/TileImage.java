package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames of frameWidth x frameHeight, laid out row by row (a strip one
 * frame wide holds its frames top to bottom).
 */
public class TileImage {
  public Image image;
  
  public int frameWidth;
  
  public int frameHeight;
  
  private int columns;
  
  public TileImage(Image image, int frameWidth, int frameHeight) {
    this.image = image;
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    this.columns = image.getWidth() / frameWidth;
    if (this.columns < 1)
      this.columns = 1; 
  }
  
  /**
   * Draws frame number frame with its top-left corner at (x, y); transform is a Sprite.TRANS_* value.
   */
  public void drawFrame(int frame, int x, int y, int transform, Graphics g) {
    drawFrame(frame, x, y, transform, Graphics.TOP | Graphics.LEFT, g);
  }
  
  /**
   * Draws frame number frame at (x, y) with the given Graphics anchor and Sprite.TRANS_* transform.
   */
  public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
    int sx = frame % this.columns * this.frameWidth;
    int sy = frame / this.columns * this.frameHeight;
    g.drawRegion(this.image, sx, sy, this.frameWidth, this.frameHeight, transform, x, y, anchor);
  }
}
