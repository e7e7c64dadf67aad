package com;

final class ScreenPaintAction implements Action {
    private LoginScreen loginScreen;

    ScreenPaintAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Left soft key "Menu": opens the login screen's list menu.
     */
    public final void run() {
        this.loginScreen.buildMenu();
    }
}
