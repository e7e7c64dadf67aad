/*
 * Confirms the highlighted area of an AreaSelector: a cell of 0 shows the full-area notice;
 * otherwise the right command runs and a join request is sent.
 */
package com;

import main.GameCanvas;

final class AreaSelectAction implements Action {
   private AreaSelector screen;

   AreaSelectAction(AreaSelector screen) {
      this.screen = screen;
   }

   public final void run() {
      if(this.screen.cells[this.screen.selectedIndex] == 0) {
         GameCanvas.showMessage("Khu vực đã đầy.");
      } else {
         this.screen.rightCommand.action.run();
         GameCanvas.closeMenus();
         // The selected index doubles as the area number within the current park.
         FishingSender.getInstance().sendJoinPark(ParkScreen.parkId, this.screen.selectedIndex);
      }
   }
}
