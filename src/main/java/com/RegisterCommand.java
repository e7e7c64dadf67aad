/*
 * Starts registration: connects, keeps the typed password in pendingCode, leaves register mode and
 * sends the lowercased name to the server.
 */
package com;

import main.GameCanvas;

final class RegisterCommand implements Action {
	private LoginScreen screen;

	RegisterCommand(LoginScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		GameCanvas.showWaiting("Đang đăng ký...");
		GameCanvas.connect();
		this.screen.pendingCode = this.screen.passwordField.getText();
		LoginScreen.setRegisterMode(this.screen, false);

		MessageSender.getInstance().register(this.screen.nameField.getText().toLowerCase());
	}
}
