package com;

final class CloseGameAction implements Action {
    private LoginScreen loginScreen;

    CloseGameAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Clears the logged-in flag on the given screen without leaving the application.
     */
    public final void run() {
        LoginScreen.setLoggedIn(this.loginScreen, false);
    }
}
