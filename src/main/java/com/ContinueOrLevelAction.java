package com;

import main.GameCanvas;

final class ContinueOrLevelAction implements Action {
  ContinueOrLevelAction(Layout layout) {}

  public final void run() {
    GameCanvas.clearDialog();
    // Map 10 sends a park join instead of resetting the items.
    if (Layout.currentMap == 10) {
      FoodService.getInstance().sendJoinPark(9, -1);
    } else {
      ItemActions.resetItems();
      ItemActions.refreshItems();
    }
  }
}
