package com;

final class SaveAction implements Action {
		private ParkScreen owner;

		SaveAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * Saves through the owning park screen instance given at construction.
		 */
		public final void run() {
			this.owner.showBuyMenu();
		}

	}
