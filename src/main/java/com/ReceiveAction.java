package com;

final class ReceiveAction implements Action {
   private GameController panel;

   ReceiveAction(GameController panel) {
      this.panel = panel;
   }

   /**
    * Draws a card (Phom "Nhan") through the static helper, passing the stored controller.
    */
   public final void run() {
      GameController.receiveCard(this.panel);
   }
}
