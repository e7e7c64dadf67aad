package com;

/**
 * Delegates to refreshPanel on the panel given at construction.
 */
final class PanelRefreshAction3 implements Action {
  PanelRefreshAction3(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.refreshPanel();
  }

  private FriendListScreen panel;
}
