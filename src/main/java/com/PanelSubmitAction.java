package com;

/**
 * Passes the captured panel to ScreenManager.clearScreenState.
 */
final class PanelSubmitAction implements Action {
  PanelSubmitAction(ScreenManager panel) {
    this.panel = panel;
  }

  public final void run() {
    ScreenManager.clearScreenState(this.panel);
  }

  private ScreenManager panel;
}
