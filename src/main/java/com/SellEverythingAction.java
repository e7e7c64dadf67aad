/*
 * Sends a sell-all request for farm products. It then empties the current item list locally,
 * resets the selected slot to 0 and shows a confirmation message.
 */
package com;

final class SellEverythingAction
  implements Action
{
  SellEverythingAction(FarmScreen screen) {}
  
  public final void run()
  {
    FarmNetwork.getInstance().requestSellAllProducts();
    
    ItemSelectScreen.getInstance().itemLists[ItemSelectScreen.listIndex].removeAllElements();
    ItemSelectScreen.slotIndex = 0;
    main.GameCanvas.showMessage("Đã bán hết nông sản.");
  }
}
