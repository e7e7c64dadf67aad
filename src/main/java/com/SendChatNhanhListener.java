/*
 * Sends the saved quick-chat text, ParkScreen.Chatnhanh, as a chat message.
 */
package com;

final class SendChatNhanhListener implements Action {

	SendChatNhanhListener(ParkScreen scene) {
	}

	public final void run() {
		FishingSender.getInstance().sendChat(ParkScreen.Chatnhanh);
	}
}
