/*
 * Goes home through ParkScreen's static goHome call.
 */
package com;

final class ParkGoHomeAction implements Action {
		private ParkScreen owner;

		ParkGoHomeAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		public final void run() {
			ParkScreen.goHome();
		}

	}
