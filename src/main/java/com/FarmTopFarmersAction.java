package com;

final class FarmTopFarmersAction implements Action {
	
	FarmTopFarmersAction(FarmScreen farmScreen){
	}
	
	/**
	 * Switches the shared friend list screen to its "Thần nông" ranking (showFriendsTab picks tab 4 on the farm).
	 */
	public final void run() {
		FriendListScreen.getInstance().showFriendsTab();
    }
}
