package com;

final class LoadAction implements Action {
		private ParkScreen owner;

		LoadAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * Loads through a static park screen call; the owner is not consulted.
		 */
		public final void run() {
			ParkScreen.fight();
		}

	}
