package com;

final class PhomLayDownAction implements Action {
   private PhomTableScreen table;

   PhomLayDownAction(PhomTableScreen table) {
      this.table = table;
   }

   /**
    * Lays down the melds (Phom "Ha Phom") on the table given at construction.
    */
   public final void run() {
      this.table.layDown();
   }
}
