package com;

/**
 * Passes the captured panel to FriendListScreen.closeList.
 */
final class FriendListCloseAction implements Action {
  FriendListCloseAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    FriendListScreen.closeList(this.panel);
  }

  private FriendListScreen panel;
}
