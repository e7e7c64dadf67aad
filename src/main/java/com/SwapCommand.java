package com;

final class SwapCommand implements Action {
	private CloseTabAction action;

	SwapCommand(CloseTabAction action) {
		this.action = action;
	}

	/**
	 * Closes the chat tab that is showing ("Đóng tab").
	 */
	public final void run() {
		CloseTabAction owner;
		(owner = this.action).screen.closeTab(owner.screen.getTab(owner.screen.currentIndex));
	}
}
