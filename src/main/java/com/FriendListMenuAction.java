package com;

/**
 * Delegates to openOptionsMenu on the panel given at construction.
 */
final class FriendListMenuAction implements Action {
  FriendListMenuAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.openOptionsMenu();
  }

  private FriendListScreen panel;
}
