package com;

final class OpenTaskAction implements Action {
    OpenTaskAction(ParkScreen parkScreen) {
    }

    public final void run() {
        // Shows the settings screen; the park screen argument is not kept.
        SettingsScreen.getInstance().onShow();
    }
}
