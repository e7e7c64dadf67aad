/*
 * Button drawn as frame iconIndex of the shared ScrollMenu command icon strip. The menu argument
 * is not kept.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class IconButton extends ButtonItem {
  IconButton(ScrollMenu menu, String label, Action action, int iconIndex) {
    super(label, action);
    this.iconIndex = iconIndex;
  }

  public final void draw(Graphics g, int x, int y) {
    ScrollMenu.commandIcon.drawFrame(iconIndex, x, y, 0, 3, g);
  }

  private final int iconIndex;
}
