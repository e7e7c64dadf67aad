package com;

final class ToggleRememberAction implements Action {
    private LoginScreen loginScreen;

    ToggleRememberAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Centre soft key on the checkbox row: switches "remember password" on or off.
     */
    public final void run() {
        this.loginScreen.toggleRemember();
    }
}
