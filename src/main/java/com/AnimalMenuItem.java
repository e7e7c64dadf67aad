/*
 * Menu entry for one farm product in the item select screen, bound at construction to the
 * FarmScreen.getProducts() element at its index. draw picks the icon by product id, and select
 * fills the screen's tooltips with description, quantity, income and farm account balance.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class AnimalMenuItem extends ButtonItem {
   private ShopItemData animal;
   private final int animalIndex;

   AnimalMenuItem(FarmScreen farmObj, String name, Action act, int index) {
      super(name, act);
      this.animalIndex = index;
      // The entry is fetched once here; index must be within getProducts() or elementAt throws.
      this.animal = (ShopItemData)FarmScreen.getProducts().elementAt(index);
   }

   /**
    * Icons are centred 12 pixels right and down from the item origin (anchor 3 is
    * HCENTER|VCENTER); id 50 uses the second eggImages entry, id 51 frame 1 of milkBucketIcon, any
    * other id frame 7 of its catalogue crop.
    */
   public final void draw(Graphics g, int x, int y) {
      if(this.animal.id == 50) {
         g.drawImage(FarmScreen.eggImages[1], x + 12, y + 12, 3);
      } else if(this.animal.id == 51) {
         FarmScreen.milkBucketIcon.drawFrame(1, x + 12, y + 12, 0, 3, g);
      } else {
         FarmCatalogue.getCropInfo(this.animal.id).drawFrame(g, 7, x + 12, y + 12, 3);
      }

   }

   public final void select() {
      // Tooltips are rebuilt only when the screen flags a redraw and its highlighted slot equals
      // this item's index.
      if(ItemSelectScreen.needsRedraw && this.animalIndex == ItemSelectScreen.slotIndex) {
         ItemSelectScreen.clearTooltips();
         ItemSelectScreen.addTooltip(this.animal.description);
         ItemSelectScreen.addTooltip("Số lượng: " + this.animal.quantity + (this.animal.id != 51?" Quả":"Lít"));
         // Income is first price times quantity, e.g. price 5 and quantity 3 show formatMoney(15).
         ItemSelectScreen.addTooltip("Thu nhập: " + GameCanvas.formatMoney(this.animal.prices[0] * this.animal.quantity));
         ItemSelectScreen.addTooltip("TK Nông trại: " + GameCanvas.formatMoney(GameMidlet.localPlayer.coins[1]));
      }
   }
}
