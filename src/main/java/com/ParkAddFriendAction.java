/*
 * Asks ParkScreen to send a friend request to its current visit target.
 */
package com;

final class ParkAddFriendAction implements Action {
		private ParkScreen owner;

		ParkAddFriendAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		public final void run() {
			ParkScreen.requestFriend(ParkScreen.visitTarget);
		}

	}
