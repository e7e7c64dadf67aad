package com;

final class PanelCloseAction implements Action {
   private RoomMenu panel;

   PanelCloseAction(RoomMenu panel1) {
      this.panel = panel1;
   }

   public final void run() {
      FriendListScreen.getInstance().showFriendsTab();
   }
}
