/*
 * Joins the selected table in the current room with the password typed into the shared text input
 * dialog, then shows a waiting message and closes the dialog.
 */
package com;

import main.GameCanvas;

final class JoinLockedTableAction implements Action {
	private TableScreen screen;

	JoinLockedTableAction(TableScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		TableListEntry slot = (TableListEntry) this.screen.tables.elementAt(this.screen.selectedIndex);

		ServerRequests.getInstance().requestJoinTable(this.screen.roomId, slot.number,
				GameCanvas.textInputDialog.textField.getText());
		GameCanvas.showWaiting("Vào bàn với password..");
		GameCanvas.closeDialog();
	}
}
