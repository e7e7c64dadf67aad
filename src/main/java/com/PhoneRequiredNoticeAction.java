/*
 * Shows a notice that a lost password can be recovered only through the account's registered phone
 * number.
 */
package com;

import main.GameCanvas;

final class PhoneRequiredNoticeAction implements Action {

    PhoneRequiredNoticeAction(LoginScreen loginScreen) {
    }

    public final void run() {
        GameCanvas.showMessage("Bạn phải dùng số điện thoại đăng ký tài khoản để lấy lại mật khẩu.");
    }
}
