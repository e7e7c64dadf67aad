/*
 * Action that shows the shared friend-list screen on its friends tab.
 */
package com;

final class TopMastersAction implements Action {
   private RoomMenu panel;

   TopMastersAction(RoomMenu panel1) {
      this.panel = panel1;
   }

   public final void run() {
      FriendListScreen.getInstance().showFriendsTab();
   }
}
