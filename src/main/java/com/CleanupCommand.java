package com;

final class CleanupCommand implements Action {
	private ChatScreen screen;

	CleanupCommand(ChatScreen screen) {
		this.screen = screen;
	}

	/**
	 * Sends the message typed on the chat screen.
	 */
	public final void run() {
		this.screen.sendMessage();
	}
}
