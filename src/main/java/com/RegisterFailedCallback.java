/*
 * Shows a fixed notice that the registration message could not be sent.
 */
package com;

import main.GameCanvas;

final class RegisterFailedCallback implements Action {

    RegisterFailedCallback(GameFlags flags) {
    }

    public final void run() {
        GameCanvas.showMessage("Không thể gởi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
