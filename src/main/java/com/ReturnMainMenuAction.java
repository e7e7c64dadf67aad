package com;

import main.GameCanvas;

/**
 * Clears the dialog, closes the salon panel, then asks for the park service to leave the shop.
 */
final class ReturnMainMenuAction implements Action {
  ReturnMainMenuAction(GameMap layout) {}

  public final void run() {
    GameCanvas.closeDialog();
    new SalonCloseAction(ItemShop.getInstance()).run();
    ItemShop.sendOpenRequest();
  }
}
