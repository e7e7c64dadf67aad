package com;

final class ParkMenuAction implements Action {
		private ParkScreen owner;

		ParkMenuAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * Delegates to the owning park screen given at construction, which refreshes itself.
		 */
		public final void run() {
			this.owner.showSettingsMenu();
		}

	}
