/*
 * Saves the typed text as the quick-chat message under avChat.
 */
package com;

final class SaveChatListener implements Action {

	SaveChatListener(ParkScreen scene) {
	}
	
	public final void run() {
		String chat = main.GameCanvas.textInputDialog.textField.getText();
		MathUtil.saveString("avChat", chat);
		// Reads the value back so Chatnhanh holds what was actually stored; an empty or missing
		// value falls back to Qcao and is reported as a failure.
		ParkScreen.Chatnhanh = MathUtil.loadString("avChat");
		if (ParkScreen.Chatnhanh == null || ParkScreen.Chatnhanh.equals("")) {
			ParkScreen.Chatnhanh = ParkScreen.Qcao;
			main.GameCanvas.showMessage("Không thể lưu nội dung Chat nhanh mới.");
		} else {
			main.GameCanvas.showMessage("Đã lưu nội dung Chat nhanh mới thành công.");
		}
	}
}
