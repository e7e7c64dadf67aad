package com;

import main.GameCanvas;

final class PanelSelectAction implements Action {
  PanelSelectAction(ScreenManager panel) {
    this.panel = panel;
  }

  /**
   * selectedIndex must be within the shared currentList, or elementAt throws.
   */
  public final void run() {
    panel.returnScreen.onShow();
    FoodService.getInstance().sendFishInfo(
        ((FarmInfo) ScreenManager.currentList.elementAt(panel.selectedIndex)).id, 2);
    GameCanvas.clearDialog();
  }

  private ScreenManager panel;
}
