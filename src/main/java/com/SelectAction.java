package com;

final class SelectAction implements Action {
		private FarmScreen panel;
		private final AnimalInfo item;
		
		SelectAction(FarmScreen farm, AnimalInfo animal) {
			this.panel = farm;
			this.item = animal;
		}

		/**
		 * Opens the crop buy menu for the item captured at construction.
		 */
		public final void run() {
			panel.showCropBuyMenu(this.item);
		}
	}
