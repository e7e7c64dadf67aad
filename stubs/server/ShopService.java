/*
 * Part of the stand-in for the game's server, not the real one: the item shops and salons of the
 * city (ItemShop, shops 1-3 in "Khu giải trí", 6-8 in "Khu cao cấp"), the player's chest ("Rương
 * đồ") and the use, taking off and throwing away of items. It keeps each player's chest in memory
 * (Account.chest) next to the worn items and the money of the Account, and answers from them.
 */
package server;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Requests: -24 buy an item (s code, b currency: 1 xu, 2 lượng), -47 the chest (b 0), -48 use an
 * item (s code, b count): wear it from the chest, take it off into the chest, or eat/drink a plain
 * item; -36 throw an item away (s code, b count), from the chest or from the worn ones.
 * Answers: -24 s code, i price, b currency (or s -1: refused); -47 s n, n x {s code, b wear %,
 * U label}; -48 i id, s code (the item goes on or off: to the player and the others in its park
 * area, then the new chest); -22 i id, 7 stat bytes after a plain item is used (and the new chest);
 * -36 i id, s code to the others in the area; -9 a refusal the client shows.
 */
final class ShopService implements Service {
	/** The category (kind) of the plain items kept in the chest: no shop lists it. */
	static final int CHEST_KIND = 9;

	/** One entry of a chest: the item, how worn it is (0-100, Độ bền = 100 - wear) and a note. */
	static final class Stored {
		final int code;
		final int wear;
		final String label;

		Stored(int code, int wear, String label) {
			this.code = code;
			this.wear = wear;
			this.label = label;
		}
	}

	private final GameServer server;
	/** What using a plain item does: code -> {stat index, change, stat index, change, ...}. */
	private final Hashtable effects = new Hashtable();

	ShopService(GameServer server) {
		this.server = server;
		Catalog c = server.catalog;
		// Every item on sale needs level 1 at least: the character creator offers the wearables of
		// level 0 (C.độ 0) as the free body parts.
		// Shop 1 (Khu giải trí): everyday clothes. ItemSlot puts "áo " before the name of a shirt
		// and "Quần " before the name of trousers.
		c.wearable(200, "thun xanh", Catalog.SHIRT, Catalog.BOTH, 0x2060E0).kind(1).level(1).price(3000, 0);
		c.variant(201, 200, 0xE02020).price(3500, 0);
		c.variant(202, 200, 0xE0D020).price(3500, 0);
		c.wearable(203, "sơ mi trắng", Catalog.SHIRT, Catalog.MALE, 0xF8F8F8).kind(1).level(1).price(6000, 1);
		c.wearable(204, "đầm hoa", Catalog.SHIRT, Catalog.FEMALE, 0xFF80C0).kind(1).level(1).price(8000, 1);
		c.wearable(205, "bò", Catalog.PANTS, Catalog.BOTH, 0x203070).kind(1).level(1).price(5000, 0);
		c.wearable(206, "short", Catalog.PANTS, Catalog.MALE, 0x80A040).kind(1).level(1).price(2000, 0);
		c.wearable(207, "váy xòe", Catalog.PANTS, Catalog.FEMALE, 0xE04080).kind(1).level(1).price(4500, 0);
		c.wearable(208, "khoác da", Catalog.SHIRT, Catalog.BOTH, 0x402010).kind(1).level(1).price(80000, 0);
		c.wearable(209, "vest", Catalog.SHIRT, Catalog.BOTH, 0x101010).kind(1).level(5).price(20000, 5);
		c.wearable(210, "thể thao", Catalog.PANTS, Catalog.BOTH, 0x20A0A0).kind(1).level(1).price(0, 3);
		// Shop 2 (Khu giải trí): the salon: hair, eyes and face (ItemShop's three tabs, which put
		// "Tóc ", "Mắt " and "mặt " before the name).
		c.wearable(220, "nhím", Catalog.HAIR, Catalog.MALE, 0x603010).kind(2).level(1).price(2000, 0);
		c.wearable(221, "mái ngang", Catalog.HAIR, Catalog.FEMALE, 0xC08030).kind(2).level(1).price(2500, 0);
		c.wearable(222, "xù", Catalog.HAIR, Catalog.BOTH, 0x101010).kind(2).level(1).price(1500, 0);
		c.variant(223, 222, 0xA05020).price(1800, 0);
		c.variant(224, 222, 0xF0E060).price(0, 1);
		c.wearable(230, "xanh lá", Catalog.EYES, Catalog.BOTH, 0x20A040).kind(2).level(1).price(1000, 0);
		c.wearable(231, "nâu", Catalog.EYES, Catalog.BOTH, 0x804020).kind(2).level(1).price(1200, 0);
		c.wearable(240, "hồng hào", Catalog.FACE, Catalog.BOTH, 0xF8B0A0).kind(2).level(1).price(4000, 0);
		c.wearable(241, "tàn nhang", Catalog.FACE, Catalog.BOTH, 0xE0A070).kind(2).level(3).price(3000, 0);
		// Shop 3 (Khu giải trí): accessories, worn above the head; also the gifts of "Tặng quà".
		c.wearable(250, "mũ lưỡi trai", 62, Catalog.BOTH, 0xD02020).kind(3).level(1).price(2500, 0);
		c.wearable(251, "kính râm", 63, Catalog.BOTH, 0x303030).kind(3).level(1).price(4000, 0);
		c.wearable(252, "khăn quàng", 64, Catalog.BOTH, 0x40C0F0).kind(3).level(1).price(0, 2);
		// Shop 6 (Khu cao cấp): evening wear.
		c.wearable(260, "dạ hội", Catalog.SHIRT, Catalog.FEMALE, 0x800040).kind(6).level(2).price(30000, 8);
		c.wearable(261, "com-lê", Catalog.SHIRT, Catalog.MALE, 0x202040).kind(6).level(2).price(30000, 8);
		c.wearable(262, "âu", Catalog.PANTS, Catalog.BOTH, 0x404040).kind(6).level(1).price(15000, 0);
		// Shop 7 (Khu cao cấp): the smart salon: hair and eyes, no face.
		c.wearable(270, "uốn", Catalog.HAIR, Catalog.FEMALE, 0x802040).kind(7).level(1).price(10000, 2);
		c.wearable(271, "vuốt", Catalog.HAIR, Catalog.MALE, 0x4040C0).kind(7).level(1).price(10000, 2);
		c.wearable(272, "tím", Catalog.EYES, Catalog.BOTH, 0x8020C0).kind(7).level(1).price(0, 3);
		// Shop 8 (Khu cao cấp): jewels and hats.
		c.wearable(280, "mũ phớt", 62, Catalog.BOTH, 0x604020).kind(8).level(1).price(12000, 0);
		c.wearable(281, "vòng cổ", 65, Catalog.BOTH, 0xF0D020).kind(8).level(1).price(0, 5);
		c.wearable(282, "đồng hồ vàng", 66, Catalog.BOTH, 0xE0B000).kind(8).level(3).price(20000, 4);
		// What a new chest holds: a hat sold nowhere, and two plain items to use.
		c.wearable(300, "mũ len", 62, Catalog.BOTH, 0x30A030).level(1);
		c.item(390, "Nước tăng lực", CHEST_KIND, 0x20C0FF);
		c.item(391, "Kẹo bạc hà", CHEST_KIND, 0x80FFC0);
		effects.put(new Integer(390), new int[] {3, 20, 2, 5}); // S.Khỏe +20, V.Vẻ +5
		effects.put(new Integer(391), new int[] {2, 3, 0, 2}); // V.Vẻ +3, T.Thiện +2
		// The counters of the six shops (-40/-41): drawn over the counter cell (5, 3) of their map,
		// blocking nothing, so walking into the counter still opens the shop.
		c.mapItemType(80, "quầy hàng", "Quầy bán hàng", 24, 20, 0x8B5A2B, 0, 4, new int[0][]);
		c.mapItemType(81, "kệ hàng", "Kệ bày hàng", 20, 30, 0xC09060, 2, -6, new int[][] {{0, 0}});
		int[] shops = {58, 59, 60, 63, 64, 65};
		for (int i = 0; i < shops.length; i++) {
			c.mapItem(80, shops[i], 5, 3);
			c.mapItem(81, shops[i], 1, 4);
			c.mapItem(81, shops[i], 8, 4);
		}
	}

	public boolean handle(Session s, int cmd, Packet.In in) throws IOException {
		if (s.account == null) {
			return false;
		}
		switch (cmd) {
		case -24:
			buy(s, in.readShort(), in.readByte());
			return true;
		case -47:
			sendChest(s);
			return true;
		case -48:
			use(s, in.readShort());
			return true;
		case -36:
			throwAway(s, in.readShort());
			return true;
		default:
			return false;
		}
	}

	public void left(Session s) {
	}

	/** The player's chest; a new player's holds the starter items. */
	static Vector chest(Account a) {
		synchronized (a) {
			if (a.chest == null) {
				a.chest = new Vector();
				a.chest.addElement(new Stored(300, 0, "Quà tặng người mới"));
				a.chest.addElement(new Stored(390, 0, ""));
				a.chest.addElement(new Stored(391, 0, ""));
			}
			return a.chest;
		}
	}

	/**
	 * -24: buys an item of a shop in xu (1) or lượng (2) and wears it at once; the item it replaces
	 * in that slot goes to the chest. Refused (-1) when the item is not on sale in that money, does
	 * not suit the player's gender, needs a higher level, or costs more than the player has.
	 */
	private void buy(Session s, int code, int currency) throws IOException {
		Account a = s.account;
		Catalog.Item item = server.catalog.item(code);
		int price = item == null ? 0 : (currency == 1 ? item.priceXu : (currency == 2 ? item.priceGold : 0));
		if (item == null || item.simple || price <= 0 || (item.gender != Catalog.BOTH && item.gender != a.kind)
				|| a.stats[6] < item.level || (currency == 1 ? a.money : a.gold) < price) {
			s.send(new Packet.Out(-24).s(-1));
			return;
		}
		if (currency == 1) {
			a.money -= price;
		} else {
			a.gold -= price;
		}
		int old = wear(a, item);
		if (old >= 0) {
			synchronized (a) {
				chest(a).addElement(new Stored(old, 0, ""));
			}
		}
		s.send(new Packet.Out(-24).s(code).i(price).b(currency));
	}

	/** -47: the chest. */
	private void sendChest(Session s) throws IOException {
		Account a = s.account;
		synchronized (a) {
			Vector chest = chest(a);
			Packet.Out out = new Packet.Out(-47).s(chest.size());
			for (int i = 0; i < chest.size(); i++) {
				Stored e = (Stored) chest.elementAt(i);
				out.s(e.code).b(e.wear).u(e.label);
			}
			s.send(out);
		}
	}

	/**
	 * -48: a worn item is taken off into the chest (not a body part: every avatar wears one of
	 * each); a wearable in the chest is worn, the one it replaces goes into the chest; a plain item
	 * in the chest is used up and changes the stats.
	 */
	private void use(Session s, int code) throws IOException {
		Account a = s.account;
		Catalog.Item item = server.catalog.item(code);
		Stored stored = find(a, code);
		if (item == null || (stored == null && !a.items.contains(new Integer(code)))) {
			s.send(new Packet.Out(-9).u("Bạn không có vật phẩm này."));
			return;
		}
		if (stored == null) {
			if (isBody(item.slot)) {
				s.send(new Packet.Out(-9).u("Không thể cởi món đồ này."));
				return;
			}
			synchronized (a) {
				a.items.removeElement(new Integer(code));
				chest(a).addElement(new Stored(code, 0, ""));
			}
			toArea(s, new Packet.Out(-48).i(a.id).s(code), true);
			sendChest(s);
			return;
		}
		synchronized (a) {
			chest(a).removeElement(stored);
		}
		if (item.simple) {
			int[] effect = (int[]) effects.get(new Integer(code));
			for (int i = 0; effect != null && i + 1 < effect.length; i += 2) {
				int v = a.stats[effect[i]] + effect[i + 1];
				a.stats[effect[i]] = (byte) (v < 0 ? 0 : (v > 100 ? 100 : v));
			}
			Packet.Out stats = new Packet.Out(-22).i(a.id);
			for (int i = 0; i < 7; i++) {
				stats.b(a.stats[i]);
			}
			s.send(stats);
			sendChest(s);
			return;
		}
		int old = wear(a, item);
		if (old >= 0) {
			synchronized (a) {
				chest(a).addElement(new Stored(old, 0, ""));
			}
		}
		toArea(s, new Packet.Out(-48).i(a.id).s(code), true);
		sendChest(s);
	}

	/** -36: an item is thrown away, from the chest or from the worn ones (not a body part). */
	private void throwAway(Session s, int code) throws IOException {
		Account a = s.account;
		Catalog.Item item = server.catalog.item(code);
		Stored stored = find(a, code);
		synchronized (a) {
			if (stored != null) {
				chest(a).removeElement(stored);
			} else if (item != null && !isBody(item.slot) && a.items.removeElement(new Integer(code))) {
				toArea(s, new Packet.Out(-36).i(a.id).s(code), false);
			}
		}
	}

	/** The first chest entry with this code, or null. */
	private static Stored find(Account a, int code) {
		synchronized (a) {
			Vector chest = chest(a);
			for (int i = 0; i < chest.size(); i++) {
				Stored e = (Stored) chest.elementAt(i);
				if (e.code == code) {
					return e;
				}
			}
			return null;
		}
	}

	/** Wears item in place of the worn item of its slot; returns the code it replaced, or -1. */
	private int wear(Account a, Catalog.Item item) {
		synchronized (a) {
			for (int i = 0; i < a.items.size(); i++) {
				int worn = ((Integer) a.items.elementAt(i)).intValue();
				Catalog.Item w = server.catalog.item(worn);
				if (w != null && !w.simple && w.slot == item.slot) {
					a.items.setElementAt(new Integer(item.code), i);
					return worn;
				}
			}
			a.items.addElement(new Integer(item.code));
			return -1;
		}
	}

	private static boolean isBody(int slot) {
		return slot == Catalog.PANTS || slot == Catalog.SHIRT || slot == Catalog.FACE || slot == Catalog.EYES
				|| slot == Catalog.HAIR;
	}

	/** Sends p to the others in the player's park area, and to the player too when self is set. */
	private void toArea(Session s, Packet.Out p, boolean self) {
		Vector area = new Vector();
		for (int i = 0; i < server.services.size(); i++) {
			if (server.services.elementAt(i) instanceof ParkService) {
				area = ((ParkService) server.services.elementAt(i)).area(s);
			}
		}
		if (self && !area.contains(s)) {
			area.addElement(s);
		}
		for (int i = 0; i < area.size(); i++) {
			Session o = (Session) area.elementAt(i);
			if (self || o != s) {
				o.send(p);
			}
		}
	}
}
