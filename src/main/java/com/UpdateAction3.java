package com;

final class UpdateAction3 implements Action {
		private ParkScreen owner;

		UpdateAction3(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		/**
		 * Delegates to the owning park screen given at construction, which reloads itself.
		 */
		public final void run() {
			this.owner.reload();
		}

	}
