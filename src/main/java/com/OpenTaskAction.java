package com;

final class OpenTaskAction implements Action {
    OpenTaskAction(ParkScreen parkScreen) {
    }

    public final void execute() {
        // Shows the settings screen; the park screen argument is not kept.
        SettingsScreen.getInstance().show();
    }
}
