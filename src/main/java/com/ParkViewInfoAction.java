/*
 * Asks ParkScreen for player info through its static requestInfo.
 */
package com;

final class ParkViewInfoAction implements Action {
		private ParkScreen owner;

		ParkViewInfoAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		public final void run() {
			ParkScreen.requestInfo();
		}

	}
