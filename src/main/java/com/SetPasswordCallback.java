/*
 * Sets the current table's password to the text in the shared input dialog, then tells the player
 * entry now needs it.
 */
package com;

import main.GameCanvas;

final class SetPasswordCallback implements Action {

    SetPasswordCallback(TableScene table) {
    }

    public final void run() {
        MessageSender.getInstance().setTablePassword(TableScene.roomId, TableScene.tableId, GameCanvas.textInputDialog.textField.getText());
        GameCanvas.showMessage("Đã đặt mật khẩu cho bàn chơi. Không ai vào được nếu không biết mật khẩu");
    }
}
