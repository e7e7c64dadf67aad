package com;

final class TableChatAction implements Action {
   private TableScene table;

   TableChatAction(TableScene table) {
      this.table = table;
   }

   /**
    * Registers a table through the static TableScene call.
    */
   public final void run() {
      TableScene.registerTable();
   }
}
