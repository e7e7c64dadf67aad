package com;

final class ReceiveAction implements Action {
   private PhomTableScreen table;

   ReceiveAction(PhomTableScreen table) {
      this.table = table;
   }

   /**
    * Draws a card (Phom "Nhan") through the static helper, passing the stored table.
    */
   public final void run() {
      PhomTableScreen.receiveCard(this.table);
   }
}
