package com;

import main.GameCanvas;

/**
 * OK of the alert shown when the server refuses to start fishing (86 false): closes the alert and
 * returns to the park screen.
 */
final class FishingFailAction implements Action
{
	private final FishingScreen screen;

	FishingFailAction(FishingScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		GameCanvas.closeDialog();
		this.screen.leaveFishing();
	}
}
