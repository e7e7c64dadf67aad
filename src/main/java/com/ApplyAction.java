package com;

final class ApplyAction implements Action {
		private ParkScreen owner;

		ApplyAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * The target is read when the action runs, not when it is built.
		 */
		public final void run() {
			ParkScreen.requestFriend(ParkScreen.visitTarget);
		}

	}
