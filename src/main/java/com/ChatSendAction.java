/*
 * Sends the chat screen's typed message when the send action runs.
 */
package com;

final class ChatSendAction implements Action {
	private ChatScreen screen;

	ChatSendAction(ChatScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		this.screen.sendMessage();
	}
}
