package com;

final class CloseServerListAction implements Action {
    private LoginScreen loginScreen;

    CloseServerListAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Right soft key "Đóng" on the city list: closes the list and gives the soft keys back to the
     * form ("Menu" on the left, the focused field's "Xóa" on the right).
     */
    public final void run() {
        LoginScreen.setServerListOpen(this.loginScreen, false);
        this.loginScreen.leftCommand = this.loginScreen.menuItem;
        if (this.loginScreen.nameField.editable) {
            this.loginScreen.rightCommand = this.loginScreen.nameField.focusItem;
        } else if (this.loginScreen.passwordField.editable) {
            this.loginScreen.rightCommand = this.loginScreen.passwordField.focusItem;
        } else {
            this.loginScreen.rightCommand = null;
        }
    }
}
