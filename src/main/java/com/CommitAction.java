package com;

final class CommitAction implements Action {
   private MainMenuAction mainMenu;

   CommitAction(MainMenuAction menu) {
      this.mainMenu = menu;
   }

   public final void run() {
      this.mainMenu.menu.showMainMenu();
   }
}
