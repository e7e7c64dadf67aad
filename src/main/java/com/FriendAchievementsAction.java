/*
 * Shows the friend list's return screen, sends a fish info request with argument 2 for the
 * selected friend in currentList, then closes the dialog.
 */
package com;

import main.GameCanvas;

final class FriendAchievementsAction implements Action {
  FriendAchievementsAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    panel.returnScreen.onShow();
    FishingSender.getInstance().sendFishInfo(
        ((PlayerAvatar) FriendListScreen.currentList.elementAt(panel.selectedIndex)).id, 2);
    GameCanvas.closeDialog();
  }

  private FriendListScreen panel;
}
