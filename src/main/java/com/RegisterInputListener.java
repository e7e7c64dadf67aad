/*
 * Opens the registration-code input dialog with SubmitRegCodeListener as its action, and routes
 * soft keys to that dialog.
 */
package com;

public final class RegisterInputListener implements Action {

	private main.GameCanvas game;
	
	public RegisterInputListener(main.GameCanvas gameCanvas) {
		game = gameCanvas;
	}
	
	public final void run() 
	{
		main.GameCanvas.textInputDialog.showRegCode("Nhập mã đăng ký", new SubmitRegCodeListener(game), 1);
		main.GameCanvas.softKeyBar = main.GameCanvas.textInputDialog;
	}
}
