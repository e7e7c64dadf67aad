package com;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of a soft-key bar, bubble, list or icon menu: a label and the action it runs.
 */
public class MenuItem {
  public String label;
  
  public Action action;
  
  public MenuItem(String label, Action action) {
    this.label = label;
    this.action = action;
  }
  
  /**
   * Paints the item's picture at (x, y). A plain item has none: menus draw its label themselves.
   */
  public void draw(Graphics g, int x, int y) {
  }
  
  /**
   * Called every frame while the item is the selected one (icon items fill tooltips here).
   * A plain item has nothing to show.
   */
  public void select() {
  }
}
