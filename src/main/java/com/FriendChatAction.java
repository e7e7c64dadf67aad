package com;

/**
 * Delegates to chatWithSelected on the panel given at construction.
 */
final class FriendChatAction implements Action {
  FriendChatAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.chatWithSelected();
  }

  private FriendListScreen panel;
}
