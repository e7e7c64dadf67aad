package com;

/**
 * "Từ chối" on a friend request tab: declines the request of target (cmd -19) and closes the tab.
 */
final class DeclineFriendRequestAction implements Action {
    private final PlayerAvatar target;

    DeclineFriendRequestAction(ParkScreen screen, PlayerAvatar target)
    {
        this.target = target;
    }

    public final void run()
    {
        FishingSender.getInstance().answerFriendRequest(this.target.id, false);
        ChatScreen chat = ChatScreen.getInstance();
        chat.closeTab(chat.getTab(chat.currentIndex));
    }
}
