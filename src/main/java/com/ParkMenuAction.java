package com;

final class ParkMenuAction implements Action {
		private ParkScreen owner;

		ParkMenuAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * The park's "Menu" soft key: opens the park menu of the owning screen.
		 */
		public final void run() {
			this.owner.showParkMenu();
		}

	}
