package com;

import main.GameCanvas;
import main.GameMidlet;

final class ViewAchievementsAction implements Action {
		ViewAchievementsAction(RoomMenu this$0) {
		}

		/**
		 * Clears the canvas, then asks for the local player's achievements (88, kind 2).
		 */
		public final void run() {
			GameCanvas.closeDialog();
			FishingSender.getInstance().sendFishInfo(GameMidlet.localPlayer.id, 2);
		}
	}
