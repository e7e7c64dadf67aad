package com;

final class ShowOptionsAction implements Action {
	
	ShowOptionsAction(FarmScreen parkScreen){
	}
	
	/**
	 * Switches the shared friend list screen to its friends tab.
	 */
	public final void run() {
		FriendListScreen.getInstance().showFriendsTab();
    }
}
