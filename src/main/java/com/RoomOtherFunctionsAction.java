/*
 * Opens the main menu of the RoomMenu held by the wrapping menu action.
 */
package com;

final class RoomOtherFunctionsAction implements Action {
   private RoomMenuAction menuAction;

   RoomOtherFunctionsAction(RoomMenuAction menu) {
      this.menuAction = menu;
   }

   public final void run() {
      this.menuAction.menu.showMainMenu();
   }
}
