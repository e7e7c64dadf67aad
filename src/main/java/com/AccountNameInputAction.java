package com;

import main.GameCanvas;

/**
 * Opens the account-name dialog. Its confirm action reads the text back from this same panel.
 */
final class AccountNameInputAction implements Action {
  final LoginScreen loginScreen;

  AccountNameInputAction(LoginScreen loginScreen) {
    this.loginScreen = loginScreen;
  }

  public final void run() {
    GameCanvas.textInputDialog.show("Tên tài khoản",
        new PhoneRegisterConfirmAction(this), 3);
    // Prefills the dialog from the login screen's name field after show has set it up.
    GameCanvas.textInputDialog.textField.setText(LoginScreen.getInstance().nameField.getText());
    GameCanvas.softKeyBar = GameCanvas.textInputDialog;
  }
}
