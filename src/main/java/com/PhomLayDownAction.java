package com;

final class PhomLayDownAction implements Action {
   private GameController panel;

   PhomLayDownAction(GameController panel) {
      this.panel = panel;
   }

   /**
    * Lays down the melds (Phom "Ha Phom") on the controller given at construction.
    */
   public final void run() {
      this.panel.layDown();
   }
}
