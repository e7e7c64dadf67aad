package com;

/**
 * Switches to the friends tab; the screen passed in is not kept.
 */
final class ShowMenuAction implements Action
{
	ShowMenuAction(FishingScreen screen) {
	}

	public final void run() {
		FriendListScreen.getInstance().showFriendsTab();
	}
}
