package com;

final class RefreshAction2 implements Action {
		private ParkScreen owner;

		RefreshAction2(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * Delegates to the owning park screen given at construction, which refreshes itself.
		 */
		public final void run() {
			this.owner.showSettingsMenu();
		}

	}
