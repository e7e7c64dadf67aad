/*
 * Menu entry drawn with frame 10 of the farm screen's product icon sheet; the screen argument is
 * not stored.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class IconMenuItem
  extends MenuItem
{
  IconMenuItem(FarmScreen screen, String label, Action action)
  {
    super(label, action);
  }
  
  public final void draw(Graphics g, int x, int y) {
    FarmScreen.productIcon.drawFrame(10, x, y, 0, 3, g);
  }
}
