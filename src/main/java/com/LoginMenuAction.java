package com;

final class LoginMenuAction implements Action {
    private LoginScreen loginScreen;

    LoginMenuAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Left soft key "Menu": opens the login screen's list menu.
     */
    public final void run() {
        this.loginScreen.buildMenu();
    }
}
