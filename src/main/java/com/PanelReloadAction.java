package com;

/**
 * Delegates to reloadPanel on the panel given at construction.
 */
final class PanelReloadAction implements Action {
  PanelReloadAction(FriendListScreen panel) {
    this.panel = panel;
  }

  public final void run() {
    this.panel.reloadPanel();
  }

  private FriendListScreen panel;
}
