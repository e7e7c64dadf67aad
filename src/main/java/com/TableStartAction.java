package com;

final class TableStartAction implements Action {
   TableStartAction(TableScene table) {
   }

   /**
    * Shows opponent info statically. No reference to the table is kept.
    */
   public final void run() {
      TableScene.showOpponentInfo();
   }
}
