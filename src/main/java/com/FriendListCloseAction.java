package com;

/**
 * Passes the captured panel to ScreenManager.clearScreenState.
 */
final class FriendListCloseAction implements Action {
  FriendListCloseAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    FriendListScreen.clearScreenState(this.panel);
  }

  private FriendListScreen panel;
}
