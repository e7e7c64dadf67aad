/*
 * Sends the chat screen's typed message when the reply action runs.
 */
package com;

final class ChatReplyAction implements Action {
	private ChatScreen screen;

	ChatReplyAction(ChatScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		this.screen.sendMessage();
	}
}
