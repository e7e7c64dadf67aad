/*
 * Menu action that opens the bet dialog on the settings menu's table.
 */
package com;

final class SetBetAction implements Action {
    private SettingsMenuAction menuAction;

    SetBetAction(SettingsMenuAction settingsMenuAction) {
        this.menuAction = settingsMenuAction;
    }

    public final void run() {
        this.menuAction.table.showBetDialog();
    }
}
