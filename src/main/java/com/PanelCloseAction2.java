package com;

/**
 * Delegates to closePanel on the panel given at construction.
 */
final class PanelCloseAction2 implements Action {
  PanelCloseAction2(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.closePanel();
  }

  private FriendListScreen panel;
}
