package com;

public final class VisitorInfo
{
	public byte kind;
	public int price;
	/**
	 * Two stat entries, zero until assigned.
	 */
	public int[] stats = new int[2];
	public short level;
	public String label;
	public String description;
}
