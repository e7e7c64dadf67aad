/*
 * Leaves the current table: resets the scene, sends the leave message, asks for the room's table
 * list, lays out the seats again and shows a waiting message until the server answers.
 */
package com;

import main.GameCanvas;

final class LeaveTableAction implements Action {
    private TableScene table;

    LeaveTableAction(TableScene scene) {
        this.table = scene;
    }

    public final void run() {
        this.table.resetState();
        TableScreen.getInstance().updateScroll();
        MessageSender.getInstance().sendLeaveTable(TableScene.roomId, TableScene.tableId);
        ServerRequests.getInstance().requestTableList(TableScene.roomId);
        if (TableScene.seatCount == 2) {
            this.table.showNotice("");
        }
        TableScene.layoutSeats();
        GameCanvas.showWaiting("Đang rời bàn...");
    }
}
