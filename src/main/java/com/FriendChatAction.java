package com;

/**
 * Delegates to closePanel on the panel given at construction.
 */
final class FriendChatAction implements Action {
  FriendChatAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.closePanel();
  }

  private FriendListScreen panel;
}
