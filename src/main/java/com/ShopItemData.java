package com;

import java.util.Vector;

/**
 * An item with its prices: a park shop item (cmd -37), and on the farm a seed, tool, feed or
 * product, either in the catalogue (FarmCatalogue) or in the player's stock (FarmScreen), where
 * quantity is the count held.
 */
public final class ShopItemData {
	public short id;
	public String name;
	public String description;
	/**
	 * Count held, for farm stock.
	 */
	public int quantity;
	/**
	 * Price in xu, then in lượng; 0 where the item cannot be bought with that currency.
	 */
	public int[] prices = new int[2];
	/**
	 * Park shop items (cmd -37): the shop category the item is listed under, and the frame of its
	 * icon.
	 */
	public byte kind;
	public short imageId;

	/**
	 * The first item of the vector with the given id, or null.
	 */
	public static ShopItemData findById(Vector items, int id) {
		for (int i = 0, size = items.size(); i < size; i++) {
			ShopItemData item = (ShopItemData) items.elementAt(i);
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}
}
