/*
 * Action bound to one plot that asks the farm screen to confirm clearing that plot.
 */
package com;

final class PlotAction
  implements Action
{
  private FarmScreen screen;
  
  PlotAction(FarmScreen screen, CropPlot plot)
  {
    this.screen = screen;
    this.plot = plot;
  }
  
  public final void run() {
    FarmScreen.confirmClearPlot(screen, plot);
  }
  
  private final CropPlot plot;
}
