package com;

final class QuitAction implements Action {
		private ParkScreen owner;

		QuitAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * Quits through a static park screen call; the owner is not consulted.
		 */
		public final void run() {
			ParkScreen.kiss();
		}

	}
