/*
 * Opens the text input dialog prefilled with the current quick-chat text, with SaveChatListener as
 * its action, and makes that dialog the soft-key handler.
 */
package com;

final class InputChatListener implements Action {

	private ParkScreen owner;
	
	InputChatListener(ParkScreen parkScreen) {
		this.owner = parkScreen;
	}
	
	public final void run() {
		main.GameCanvas.textInputDialog.show("Nhập nội dung", new SaveChatListener(owner), 0);
		main.GameCanvas.textInputDialog.textField.setText(ParkScreen.Chatnhanh);
		main.GameCanvas.softKeyBar = main.GameCanvas.textInputDialog;
	}
}
