/*
 * Asks MessageSender to kick the stored player's id from the current room and table.
 */
package com;

final class SendRoomCallback implements Action {

    private final PlayerAvatar room;

    SendRoomCallback(TableScene tableScene, PlayerAvatar pet) {
        room = pet;
    }

    public final void run() {
        MessageSender.getInstance().kickPlayer(TableScene.roomId, TableScene.tableId, room.id);
    }
}
