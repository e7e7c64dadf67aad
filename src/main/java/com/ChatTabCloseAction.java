package com;

final class ChatTabCloseAction implements Action {
	private ChatMenuAction action;

	ChatTabCloseAction(ChatMenuAction action) {
		this.action = action;
	}

	/**
	 * Closes the chat tab that is showing ("Đóng tab").
	 */
	public final void run() {
		ChatMenuAction owner;
		(owner = this.action).screen.closeTab(owner.screen.getTab(owner.screen.currentIndex));
	}
}
