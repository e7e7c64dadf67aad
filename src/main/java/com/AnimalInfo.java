package com;

public final class AnimalInfo
{
	public byte kind;
	public int growHours;
	/**
	 * The two prices, in currency 1 (xu) and 2 (lượng), zero until assigned.
	 */
	public int[] prices = new int[2];
	public short level;
	public String label;
	public String description;
}
