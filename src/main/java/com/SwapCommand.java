package com;

final class SwapCommand implements Action {
	private CloseTabAction action;

	SwapCommand(CloseTabAction action) {
		this.action = action;
	}

	/**
	 * Reselects the view's current selection after it has been normalized.
	 */
	public final void run() {
		CloseTabAction owner;
		(owner = this.action).view.select((owner = this.action).view.normalize((owner = this.action).view.selected));
	}
}
