package com;

final class PanelRefreshAction2 implements Action {
   private Panel panel;

   PanelRefreshAction2(Panel panel1) {
      this.panel = panel1;
   }

   public final void run() {
      this.panel.onSelect();
   }
}
