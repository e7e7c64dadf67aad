package com;

import main.GameCanvas;
import main.GameMidlet;

final class ShowDialogAction implements Action {
		ShowDialogAction(RoomMenu this$0) {
		}

		/**
		 * Clears the canvas, then opens the start menu held in the shared assets.
		 */
		public final void run() {
			GameCanvas.clearScreen();
			MenuSystem.getInstance().openMenu(GameMidlet.assets.startMenu);
		}
	}
