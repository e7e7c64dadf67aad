package com;

final class ParkCenterKeyAction implements Action {
		private ParkScreen owner;

		ParkCenterKeyAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * The centre key in the park: the radial menu of the focused player or the player's own.
		 */
		public final void run() {
			// With a player in focus its menu opens, otherwise the player's own.
			if (ParkScreen.visitTarget != null)
				this.owner.showPlayerMenu();
			else
				this.owner.showOwnMenu();
		}

	}
