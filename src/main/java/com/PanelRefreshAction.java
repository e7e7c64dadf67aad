package com;

final class PanelRefreshAction implements Action {
   private GameController panel;

   PanelRefreshAction(GameController panel) {
      this.panel = panel;
   }

   /**
    * Lays down the melds (Phom "Ha Phom") on the controller given at construction.
    */
   public final void run() {
      this.panel.layDown();
   }
}
