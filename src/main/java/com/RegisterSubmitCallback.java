/*
 * Shows a success notice, then sends the command text, the name, a space and LoginScreen's
 * pendingCode to the stored recipient. pendingCode is cleared after sending, so the code goes out
 * with one message only.
 */
package com;

import main.GameCanvas;

final class RegisterSubmitCallback implements Action {

    private final String commandText;
    private final String nameText;
    private final String recipientText;

    RegisterSubmitCallback(GameFlags flags, String command, String name, String recipient) {
        commandText = command;
        nameText = name;
        recipientText = recipient;
    }

    public final void run() {
        GameCanvas.showMessage("Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.");
        MessageSender.getInstance().sendMessage(commandText + nameText + " " + LoginScreen.getInstance().pendingCode, recipientText);
        LoginScreen.getInstance().pendingCode = "";
    }
}
