/*
 * Shows a waiting message, then asks for the table list of the owning menu's room.
 */
package com;

import main.GameCanvas;

final class RefreshTableListAction implements Action {
  RefreshTableListAction(TableMenu owner) {
    this.owner = owner;
  }

  public final void run() {
    GameCanvas.showWaiting("Lấy danh sách phòng..");
    ServerRequests.getInstance().requestTableList(owner.table.roomId);
  }

  private TableMenu owner;
}
