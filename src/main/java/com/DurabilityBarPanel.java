/*
 * Draws one wearable item as a menu cell with a durability bar under its icon, and fills the
 * selection screen's tooltips with its stats when it is the highlighted slot.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class DurabilityBarPanel extends MenuItem {
   private final WearableItem item;
   private final ItemRecord condition;
   private final int index;

   DurabilityBarPanel(ParkScreen screen, String label, Action action, WearableItem item, ItemRecord condition, int index) {
      super(label, action);
      this.item = item;
      this.condition = condition;
      this.index = index;
   }

   public final void draw(Graphics g, int x, int y) {
      try {
         this.item.draw(g, x + 5, y + 5, 0);
         // A dark track of the full 19-pixel width is drawn first, so the yellow fill drawn over
         // it leaves the worn part visible.
         g.setColor(1);
         g.fillRect(x + 3, y + 21, 19, 2);
         // remaining durability bar
         g.setColor(181, 176, 13);
         // The bar shrinks as wear grows. For example, wear 25 gives 19 - 475/100 = 15 pixels out
         // of 19.
         g.fillRect(x + 3, y + 21, 19 - this.condition.wear * 19 / 100, 2);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void select() {
      // Tooltips are rebuilt only when the screen asks for a redraw and this panel's index is the
      // selected slot, so other panels leave them alone.
      if(ItemSelectScreen.needsRedraw && this.index == ItemSelectScreen.slotIndex) {
         ItemSelectScreen.clearTooltips();
         // The shown percentage is 100 minus wear, matching the bar width.
         ItemSelectScreen.addTooltip("\u0110\u1ed9 b\u1ec1n: " + (100 - this.condition.wear) + "%");
         ItemSelectScreen.addTooltip(this.item.name);
         // A null or empty label adds no tooltip line.
         if(this.condition.label != null && !this.condition.label.equals("")) {
            ItemSelectScreen.addTooltip(this.condition.label);
         }

         ItemSelectScreen.addTooltip(UiLabels.levelLabels[2] + ": " + this.item.requiredLevel);
      }

   }
}
