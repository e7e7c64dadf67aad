package com;

import main.GameCanvas;

/**
 * Clears the dialog, then resets and refreshes the items, in that order.
 */
final class ReturnMainMenuAction implements Action {
  ReturnMainMenuAction(Layout layout) {}

  public final void run() {
    GameCanvas.clearDialog();
    ItemActions.resetItems();
    ItemActions.refreshItems();
  }
}
