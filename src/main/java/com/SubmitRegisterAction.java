package com;

final class SubmitRegisterAction implements Action {
    private LoginScreen loginScreen;

    SubmitRegisterAction(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Centre soft key in register mode: checks the fields and shows the terms dialog.
     */
    public final void run() {
        this.loginScreen.submitRegister();
    }
}
