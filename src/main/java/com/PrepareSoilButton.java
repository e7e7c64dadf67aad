/*
 * Button always drawn as frame 11 of FarmScreen's product icons. The owner is not kept.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class PrepareSoilButton extends ButtonItem {
  PrepareSoilButton(FarmScreen owner, String label, Action action) {
    super(label, action);
  }

  public final void draw(Graphics g, int x, int y) {
    FarmScreen.productIcon.drawFrame(11, x, y, 0, 3, g);
  }
}
