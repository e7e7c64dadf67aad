package com;

/**
 * Delegates to refreshPage on the captured panel and keeps no other state.
 */
final class FriendListRefreshAction implements Action {
  FriendListRefreshAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.refreshPage();
  }

  private FriendListScreen panel;
}
