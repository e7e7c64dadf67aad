package com;

final class MenuAction implements Action {
		private RoomMenu owner;

		MenuAction(RoomMenu menu) {
			this.owner = menu;
		}

		/**
		 * Tells the owning room menu that the player is leaving.
		 */
		public final void run() {
			this.owner.onLeave();
		}

	}
