/*
 * Parses the dialog text as the table index, then prompts for a password. Text that can't be
 * parsed returns early and leaves the index unchanged.
 */
package com;

import main.GameCanvas;

final class SetTableNumberAction implements Action {
	private TableScreen table;

	SetTableNumberAction(TableScreen table) {
		this.table = table;
	}

	public final void run() {
		try {
			this.table.index = Integer
					.parseInt(GameCanvas.textInputDialog.textField.getText());
		} catch (Exception localException) {
			return;
		}
		table.promptPassword();
	}
}
