/*
 * Draws the park stats tab as six rows 17 pixels apart from y 10, each a label plus a stat passed
 * to ParkScreen.drawText; x and y go unused.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class PlayerStatsPanel extends MenuItem {
   private final PlayerStats stats;

   PlayerStatsPanel(ParkScreen screen, String label, Action action, PlayerStats stats) {
      super(label, action);
      this.stats = stats;
   }

   public final void draw(Graphics g, int x, int y) {
      // The first row joins the level to its label text and passes levelPercent, not level, as the
      // value.
      ParkScreen.drawText(g, UiLabels.statLabels[0] + this.stats.level, 2, 10, this.stats.levelPercent);
      ParkScreen.drawText(g, UiLabels.statLabels[1], 2, 27, this.stats.friendliness);
      ParkScreen.drawText(g, UiLabels.statLabels[2], 2, 44, this.stats.mischief);
      ParkScreen.drawText(g, UiLabels.statLabels[3], 2, 61, this.stats.style);
      ParkScreen.drawText(g, UiLabels.statLabels[4], 2, 78, this.stats.happiness);
      ParkScreen.drawText(g, UiLabels.statLabels[5], 2, 95, this.stats.health);
   }
}
