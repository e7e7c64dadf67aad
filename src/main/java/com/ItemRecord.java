package com;

/**
 * Plain holder of a code, a wear byte (percent worn) and a label that starts null.
 */
public final class ItemRecord {
	public short code;
	public byte wear;
	public String label = null;

	public ItemRecord() {
	}

	public ItemRecord(short code) {
		this.code = code;
	}
}
