package com;

final class ReleaseCommand implements Action {
	private ChatScreen screen;

	ReleaseCommand(ChatScreen screen) {
		this.screen = screen;
	}

	/**
	 * Sends the message typed on the chat screen.
	 */
	public final void run() {
		this.screen.sendMessage();
	}
}
