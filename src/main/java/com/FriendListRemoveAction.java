package com;

/**
 * Delegates to refreshPanel on the panel given at construction.
 */
final class FriendListRemoveAction implements Action {
  FriendListRemoveAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.refreshPanel();
  }

  private FriendListScreen panel;
}
