package com;

import java.util.Vector;

/**
 * Plain record of farm fields; the items vector starts null.
 */
public final class FarmData {
	public short id;
    public short level;
    public short cropType;
    public String name;
    public String description;
    public int price;
    public byte quality;
    public byte growth;
    public byte state;
	public Vector items;

	public FarmData() {

	}
}
