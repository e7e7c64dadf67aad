package com;

final class ResetAction implements Action {
		private ParkScreen owner;

		ResetAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * Sends the player home through a static park screen call.
		 */
		public final void run() {
			ParkScreen.goHome();
		}

	}
