/*
 * Closes the dialog, then leaves the scene: on map 10 it sends a join request for park 9, and on
 * any other map it closes the salon and sends the shop open request.
 */
package com;

import main.GameCanvas;

final class DoorExitAction implements Action {
  DoorExitAction(GameMap layout) {}

  public final void run() {
    GameCanvas.closeDialog();
    if (GameMap.currentMap == 10) {
      FishingSender.getInstance().sendJoinPark(9, -1);
    } else {
      new SalonCloseAction(ItemShop.getInstance()).run();
      ItemShop.sendOpenRequest();
    }
  }
}
