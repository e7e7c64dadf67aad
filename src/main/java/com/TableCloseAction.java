/*
 * Resets the current table scene when run; the constructor's table argument is not kept.
 */
package com;

final class TableCloseAction implements Action {
   TableCloseAction(TableScene table) {
   }

   public final void run() {
      TableScene.current.reset();
   }
}
