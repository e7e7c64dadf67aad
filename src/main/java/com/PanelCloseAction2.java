package com;

/**
 * Delegates to closePanel on the panel given at construction.
 */
final class PanelCloseAction2 implements Action {
  PanelCloseAction2(ScreenManager panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.closePanel();
  }

  private ScreenManager panel;
}
