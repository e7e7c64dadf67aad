/*
 * Button drawn as frame index of FarmScreen's product icon. Label and action go to ButtonItem, and
 * the owner is not kept.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class IndexedButton extends ButtonItem {
  IndexedButton(FarmScreen owner, String label, Action action, int index) {
    super(label, action);
    this.index = index;
  }

  public final void draw(Graphics g, int x, int y) {
    FarmScreen.productIcon.drawFrame(this.index, x, y, 0, 3, g);
  }

  private final int index;
}
