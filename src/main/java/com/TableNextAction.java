package com;

final class TableNextAction implements Action {
   private TableScene table;

   TableNextAction(TableScene table) {
      this.table = table;
   }

   /**
    * Registers a table through the static TableScene call.
    */
   public final void run() {
      TableScene.registerTable();
   }
}
