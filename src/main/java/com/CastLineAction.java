package com;

import main.GameMidlet;

/**
 * "Quăng câu": puts the local player in the fishing pose, takes the button away while the line is
 * out, and tells the server the line is cast (82). The server's 82 builds the rope
 * (FishingScreen.addFishingPlayer), which is attached only to a player already in pose 2.
 */
final class CastLineAction implements Action
{
	private final FishingScreen screen;

	CastLineAction(FishingScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		GameMidlet.localPlayer.setState(PlayerAvatar.STATE_FISHING);
		this.screen.centerCommand = null;
		FishingSender.getInstance().sendRodReady();
	}
}
