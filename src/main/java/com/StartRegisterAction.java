package com;

final class StartRegisterAction implements Action {
    private LoginScreen loginScreen;

    StartRegisterAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Menu item "Đăng ký": switches the login form to register mode.
     */
    public final void run() {
        this.loginScreen.enterRegisterMode();
    }
}
