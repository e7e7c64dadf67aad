package com;

final class LoginModeAction implements Action {
    private LoginScreen loginScreen;

    LoginModeAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Menu item "Đăng nhập" in register mode: switches the login form back to login mode.
     */
    public final void run() {
        LoginScreen.setRegisterMode(this.loginScreen, false);
    }
}
