package com;

/**
 * "Xong": tells the server the catch has been seen (85). The server's 85 removes the rope and
 * gives the cast button back (FishingScreen.removeFishingSession).
 */
final class FishingDoneAction implements Action
{
	FishingDoneAction(FishingScreen screen) {
	}

	public final void run() {
		FishingSender.getInstance().sendFishDone();
	}
}
