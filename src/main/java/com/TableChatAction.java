package com;

final class TableChatAction implements Action {
   private TableScene table;

   TableChatAction(TableScene table) {
      this.table = table;
   }

   /**
    * Opens the chat screen over the current table through the static TableScene call.
    */
   public final void run() {
      TableScene.openTableChat();
   }
}
