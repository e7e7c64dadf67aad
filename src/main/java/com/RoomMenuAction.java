/*
 * Opens the room menu as a scroll list of four entries: quick table search, room list refresh, the
 * park screen's shared event command, and other functions.
 */
package com;

import java.util.Vector;

import main.GameCanvas;

	final class RoomMenuAction implements Action {
		final RoomMenu menu;

		RoomMenuAction(RoomMenu menu) {
			this.menu = menu;
		}

		public final void run() {
			Vector v = new Vector();
			v.addElement(new MenuItem("Tự tìm bàn chơi", new RoomFindTableAction(this)));
			v.addElement(new MenuItem("Cập nhật", new FetchRoomsAction(this)));
			// Reuses the park screen's existing event item instead of building a new one.
			v.addElement(ParkScreen.getInstance().eventCmd);
			v.addElement(new MenuItem("Chức năng khác", new RoomOtherFunctionsAction(this)));

			GameCanvas.scrollMenu.openList(v, 0);
		}
	}
