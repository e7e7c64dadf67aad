/*
 * Farm storage entry for one seed, taken from FarmScreen.getSeeds() at its index. It draws frame 7
 * of the seed's crop picture, and when it is the selected slot during a redraw it shows the seed's
 * description and count.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class StoredSeedMenuItem extends ButtonItem {
   private ShopItemData seed;
   private final int seedIndex;

   StoredSeedMenuItem(FarmScreen farmObj, String name, Action act, int index) {
      super(name, act);
      this.seedIndex = index;
      this.seed = (ShopItemData)FarmScreen.getSeeds().elementAt(index);
   }

   public final void draw(Graphics g, int x, int y) {
      FarmCatalogue.getCropInfo(this.seed.id).drawFrame(g, 7, x + 12, y + 12, 3);
   }

   public final void select() {
      if(ItemSelectScreen.needsRedraw && this.seedIndex == ItemSelectScreen.slotIndex) {
         ItemSelectScreen.clearTooltips();
         ItemSelectScreen.addTooltip(this.seed.description);
         ItemSelectScreen.addTooltip("Số lượng: " + this.seed.quantity + " Quả");
      }
   }
}
