/*
 * Menu action that opens the password dialog on the settings menu's table.
 */
package com;

final class SetPasswordAction implements Action {
    private SettingsMenuAction menuAction;

    SetPasswordAction(SettingsMenuAction settingsMenuAction) {
        this.menuAction = settingsMenuAction;
    }

    public final void run() {
        this.menuAction.table.showPasswordDialog();
    }
}
