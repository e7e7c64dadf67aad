package com;

import main.GameCanvas;

final class FetchTableCommand implements Action {
	FetchTableCommand(RoomPacketHandler handler) {
	}

	/**
	 * Asks for the table list of the room held in the TableScreen.roomId.
	 */
	public final void run() {
		GameCanvas.showWaiting("Lấy danh sách bàn..");
		ServerRequests.getInstance().requestTableList(TableScreen.getInstance().roomId);
	}
}
