/*
 * Reads the bet amount from the text dialog and sends it for the current room and table.
 */
package com;

import main.GameCanvas;
import main.GameMidlet;

final class PlaceBetAction implements Action {
    PlaceBetAction(TableScene scene) {
    }

    public final void run() {
        int i;
        try {
            i = Integer.parseInt(GameCanvas.textInputDialog.textField.getText());
            if (i < 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        GameCanvas.closeDialog();
        // The dialog closes before this check, so an amount above the player's money ends with a
        // message and no bet. Unparsable or negative input returns before that and leaves the
        // dialog open, while zero is accepted.
        if (i > GameMidlet.localPlayer.getMoney()) {
            GameCanvas.showMessage("Bạn chỉ có " + GameMidlet.localPlayer.getMoney() + ". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.", true);
            return;
        }
        MessageSender.getInstance().sendBet(TableScene.roomId, TableScene.tableId, i);
    }
}
