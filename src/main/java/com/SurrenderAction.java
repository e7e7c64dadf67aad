/*
 * Sends a surrender request for the current room and table and counts it in
 * GameCanvas.surrenderCount. Once that count is above 5, a message is shown instead and nothing is
 * sent.
 */
package com;

import main.GameCanvas;

final class SurrenderAction implements Action {
    SurrenderAction(TableScene scene) {
    }

    public final void run() {
        if (GameCanvas.surrenderCount > 5) {
            GameCanvas.showMessage("Bạn không thể xin thua vì đã bỏ cuộc quá nhiều", false);
            return;
        }
        GameCanvas.surrenderCount++;
        PacketSender.getInstance().sendSurrender(TableScene.roomId, TableScene.tableId);
    }
}
