package com;

import main.GameCanvas;

/**
 * "Đóng": stops fishing, steps back from the water and returns to the park screen, closing the
 * wait dialog that castLine may have left open.
 */
final class FishingCloseAction implements Action
{
	private final FishingScreen screen;

	FishingCloseAction(FishingScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		GameCanvas.closeDialog();
		this.screen.leaveFishing();
	}
}
