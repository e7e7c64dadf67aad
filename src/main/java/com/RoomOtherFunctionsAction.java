package com;

final class RoomOtherFunctionsAction implements Action {
   private MainMenuAction mainMenu;

   RoomOtherFunctionsAction(MainMenuAction menu) {
      this.mainMenu = menu;
   }

   public final void run() {
      this.mainMenu.menu.showMainMenu();
   }
}
