package com;

import java.util.Vector;

import main.GameCanvas;

/**
 * Asks whether the typed account name is the registered phone number. Empty input shows no options
 * at all.
 */
final class PhoneRegisterConfirmAction implements Action {
  private AccountNameInputAction owner;

  PhoneRegisterConfirmAction(AccountNameInputAction owner) {
    this.owner = owner;
  }

  public final void run() {
    String phoneNumber;
    if (!(phoneNumber = GameCanvas.textInputDialog.textField.getText())
        .equals("")) {
      Vector<Object> optionList = new Vector<Object>();
      // "Có" sends the forgotten-password request with the typed text. "Không" opens
      // PhoneRequiredNoticeAction on the same login screen.
      optionList.addElement(new ButtonItem("Có", new SendForgotPasswordAction(owner.loginScreen, phoneNumber)));
      optionList.addElement(new ButtonItem("Không", new PhoneRequiredNoticeAction(owner.loginScreen)));
      GameCanvas.showDialog("Có phải bạn dùng số điện thoại đăng ký không?",
          optionList);
    }
  }
}
