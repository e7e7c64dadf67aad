/*
 * Opens the room menu's main menu. The table menu argument is ignored.
 */
package com;

final class TableOtherFunctionsAction implements Action {
  TableOtherFunctionsAction(TableMenu tableMenu) {}

  public final void run() {
    RoomMenu.getInstance().showMainMenu();
  }
}
