package com;

/**
 * Opens the main room menu. The table menu argument is not kept.
 */
final class OpenSettingsAction implements Action {
  OpenSettingsAction(TableMenu tableMenu) {}

  public final void run() {
    RoomMenu.getInstance().showMainMenu();
  }
}
