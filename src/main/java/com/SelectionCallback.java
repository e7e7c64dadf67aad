package com;

final class SelectionCallback implements Action {
	private final int offset;

	SelectionCallback(TableScene scene, int offset) {
		this.offset = offset;
	}

	public final void run() {
		ServerRequests.getInstance().sendPlayerCount(TableScene.roomId,
				TableScene.tableId, 2 + this.offset);
	}
}
