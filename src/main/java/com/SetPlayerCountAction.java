/*
 * Menu action that opens the seat-count choices on the settings menu's table.
 */
package com;

final class SetPlayerCountAction implements Action {
    private SettingsMenuAction menuAction;

    SetPlayerCountAction(SettingsMenuAction settingsMenuAction) {
        this.menuAction = settingsMenuAction;
    }

    public final void run() {
        this.menuAction.table.showSeatChoices();
    }
}
