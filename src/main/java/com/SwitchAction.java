package com;

final class SwitchAction implements Action {
		private ParkScreen owner;

		SwitchAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * Switches the view through a static park screen call.
		 */
		public final void run() {
			ParkScreen.requestInfo();
		}

	}
