package com;

final class PhomEatAction implements Action {
   private GameController panel;

   PhomEatAction(GameController panel) {
      this.panel = panel;
   }

   /**
    * Tries automatic eating through the static helper on the stored controller.
    */
   public final void run() {
      GameController.allowAutoEat(this.panel);
   }
}
