/*
 * When run, sends a fish-info request with code 2 for the local player's id, then closes the open
 * dialog.
 */
package com;

import main.GameCanvas;
import main.GameMidlet;

final class FishingSelfInfoAction implements Action
{
	FishingSelfInfoAction(FishingScreen screen) {
	}

	public final void run() {
		FishingSender.getInstance().sendFishInfo(GameMidlet.localPlayer.id, 2);
		GameCanvas.closeDialog();
	}
}
