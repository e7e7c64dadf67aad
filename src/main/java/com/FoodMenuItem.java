package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class FoodMenuItem extends ButtonItem {
   private final int foodIndex;
   private final ShopItemData food;

   FoodMenuItem(FarmScreen farmObj, String name, Action act, int index, ShopItemData foodItem) {
      super(name, act);
      this.foodIndex = index;
      this.food = foodItem;
   }

   public final void draw(Graphics g, int x, int y) {
      FarmScreen.productIcon.drawFrame(this.foodIndex, x + 12, y + 12, 0, 3, g);
   }

   public final void select() {
      if(ItemSelectScreen.needsRedraw && this.foodIndex == ItemSelectScreen.slotIndex) {
         ItemSelectScreen.clearTooltips();
         String label = "";
         if(this.foodIndex > 5) {
            label = label + "Thức ăn cho ";
         }

         ItemSelectScreen.addTooltip(label = label + UiLabels.fertilizerNames[this.foodIndex]);
         ItemSelectScreen.addTooltip("Giá: " + GameCanvas.formatAmounts(this.food.prices[0], this.food.prices[1]));
         ItemSelectScreen.addTooltip("TK Nông trại: " + GameCanvas.formatMoney(GameMidlet.localPlayer.coins[1]));
      }
   }
}
