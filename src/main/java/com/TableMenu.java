package com;

import java.util.Vector;

import main.GameCanvas;

final class TableMenu implements Action {

	final TableScreen table;

	TableMenu(TableScreen table) {
		this.table = table;
	}

	/**
	 * Builds five entries in fixed order and opens the list at entry 0. The fourth entry is
	 * ParkScreen's shared eventCmd instance, not a new button.
	 */
	public final void run() {
		Vector<Object> commands = new Vector<Object>();

		commands.addElement(new ButtonItem("Tự tìm bàn chơi",
				new FindTableAction(this)));

		commands.addElement(new ButtonItem("Cập nhật", new RefreshTableListAction(
				this)));

		commands.addElement(new ButtonItem("Đến bàn số..", new GoToTableNumberAction(this)));

		commands.addElement(ParkScreen.getInstance().eventCmd);

		commands.addElement(new ButtonItem("Chức năng khác", new TableOtherFunctionsAction(this)));

		GameCanvas.scrollMenu.openList(commands, 0);
	}
}
