/*
 * When run, empties the owning chat dialog's panel text and clears its chatActive flag.
 */
package com;

final class ChatDialogCloseAction implements Action {
  ChatDialogCloseAction(ChatDialog owner) {
    this.owner = owner;
  }

  public final void run() {
    this.owner.panel.setText("");
    this.owner.chatActive = false;
  }

  private ChatDialog owner;
}
