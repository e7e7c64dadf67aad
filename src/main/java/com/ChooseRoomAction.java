/*
 * Runs the stored room menu's onSelect when triggered.
 */
package com;

final class ChooseRoomAction implements Action {
   private RoomMenu panel;

   ChooseRoomAction(RoomMenu panel1) {
      this.panel = panel1;
   }

   public final void run() {
      this.panel.onSelect();
   }
}
