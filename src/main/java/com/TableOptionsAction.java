/*
 * Opens the options of the table scene given at construction when run.
 */
package com;

final class TableOptionsAction implements Action {
   private TableScene table;

   TableOptionsAction(TableScene table) {
      this.table = table;
   }

   public final void run() {
      this.table.showOptions();
   }
}
