package com;

final class ClearRoomCallback implements Action {

    private final PlayerAvatar room;

    ClearRoomCallback(PlayerAvatar pet) {
        room = pet;
    }

    public final void run() {
        // getInstance is called before openChatWith, and its result is not used.
        ParkScreen.getInstance();
        ChatScreen.getInstance().openChatWith(room.id, room.name);
        ChatScreen.getInstance().enter(TableScene.current);
    }
}
