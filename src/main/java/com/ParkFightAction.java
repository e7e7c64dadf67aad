/*
 * Starts a fight through ParkScreen's static fight method.
 */
package com;

final class ParkFightAction implements Action {
		private ParkScreen owner;

		ParkFightAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		public final void run() {
			ParkScreen.fight();
		}

	}
