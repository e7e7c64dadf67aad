package com;

import main.GameCanvas;

final class SellAnimalAction implements Action {
		private final byte animalId;
		
		SellAnimalAction(FarmScreen farm, byte animalId) {
			this.animalId = animalId;
		}

		/**
		 * Sends the animal id through the sell request for the current farm, then closes the menu.
		 */
		public final void run() {
			FarmNetwork.getInstance().sellAnimal(FarmScreen.farmId, this.animalId);
			GameCanvas.closeMenus();
		}
	}
