/*
 * Uses a shop item on a plot while its quantity is above zero. Otherwise it shows a message naming
 * the item's description.
 */
package com;

import main.GameCanvas;

final class UsePlotItemAction implements Action {
  UsePlotItemAction(FarmScreen screen, ShopItemData item, int index) {
    this.screen = screen;
    this.item = item;
    this.index = index;
  }

  public final void run() {
    if (item.quantity > 0) {
      // The plot argument is offset by 101, so index 0 passes 101 and index 2 passes 103.
      screen.useItemOnPlot(101 + index);
    } else {
      GameCanvas.showMessage(new StringBuffer().append("Đã hết ").append(item.description).toString());
    }
  }

  private FarmScreen screen;

  private final ShopItemData item;
  private final int index;
}
