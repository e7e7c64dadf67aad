package com;

/**
 * Delegates to updatePanel on the captured panel and keeps no other state.
 */
final class PanelUpdateAction implements Action {
  PanelUpdateAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.updatePanel();
  }

  private FriendListScreen panel;
}
