package com;

final class TableRefreshAction2 implements Action {
   private TableScene table;

   TableRefreshAction2(TableScene table) {
      this.table = table;
   }

   /**
    * Menu callback that reopens the option list on the stored table scene.
    */
   public final void run() {
      this.table.showOptions();
   }
}
