/*
 * Shows the chat screen's parent screen again, then drops the reference to it.
 */
package com;

final class CloseCommand implements Action {
	private ChatScreen screen;

	CloseCommand(ChatScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		this.screen.parentScreen.onShow();
		this.screen.parentScreen = null;
	}
}
