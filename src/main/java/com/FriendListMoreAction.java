package com;

/**
 * Delegates to requestNextPage on the panel given at construction.
 */
final class FriendListMoreAction implements Action {
  FriendListMoreAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.requestNextPage();
  }

  private FriendListScreen panel;
}
