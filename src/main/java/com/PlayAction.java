package com;

final class PlayAction implements Action {
   private GameController panel;

   PlayAction(GameController panel) {
      this.panel = panel;
   }

   /**
    * Tries automatic eating through the static helper on the stored controller.
    */
   public final void run() {
      GameController.allowAutoEat(this.panel);
   }
}
