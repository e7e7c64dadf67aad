/*
 * Opens the buy menu of the owning park screen instance.
 */
package com;

final class ParkGiftMenuAction implements Action {
		private ParkScreen owner;

		ParkGiftMenuAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		public final void run() {
			this.owner.showBuyMenu();
		}

	}
