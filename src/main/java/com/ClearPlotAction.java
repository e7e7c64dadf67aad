/*
 * Action that sets the farm screen's state to zero and then closes the open dialog.
 */
package com;

final class ClearPlotAction
  implements Action
{
  private FarmScreen screen;
  
  ClearPlotAction(FarmScreen screen)
  {
    this.screen = screen;
  }
  
  public final void run() {
    FarmScreen.setFarmState(screen, (byte)0);
    main.GameCanvas.closeDialog();
  }
}
