package com;

final class PhomEatAction implements Action {
   private PhomTableScreen table;

   PhomEatAction(PhomTableScreen table) {
      this.table = table;
   }

   /**
    * Tries automatic eating through the static helper on the stored table.
    */
   public final void run() {
      PhomTableScreen.allowAutoEat(this.table);
   }
}
