/*
 * Park menu action that opens the settings screen through its onShow.
 */
package com;

final class ParkSettingsAction implements Action {
    ParkSettingsAction(ParkScreen parkScreen) {
    }

    public final void run() {
        SettingsScreen.getInstance().onShow();
    }
}
