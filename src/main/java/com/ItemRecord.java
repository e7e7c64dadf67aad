package com;

/**
 * Plain holder of a code, a kind byte and a label that starts null.
 */
public final class ItemRecord {
	public short code;
	public byte kind;
	public String label = null;

	public ItemRecord() {
	}

	public ItemRecord(short code) {
		this.code = code;
	}
}
