/*
 * Opens the chat screen's list menu with a "Đóng tab" item only when the current tab index is not
 * 0, followed by cmdDong.
 */
package com;

import java.util.Vector;

import main.GameCanvas;

final class ChatMenuAction implements Action {

    ChatMenuAction(ChatScreen chatScreen) {
        this.screen = chatScreen;
    }

    public final void run() {
        Vector items = new Vector();
        if (this.screen.currentIndex != 0) {
            items.addElement(new MenuItem("Đóng tab", new ChatTabCloseAction(this)));
        }
        items.addElement(this.screen.cmdDong);
        GameCanvas.scrollMenu.openList(items, 0);
    }

    /**
     * Read by ChatTabCloseAction to find the tab to close.
     */
    final ChatScreen screen;
}
