package com;

final class ReceiveAction implements Action {
   private GameController panel;

   ReceiveAction(GameController panel) {
      this.panel = panel;
   }

   /**
    * Ends the game through the static helper, passing the stored controller.
    */
   public final void run() {
      GameController.finishGame(this.panel);
   }
}
