package com;

import main.GameCanvas;

/**
 * "OK" to the opponent's draw offer: closes the question and accepts.
 */
final class YesAction implements Action {
    YesAction(GamePacketHandler handler) {
    }

    public final void run() {
        GameCanvas.closeDialog();
        PacketSender.getInstance().sendDrawAnswer(TableScene.roomId, TableScene.tableId, true);
    }
}
