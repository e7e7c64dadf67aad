package com;

final class PanelRefreshAction implements Action {
   private GameController panel;

   PanelRefreshAction(GameController panel) {
      this.panel = panel;
   }

   /**
    * Recomputes the seat order on the controller given at construction.
    */
   public final void run() {
      this.panel.computeSeatOrder();
   }
}
