package com;

/**
 * "Cao thủ câu cá": switches the friend list screen to its "Top cao thủ" ranking (showFriendsTab
 * picks tab 2 off the farm); the screen passed in is not kept.
 */
final class FishingMastersAction implements Action
{
	FishingMastersAction(FishingScreen screen) {
	}

	public final void run() {
		FriendListScreen.getInstance().showFriendsTab();
	}
}
