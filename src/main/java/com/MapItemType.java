package com;

import java.util.Vector;

/**
 * A map item type (cmd -40): drawn with slot frame at (offsetX, offsetY) from its cell, blocking
 * the footprint cells (Points, in cells from it); the cells vector starts null.
 */
public final class MapItemType {
	public short id;
    public short frame;
    public short cropType;
    public String name;
    public String description;
    public int price;
    public byte quality;
    public byte offsetX;
    public byte offsetY;
	public Vector cells;

	public MapItemType() {

	}
}
