/*
 * Menu entry for one seed in the item select screen, bound to the FarmScreen.getSeeds() element at
 * its index; it draws frame 7 of the crop's catalogue entry and, when the screen flags a redraw
 * for this slot, lists description and quantity as tooltips.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class ProductMenuItem extends ButtonItem {
   private ShopItemData product;
   private final int productIndex;

   ProductMenuItem(FarmScreen farmObj, String name, Action act, int index) {
      super(name, act);
      this.productIndex = index;
      // index must be within getSeeds() or elementAt throws.
      this.product = (ShopItemData)FarmScreen.getSeeds().elementAt(index);
   }

   public final void draw(Graphics g, int x, int y) {
      FarmCatalogue.getCropInfo(this.product.id).drawFrame(g, 7, x + 12, y + 12, 3);
   }

   public final void select() {
      if(ItemSelectScreen.needsRedraw && this.productIndex == ItemSelectScreen.slotIndex) {
         ItemSelectScreen.clearTooltips();
         ItemSelectScreen.addTooltip(this.product.description);
         ItemSelectScreen.addTooltip("Số lượng: " + this.product.quantity + " Quả");
      }
   }
}
