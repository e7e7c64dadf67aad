package com;

final class KickPlayerAction implements Action {

    private final PlayerAvatar player;

    KickPlayerAction(TableScene tableScene, PlayerAvatar player) {
        this.player = player;
    }

    public final void run() {
        // Asks the server to kick the stored player from the current room and table.
        MessageSender.getInstance().kickPlayer(TableScene.roomId, TableScene.tableId, player.id);
    }
}
