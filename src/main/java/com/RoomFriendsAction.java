package com;

final class RoomFriendsAction implements Action {
		private RoomMenu owner;

		RoomFriendsAction(RoomMenu menu) {
			this.owner = menu;
		}

		/**
		 * "Bạn bè": opens the friend list through the owning room menu.
		 */
		public final void run() {
			this.owner.showFriendList();
		}

	}
