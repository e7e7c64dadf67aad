/*
 * Sends a join request for the table's room and index with the text input dialog's text, shows a
 * waiting message, then closes the dialog.
 */
package com;

import main.GameCanvas;

final class JoinTableAction implements Action {
  JoinTableAction(TableScreen table) {
    this.table = table;
  }

  public final void run() {
    ServerRequests.getInstance().requestJoinTable(table.roomId, (byte) this.table.index,
        GameCanvas.textInputDialog.textField.getText());
    GameCanvas.showWaiting("Xin chờ...");
    GameCanvas.closeDialog();
  }

  private TableScreen table;
}
