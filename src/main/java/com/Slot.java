package com;

public final class Slot {

	/**
	 * Only value is kept. seatIndex, playerId and state are ignored, with id set to -1 and status
	 * to 0.
	 */
	public Slot(byte seatIndex, byte playerId, byte state, byte value) {
		this.id = -1;
		this.status = 0;
		this.value = value;
	}

	public Slot() {
	}

	public byte id;
	public byte status;
	public byte value;
}
