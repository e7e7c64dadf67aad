/*
 * Sends the current room's table a player count of two plus the offset fixed at construction, so
 * offset 1 sends 3.
 */
package com;

final class PlayerCountChoiceAction implements Action {
	private final int offset;

	PlayerCountChoiceAction(TableScene scene, int offset) {
		this.offset = offset;
	}

	public final void run() {
		ServerRequests.getInstance().sendPlayerCount(TableScene.roomId,
				TableScene.tableId, 2 + this.offset);
	}
}
