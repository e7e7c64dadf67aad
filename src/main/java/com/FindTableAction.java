/*
 * Closes the dialog, then asks the server for a quick table.
 */
package com;

import main.GameCanvas;

final class FindTableAction implements Action {
  FindTableAction(TableMenu owner) {}

  public final void run() {
    GameCanvas.closeDialog();
    ServerRequests.getInstance().requestQuickTable();
  }
}
