package com;

import javax.microedition.lcdui.Graphics;

/**
 * Draws six stat rows 17 pixels apart from y 10 down to y 95. The x and y arguments are ignored,
 * so the rows always sit at fixed panel coordinates.
 */
final class ItemInfoPanel extends MenuItem {
   private final PlayerStats item;

   ItemInfoPanel(ParkScreen screen, String label, Action action, PlayerStats item) {
      super(label, action);
      this.item = item;
   }

   public final void draw(Graphics g, int x, int y) {
      ParkScreen.drawText(g, UiLabels.statLabels[0] + this.item.level, 2, 10, this.item.levelPercent);
      ParkScreen.drawText(g, UiLabels.statLabels[1], 2, 27, this.item.friendliness);
      ParkScreen.drawText(g, UiLabels.statLabels[2], 2, 44, this.item.mischief);
      ParkScreen.drawText(g, UiLabels.statLabels[3], 2, 61, this.item.style);
      ParkScreen.drawText(g, UiLabels.statLabels[4], 2, 78, this.item.happiness);
      ParkScreen.drawText(g, UiLabels.statLabels[5], 2, 95, this.item.health);
   }
}
