package com;

public final class RoomEntry {

	/**
	 * Only level is kept. seatIndex, playerId and state are ignored, with id set to -1 and status
	 * to 0.
	 */
	public RoomEntry(byte seatIndex, byte playerId, byte state, byte level) {
		this.id = -1;
		this.status = 0;
		this.level = level;
	}

	public RoomEntry() {
	}

	public byte id;
	public byte status;
	public byte level;
}
