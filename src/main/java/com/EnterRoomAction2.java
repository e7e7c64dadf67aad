package com;

import main.GameCanvas;

final class EnterRoomAction2 implements Action {
  EnterRoomAction2(ScreenManager panel) {
    this.panel = panel;
  }

  public final void run() {
    // An out-of-range selection does nothing. The dialog is cleared before the farm opens, then
    // the return screen is shown.
    if (panel.selectedIndex < ScreenManager.myList.size()) {
      FarmInfo farm = (FarmInfo) ScreenManager.myList.elementAt(panel.selectedIndex);
      GameCanvas.clearDialog();
      FarmScreen.getInstance().openFarm(farm.id);
      panel.returnScreen.onShow();
    }
  }

  private ScreenManager panel;
}
