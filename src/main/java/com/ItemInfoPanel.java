package com;

import javax.microedition.lcdui.Graphics;

/**
 * Draws six stat rows 17 pixels apart from y 10 down to y 95. The x and y arguments are ignored,
 * so the rows always sit at fixed panel coordinates.
 */
final class ItemInfoPanel extends MenuItem {
   private final ByteRecord item;

   ItemInfoPanel(ParkScreen screen, String label, Action action, ByteRecord item) {
      super(label, action);
      this.item = item;
   }

   public final void draw(Graphics g, int x, int y) {
      ParkScreen.drawText(g, UiLabels.statLabels[0] + this.item.part7, 2, 10, this.item.part6);
      ParkScreen.drawText(g, UiLabels.statLabels[1], 2, 27, this.item.part1);
      ParkScreen.drawText(g, UiLabels.statLabels[2], 2, 44, this.item.part2);
      ParkScreen.drawText(g, UiLabels.statLabels[3], 2, 61, this.item.part5);
      ParkScreen.drawText(g, UiLabels.statLabels[4], 2, 78, this.item.part3);
      ParkScreen.drawText(g, UiLabels.statLabels[5], 2, 95, this.item.part4);
   }
}
