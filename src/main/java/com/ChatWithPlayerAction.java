/*
 * Opens a chat tab with the captured player's id and name, then enters the chat screen over the
 * current table scene.
 */
package com;

final class ChatWithPlayerAction implements Action {

    private final PlayerAvatar player;

    ChatWithPlayerAction(PlayerAvatar player) {
        this.player = player;
    }

    public final void run() {
        ParkScreen.getInstance();
        ChatScreen.getInstance().openChatWith(player.id, player.name);
        ChatScreen.getInstance().enter(TableScene.current);
    }
}
