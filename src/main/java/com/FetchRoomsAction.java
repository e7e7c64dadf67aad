/*
 * Shows a loading message, then asks the server for the room list.
 */
package com;

import main.GameCanvas;

	final class FetchRoomsAction implements Action {
		FetchRoomsAction(RoomMenuAction menuAction) {
		}

		public final void run() {
			GameCanvas.showMessage("Lấy danh sách phòng..");
			ServerRequests.getInstance().requestRoomList();
		}
	}
