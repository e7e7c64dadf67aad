package com;

import main.GameCanvas;

final class BuySeedAction implements Action {
		private final byte seedType;
		
		BuySeedAction(FarmScreen farm, byte type) {
			this.seedType = type;
		}

		/**
		 * Sends the seed type through the sell request for the current farm, then closes the menu.
		 */
		public final void run() {
			FarmNetwork.getInstance().sellAnimal(FarmScreen.farmId, this.seedType);
			GameCanvas.closeMenus();
		}
	}
