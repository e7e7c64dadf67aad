package com;

final class SelectionCallback implements Action {
	private final int offset;

	SelectionCallback(TableScene scene, int offset) {
		this.offset = offset;
	}

	public final void run() {
		ServerRequests.getInstance().sendPlayerCount(TableScene.pointValue,
				TableScene.betValue, 2 + this.offset);
	}
}
