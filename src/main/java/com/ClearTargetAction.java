package com;

/**
 * Clears the pick by setting pickedIndex to -1. Nothing else changes.
 */
final class ClearTargetAction implements Action {
	private CardTableScreen screen;

	ClearTargetAction(CardTableScreen cardTableScreen) {
		this.screen = cardTableScreen;
	}

	public final void run() {
		screen.pickedIndex = -1;
	}
}
