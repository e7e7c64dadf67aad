package com;

final class ShopAnimalSelectAction implements Action {
		private FarmScreen panel;
		private final AnimalInfo item;
		
		ShopAnimalSelectAction(FarmScreen farm, AnimalInfo animal) {
			this.panel = farm;
			this.item = animal;
		}

		/**
		 * Opens the animal buy menu for the animal captured at construction.
		 */
		public final void run() {
			panel.showAnimalBuyMenu(this.item);
		}
	}
