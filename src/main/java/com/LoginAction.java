package com;

final class LoginAction implements Action {
    private LoginScreen loginScreen;

    LoginAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Centre soft key on the login form: first opens the city list, then logs in.
     */
    public final void run() {
        this.loginScreen.submitLogin();
    }
}
