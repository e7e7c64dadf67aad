package com;

/**
 * Delegates to openPanel on the panel given at construction.
 */
final class PanelOpenAction implements Action {
  PanelOpenAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.openPanel();
  }

  private FriendListScreen panel;
}
