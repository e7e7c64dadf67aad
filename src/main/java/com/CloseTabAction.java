package com;

import java.util.Vector;

import main.GameCanvas;

final class CloseTabAction implements Action {

    CloseTabAction(ChatScreen chatScreen) {
        this.screen = chatScreen;
    }

    public final void run() {
        Vector items = new Vector();
        if (this.screen.currentIndex != 0) {
            items.addElement(new MenuItem("Đóng tab", new SwapCommand(this)));
        }
        items.addElement(this.screen.cmdDong);
        GameCanvas.scrollMenu.openList(items, 0);
    }

    final ChatScreen screen;
}
