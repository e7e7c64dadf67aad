package com;

final class SendRoomCallback implements Action {

    private final FarmInfo room;

    SendRoomCallback(TableScene tableScene, FarmInfo pet) {
        room = pet;
    }

    public final void run() {
        // Sends the current point and bet values with the stored room's id.
        MessageSender.getInstance().kickPlayer(TableScene.pointValue, TableScene.betValue, room.id);
    }
}
