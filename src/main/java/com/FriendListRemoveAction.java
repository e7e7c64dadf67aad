package com;

/**
 * Delegates to removeSelectedFriend on the panel given at construction.
 */
final class FriendListRemoveAction implements Action {
  FriendListRemoveAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.removeSelectedFriend();
  }

  private FriendListScreen panel;
}
