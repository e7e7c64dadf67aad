/*
 * Park menu action that sends request type 3 with no payload.
 */
package com;

final class ParkOtherGamesAction implements Action {
    ParkOtherGamesAction(ParkScreen parkScreen) {
    }

    public final void run() {
        MessageSender.getInstance().sendRequest((byte) 3, null);
    }
}
