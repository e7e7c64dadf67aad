package com;

import main.GameCanvas;

final class JoinTableAction implements Action {
  JoinTableAction(TableScreen table) {
    this.table = table;
  }

  public final void run() {
    // index is cast to byte, so 200 is sent as -56.
    RoomService.getInstance().sendChatMessage(table.roomId, (byte) this.table.index,
        GameCanvas.messageDialog.panel.getText());
    GameCanvas.showWaiting("Xin chờ...");
    GameCanvas.goBack();
  }

  private TableScreen table;
}
