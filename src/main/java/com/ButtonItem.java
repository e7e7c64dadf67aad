package com;

/**
 * A menu item used as a button (soft key or icon); the same item type as MenuItem.
 */
public class ButtonItem extends MenuItem {
  public ButtonItem(String label, Action action) {
    super(label, action);
  }
}
