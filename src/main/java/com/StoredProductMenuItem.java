/*
 * Farm storage entry for one product, fetched at construction from FarmScreen.getProducts() at its
 * index. It draws an egg image, a milk bucket frame or the crop picture, chosen by id. When it is
 * the selected slot during a redraw, it shows the product's description, count, income and farm
 * account balance.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class StoredProductMenuItem extends ButtonItem {
   private ShopItemData product;
   private final int productIndex;

   StoredProductMenuItem(FarmScreen farmObj, String name, Action act, int index) {
      super(name, act);
      this.productIndex = index;
      this.product = (ShopItemData)FarmScreen.getProducts().elementAt(index);
   }

   public final void draw(Graphics g, int x, int y) {
      if(this.product.id == 50) {
         g.drawImage(FarmScreen.eggImages[1], x + 12, y + 12, 3);
      } else if(this.product.id == 51) {
         FarmScreen.milkBucketIcon.drawFrame(1, x + 12, y + 12, 0, 3, g);
      } else {
         FarmCatalogue.getCropInfo(this.product.id).drawFrame(g, 7, x + 12, y + 12, 3);
      }

   }

   public final void select() {
      if(ItemSelectScreen.needsRedraw && this.productIndex == ItemSelectScreen.slotIndex) {
         ItemSelectScreen.clearTooltips();
         ItemSelectScreen.addTooltip(this.product.description);
         // Id 51 uses the unit "Lít" with no leading space; every other id gets " Quả".
         ItemSelectScreen.addTooltip("Số lượng: " + this.product.quantity + (this.product.id != 51?" Quả":"Lít"));
         // Income is unit price times count, so a price of 5 with 12 held gives 60.
         ItemSelectScreen.addTooltip("Thu nhập: " + GameCanvas.formatMoney(this.product.prices[0] * this.product.quantity));
         ItemSelectScreen.addTooltip("TK Nông trại: " + GameCanvas.formatMoney(GameMidlet.localPlayer.coins[1]));
      }
   }
}
