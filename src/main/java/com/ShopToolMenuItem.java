/*
 * Farm shop entry for one tool or feed item. It draws the frame of the product icon at its index.
 * When it is the selected slot while the select screen needs a redraw, it fills the tooltips with
 * its name, its price in both currencies and the farm account balance.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class ShopToolMenuItem extends ButtonItem {
   private final int toolIndex;
   private final ShopItemData tool;

   ShopToolMenuItem(FarmScreen farm, String name, Action act, int index, ShopItemData toolItem) {
      super(name, act);
      this.toolIndex = index;
      this.tool = toolItem;
   }

   public final void draw(Graphics g, int x, int y) {
      FarmScreen.productIcon.drawFrame(this.toolIndex, x + 12, y + 12, 0, 3, g);
   }

   public final void select() {
      if(ItemSelectScreen.needsRedraw && this.toolIndex == ItemSelectScreen.slotIndex) {
         ItemSelectScreen.clearTooltips();
         String label = "";
         // Indexes above 5 get the feed prefix, so index 6 reads "Thức ăn cho " followed by
         // fertilizerNames[6].
         if(this.toolIndex > 5) {
            label = label + "Thức ăn cho ";
         }

         ItemSelectScreen.addTooltip(label = label + UiLabels.fertilizerNames[this.toolIndex]);
         ItemSelectScreen.addTooltip("Giá: " + GameCanvas.formatAmounts(this.tool.prices[0], this.tool.prices[1]));
         ItemSelectScreen.addTooltip("TK Nông trại: " + GameCanvas.formatMoney(GameMidlet.localPlayer.coins[1]));
      }
   }
}
