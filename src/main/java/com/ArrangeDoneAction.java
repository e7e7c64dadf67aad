/*
 * Resets the card table screen's pickedIndex to -1 when run, which clears the current pick.
 */
package com;

final class ArrangeDoneAction implements Action {
	private CardTableScreen screen;

	ArrangeDoneAction(CardTableScreen cardTableScreen) {
		this.screen = cardTableScreen;
	}

	public final void run() {
		screen.pickedIndex = -1;
	}
}
