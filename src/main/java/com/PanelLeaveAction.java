package com;

final class PanelLeaveAction implements Action {
   private RoomMenu panel;

   PanelLeaveAction(RoomMenu panel1) {
      this.panel = panel1;
   }

   public final void run() {
      FriendListScreen.getInstance().showMessagesTab();
   }
}
