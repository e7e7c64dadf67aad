/*
 * Opens the farm of the friend selected in myList, then shows the panel's return screen.
 */
package com;

import main.GameCanvas;

final class FriendFarmVisitAction implements Action {
  FriendFarmVisitAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    // If selectedIndex is at or past myList's size, nothing happens and the dialog stays open.
    if (panel.selectedIndex < FriendListScreen.myList.size()) {
      PlayerAvatar farm = (PlayerAvatar) FriendListScreen.myList.elementAt(panel.selectedIndex);
      GameCanvas.closeDialog();
      FarmScreen.getInstance().openFarm(farm.id);
      panel.returnScreen.onShow();
    }
  }

  private FriendListScreen panel;
}
