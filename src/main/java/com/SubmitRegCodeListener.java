/*
 * Parses the entered registration code and checks it with GameCanvas.checkReg; on success it saves
 * 1 under avReg, and on failure it shows the alert again.
 */
package com;

final class SubmitRegCodeListener implements Action {

	SubmitRegCodeListener(main.GameCanvas game) {
	}
	
	public final void run()
	{
		int code;
		
		// Text that is not a number, such as "12a", or a negative number returns before
		// closeDialog, so the dialog stays open.
		try {
			code = Integer.parseInt(main.GameCanvas.textInputDialog.textField.getText());
			if(code < 0) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		
		main.GameCanvas.closeDialog();
		if(main.GameCanvas.checkReg(code)) {
			
			main.GameCanvas.showMessage("Đăng ký thành công ! Chúc bạn chơi vui vẻ.", true);
			MathUtil.saveByte("avReg", 1);
		} else {
			main.GameCanvas.showRegAlertDialog("Mã đăng ký không đúng ! Bạn vui lòng nhập lại.");
		}
	}
}
