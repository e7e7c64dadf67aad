package com;

final class TableFriendAction implements Action {
   TableFriendAction(TableScene table) {
   }

   /**
    * Lists the opponents to open a private chat with. No reference to the table is kept.
    */
   public final void run() {
      TableScene.showChatList();
   }
}
