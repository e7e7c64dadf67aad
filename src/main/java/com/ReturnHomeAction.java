package com;

final class ReturnHomeAction implements Action {
		ReturnHomeAction(FarmScreen parkScreen){
		}

		/**
		 * Opens the messages tab on the shared friend list screen.
		 */
		public final void run() {
			FriendListScreen.getInstance().showMessagesTab();
		}
	}
