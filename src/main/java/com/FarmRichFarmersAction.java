package com;

final class FarmRichFarmersAction implements Action {
		FarmRichFarmersAction(FarmScreen farmScreen){
		}

		/**
		 * Opens the "Phú nông" ranking on the shared friend list screen (showMessagesTab picks tab 3 on the farm).
		 */
		public final void run() {
			FriendListScreen.getInstance().showMessagesTab();
		}
	}
