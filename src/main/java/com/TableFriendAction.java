package com;

final class TableFriendAction implements Action {
   TableFriendAction(TableScene table) {
   }

   /**
    * Shows opponent info statically. No reference to the table is kept.
    */
   public final void run() {
      TableScene.showOpponentInfo();
   }
}
