/*
 * Starts entering the area at the scene's selected index and shows a waiting message naming it.
 * Indexes 1 to 4 send request 9 and index 5 sends request 10.
 */
package com;

import main.GameCanvas;

final class EnterRoomAction implements Action {
    private CityMapScene screen;

    EnterRoomAction(CityMapScene screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        String message = "Đang vào ";
        switch(screen.selectedIndex)
        {
        // Index 0, like any index outside 1 to 5, sends nothing.
        case 0:
            return;

        case 1:
        case 2:
        case 3:
        case 4:
            MessageSender.getInstance().sendRequest(9);
            GameCanvas.showWaiting(message + UiLabels.areaNames[screen.selectedIndex] + "...");
            return;

        case 5:
            MessageSender.getInstance().sendRequest(10);
            GameCanvas.showWaiting(message + UiLabels.areaNames[screen.selectedIndex] + "...");
            return;
        }
    }
}
