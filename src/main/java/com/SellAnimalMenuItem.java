/*
 * Menu entry drawn with the farm screen's coin image centred on the given point; the screen
 * argument is not stored.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class SellAnimalMenuItem
  extends MenuItem
{
  SellAnimalMenuItem(FarmScreen screen, String label, Action action)
  {
    super(label, action);
  }
  
  public final void draw(Graphics g, int x, int y) {
    g.drawImage(FarmScreen.coinImage, x, y, 3);
  }
}
