package com;

import main.GameCanvas;

/**
 * "Không" to the opponent's draw offer: closes the question and refuses.
 */
final class NoAction implements Action {
    NoAction(GamePacketHandler handler) {
    }

    public final void run() {
        GameCanvas.closeDialog();
        PacketSender.getInstance().sendDrawAnswer(TableScene.roomId, TableScene.tableId, false);
    }
}
