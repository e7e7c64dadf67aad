package com;

import main.GameCanvas;

final class BuyItemAction2 implements Action {
  BuyItemAction2(FarmScreen screen, ShopItemData item, int index) {
    this.shop = screen;
    this.item = item;
    this.index = index;
  }

  public final void run() {
    // The plot argument is 101 + index, so index 2 uses 103. An amount of zero or below shows the
    // out-of-stock notice.
    if (item.quantity > 0) {
      shop.useItemOnPlot(101 + index);
    } else {
      GameCanvas.showMessage(new StringBuffer().append("Đã hết ").append(item.description).toString());
    }
  }

  private FarmScreen shop;

  private final ShopItemData item;
  private final int index;
}
