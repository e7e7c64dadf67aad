package com;

final class SendRequestAction implements Action {
    SendRequestAction(ParkScreen parkScreen) {
    }

    public final void run() {
        // Request kind 3 with a null payload; the park screen is not used.
        MessageSender.getInstance().sendRequest((byte) 3, null);
    }
}
