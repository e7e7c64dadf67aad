package com;

final class KickPlayerAction implements Action {

    private final FarmInfo player;

    KickPlayerAction(TableScene tableScene, FarmInfo player) {
        this.player = player;
    }

    public final void run() {
        // Asks the server to kick the stored player from the current room and table.
        MessageSender.getInstance().sendTableData(TableScene.roomId, TableScene.tableId, player.id);
    }
}
