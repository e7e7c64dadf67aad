package com;

/**
 * "Đồng ý" on a friend request tab: accepts the request of target (cmd -19) and closes the tab.
 */
final class AcceptFriendRequestAction implements Action {
    private final PlayerAvatar target;

    AcceptFriendRequestAction(ParkScreen screen, PlayerAvatar target)
    {
        this.target = target;
    }

    public final void run()
    {
        FishingSender.getInstance().answerFriendRequest(this.target.id, true);
        ChatScreen chat = ChatScreen.getInstance();
        chat.closeTab(chat.getTab(chat.currentIndex));
    }
}
