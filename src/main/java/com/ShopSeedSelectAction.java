/*
 * Action for one shop entry that opens the farm screen's buy menu for the stored index, with 0 as
 * the last argument.
 */
package com;

final class ShopSeedSelectAction
  implements Action
{
  private FarmScreen screen;
  
  ShopSeedSelectAction(FarmScreen screen, int index)
  {
    this.screen = screen;
    this.index = index;
  }
  
  public final void run() {
    FarmScreen.showBuyItemMenu(screen, index, 0);
  }
  
  private final int index;
}
