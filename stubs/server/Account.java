/*
 * Part of the stand-in for the game's server: a player's account as it keeps it in memory.
 */
package server;

import java.util.Vector;

/** A player as the stand-in server keeps it in memory. */
public final class Account {
	public final int id;
	public final String name;
	public final String password;
	/** Gender (0 or 1), set when the character is created. */
	public int kind;
	/** Worn item codes; empty until the character is created. */
	public final Vector items = new Vector();
	/** The seven stat bytes of the login record (T.Thiện, G.Rối, V.Vẻ, S.Khỏe, S.Điệu, level %, level). */
	public final byte[] stats = {50, 0, 50, 50, 50, 0, 1};
	/** Money (xu) and gold (lượng). */
	public int money = 50000;
	public int gold = 10;
	/** The farm account ("TK Nông trại", xu): farm purchases and sales; the top-up screen moves money to and from it (75). */
	public int farmMoney = 5000;
	public final Vector friends = new Vector();
	/** The chest ("Rương đồ", -47): ShopService.Stored entries; null until ShopService first fills it. */
	public Vector chest;

	Account(int id, String name, String password) {
		this.id = id;
		this.name = name;
		this.password = password;
	}

	/** The player's id, name and worn items, as the park and table records carry them. */
	void writeLook(Packet.Out out) throws java.io.IOException {
		out.i(id).u(name).b(items.size());
		for (int i = 0; i < items.size(); i++) {
			out.s(((Integer) items.elementAt(i)).intValue());
		}
	}
}
