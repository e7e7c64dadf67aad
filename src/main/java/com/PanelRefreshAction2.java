package com;

final class PanelRefreshAction2 implements Action {
   private RoomMenu panel;

   PanelRefreshAction2(RoomMenu panel1) {
      this.panel = panel1;
   }

   public final void run() {
      this.panel.onSelect();
   }
}
