/*
 * Action that switches the single friend-list screen instance to its messages tab.
 */
package com;

final class TopRichestAction implements Action {
   private RoomMenu panel;

   TopRichestAction(RoomMenu panel1) {
      this.panel = panel1;
   }

   public final void run() {
      FriendListScreen.getInstance().showMessagesTab();
   }
}
