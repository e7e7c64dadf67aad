package com;

final class ClearCacheAction implements Action {
		private ParkScreen owner;

		ClearCacheAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * Opens the chat through a static call, not through the stored owner.
		 */
		public final void run() {
			ParkScreen.openChat();
		}

	}
