/*
 * Triggers ParkScreen's static kiss action in the park.
 */
package com;

final class ParkKissAction implements Action {
		private ParkScreen owner;

		ParkKissAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		public final void run() {
			ParkScreen.kiss();
		}

	}
