/*
 * Part of the stand-in for the game's server, not the real one: the parks (who stands where in
 * which area, their moves, chat, moods and poses, hits, kisses, flowers and gifts), private chat,
 * friends and the rankings. It keeps this in memory and relays to the other connected clients
 * what the client expects to see of them.
 */
package server;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ParkService implements Service {
	/** Areas of each park (the AreaSelector grid) and the players one area holds. */
	public static int areas = 10;
	public static int capacity = 20;
	/** Players per ranking page. */
	static final int PAGE = 10;
	/** Price of the falling flowers ("Hoa rơi", 1000 xu), cmd 59 code 0. */
	static final int FLOWER_PRICE = 1000;

	/** Where a player stands: park, area, position, facing, pose (state) and mood. */
	static final class Spot {
		int park = -1;
		int area;
		int x;
		int y;
		int direction;
		int state;
		int mood;
	}

	private final GameServer server;
	/** Session -> Spot, for the players in a park. */
	private final Hashtable spots = new Hashtable();
	/** Pending friend requests: "fromId>toId" -> Boolean.TRUE. */
	private final Hashtable requests = new Hashtable();

	ParkService(GameServer server) {
		this.server = server;
		Catalog c = server.catalog;
		// 0: the bubble drawn behind an emoticon; 4-12: the nine emoticons of "Cảm xúc" (mood
		// 4 + i), shown over the head (PlayerAvatar.paint) and as the menu icons (IconListItem).
		emoticon(c, 0, "bong bóng", 20, 0xFFFFFF);
		int[] colours = {0xFFD000, 0xFF4040, 0x40A0FF, 0x60C060, 0xA060E0, 0xFF8000, 0x808080, 0xFF60C0, 0x00C0C0};
		for (int i = 0; i < colours.length; i++) {
			emoticon(c, 4 + i, "cảm xúc " + (i + 1), 16, colours[i]);
		}
		// gifts: shop 3 items, which the player menu's "Tặng quà" lists (ItemShop.loadItems(3, ..))
		c.wearable(20, "hoa cài", 60, Catalog.BOTH, 0xFF3070).kind(3).price(2000, 0);
		c.wearable(21, "nơ", 61, Catalog.BOTH, 0x3070FF).kind(3).price(0, 2);
		// the kiosks "Kem" (4) and "Bánh mỳ" (5): eating restores health (S.Khỏe)
		c.good(1, "Kem dâu", "Ăn cho mát, thêm sức khỏe.", 500, 4, 0xFFB0C0);
		c.good(2, "Kem sô-cô-la", "Ăn cho mát, thêm sức khỏe.", 700, 4, 0x804020);
		c.good(3, "Bánh mỳ thịt", "Ăn cho no, thêm nhiều sức khỏe.", 1000, 5, 0xE0B060);
	}

	/** An emoticon: one square of size px drawn centred above the head, in all 15 frames. */
	private static void emoticon(Catalog c, int code, String name, int size, int rgb) {
		int f = c.frame(size, size, rgb);
		int[] frames = new int[Catalog.FRAMES];
		int[] ox = new int[Catalog.FRAMES];
		int[] oy = new int[Catalog.FRAMES];
		for (int i = 0; i < Catalog.FRAMES; i++) {
			frames[i] = f;
			ox[i] = -size / 2;
			oy[i] = -(size - 16) / 2;
		}
		c.wearable(code, name, 0, Catalog.BOTH, frames, ox, oy, f);
	}

	public boolean handle(Session s, int cmd, Packet.In in) throws IOException {
		if (cmd == -1) {
			// The service switch belongs to AccountService; a player leaving the park service
			// leaves its park here, and the request goes on to AccountService.
			in.mark(16);
			int service = in.readByte();
			in.reset();
			if (service != 9) {
				leave(s);
			}
			return false;
		}
		if (s.account == null) {
			return false;
		}
		switch (cmd) {
		case 50:
			join(s, in.readByte(), in.readByte(), in.readShort(), in.readShort());
			return true;
		case 54:
			move(s, in.readShort(), in.readShort(), in.readByte());
			return true;
		case 55: {
			in.mark(1 << 16);
			String text = in.readUTF();
			if (text.equals("cauca") || text.equals("banca") || text.equals("veso")) {
				// park commands of other services (fishing, lottery)
				in.reset();
				return false;
			}
			chat(s, text);
			return true;
		}
		case 57:
			status(s, in.readByte());
			return true;
		case 59:
			interact(s, in.readInt(), in.readShort());
			return true;
		case 58:
			gift(s, in.readInt(), in.readShort(), in.readByte());
			return true;
		case 60:
			areaStatus(s, in.readByte());
			return true;
		case -38:
			eat(s, in.readShort());
			return true;
		case -21:
			friendRequest(s, in.readInt());
			return true;
		case -19:
			friendAnswer(s, in.readInt(), in.readBoolean());
			return true;
		case -20:
			removeFriend(s.account, in.readInt());
			return true;
		case -18:
			friendList(s);
			return true;
		case -22:
			info(s, in.readInt());
			return true;
		case -6:
			privateChat(s, in.readInt(), in.readUTF());
			return true;
		case 30:
		case 31:
			ranking(s, cmd, in.readByte());
			return true;
		default:
			return false;
		}
	}

	public void left(Session s) {
		leave(s);
	}

	// ========== PARKS =========

	private synchronized Spot spot(Session s) {
		return (Spot) spots.get(s);
	}

	/** The park the player stands in, or -1 (for FishingService). */
	synchronized int parkOf(Session s) {
		Spot spot = spot(s);
		return spot == null ? -1 : spot.park;
	}

	/** The sessions in the player's park area, the player too; none when it is in no park (for FishingService). */
	synchronized Vector area(Session s) {
		Spot spot = spot(s);
		return spot == null ? new Vector() : around(spot, null);
	}

	/** The sessions in the same park area as spot, other than except (null for all). */
	private synchronized Vector around(Spot spot, Session except) {
		Vector v = new Vector();
		for (Enumeration e = spots.keys(); e.hasMoreElements();) {
			Session other = (Session) e.nextElement();
			Spot o = (Spot) spots.get(other);
			if (other != except && o.park == spot.park && o.area == spot.area) {
				v.addElement(other);
			}
		}
		return v;
	}

	private void sendAll(Vector sessions, Packet.Out p) {
		for (int i = 0; i < sessions.size(); i++) {
			((Session) sessions.elementAt(i)).send(p);
		}
	}

	private synchronized int count(int park, int area) {
		int n = 0;
		for (Enumeration e = spots.elements(); e.hasMoreElements();) {
			Spot o = (Spot) e.nextElement();
			if (o.park == park && o.area == area) {
				n++;
			}
		}
		return n;
	}

	/** 50: enter a park area (-1: the first with room). A full area answers area -1. */
	private void join(Session s, int park, int area, int x, int y) throws IOException {
		Spot spot;
		synchronized (this) {
			if (area == -1) {
				for (int a = 0; a < areas && area == -1; a++) {
					if (count(park, a) < capacity) {
						area = a;
					}
				}
			} else if (area < 0 || area >= areas || count(park, area) >= capacity) {
				Spot old = spot(s);
				if (old == null || old.park != park || old.area != area) {
					area = -1;
				}
			}
			if (area == -1) {
				s.send(new Packet.Out(50).b(park).b(-1));
				return;
			}
			leave(s);
			spot = new Spot();
			spot.park = park;
			spot.area = area;
			spot.x = x;
			spot.y = y;
			spots.put(s, spot);
		}
		Vector others = around(spot, s);
		Packet.Out out = new Packet.Out(50).b(park).b(area).s(x).s(y).b(others.size());
		for (int i = 0; i < others.size(); i++) {
			Session o = (Session) others.elementAt(i);
			Spot os = spot(o);
			o.account.writeLook(out);
			out.s(os.x).s(os.y).b(os.direction);
		}
		for (int i = 0; i < others.size(); i++) {
			out.b(spot((Session) others.elementAt(i)).state);
		}
		s.send(out);
		System.out.println("stand-in: " + s + " in park " + park + " area " + area + " with " + others.size() + " others");
		Packet.Out arrive = new Packet.Out(51);
		s.account.writeLook(arrive);
		arrive.s(x).s(y);
		sendAll(others, arrive);
	}

	/** Leaves the park the player is in, if any: the others there see it go (53). */
	private void leave(Session s) {
		Spot spot;
		synchronized (this) {
			spot = (Spot) spots.remove(s);
		}
		if (spot != null && s.account != null) {
			System.out.println("stand-in: " + s + " left park " + spot.park + " area " + spot.area);
			try {
				sendAll(around(spot, s), new Packet.Out(53).i(s.account.id));
			} catch (IOException e) {
				// cannot happen: the packet is written to memory
			}
		}
	}

	private void move(Session s, int x, int y, int direction) throws IOException {
		Spot spot = spot(s);
		if (spot == null) {
			return;
		}
		spot.x = x;
		spot.y = y;
		spot.direction = direction;
		sendAll(around(spot, s), new Packet.Out(54).i(s.account.id).s(x).s(y).b(direction));
	}

	/** 55: public chat, to everybody in the area, the speaker too (its bubble comes from this). */
	private void chat(Session s, String text) throws IOException {
		Spot spot = spot(s);
		if (spot == null) {
			return;
		}
		System.out.println("stand-in: " + s + " says " + text);
		sendAll(around(spot, null), new Packet.Out(55).i(s.account.id).u(text));
	}

	/** 57: a pose (below 100) or a mood (100 + mood). */
	private void status(Session s, int value) throws IOException {
		Spot spot = spot(s);
		if (spot == null) {
			return;
		}
		if (value >= 100) {
			spot.mood = value - 100;
		} else {
			spot.state = value;
		}
		sendAll(around(spot, s), new Packet.Out(57).i(s.account.id).b(value));
	}

	/** 60: the state of each area of a park: 2 room, 1 half full or more, 0 full. */
	private void areaStatus(Session s, int park) throws IOException {
		Packet.Out out = new Packet.Out(60).b(areas);
		for (int a = 0; a < areas; a++) {
			int n = count(park, a);
			out.b(n >= capacity ? 0 : (n * 2 >= capacity ? 1 : 2));
		}
		s.send(out);
	}

	/** The session of a player in the same park area, or null. */
	private Session neighbour(Session s, int id) {
		Spot spot = spot(s);
		if (spot == null) {
			return null;
		}
		Vector v = around(spot, s);
		for (int i = 0; i < v.size(); i++) {
			Session o = (Session) v.elementAt(i);
			if (o.account.id == id) {
				return o;
			}
		}
		return null;
	}

	/** 59: flowers (0), hit (100) or kiss (101) aimed at another player in the area. */
	private void interact(Session s, int targetId, int code) throws IOException {
		Session t = neighbour(s, targetId);
		Account a = s.account;
		String refusal = null;
		if (t == null) {
			refusal = "Người này không còn ở đây.";
		} else if (code == 0 && a.money < FLOWER_PRICE) {
			refusal = "Bạn không đủ tiền";
		} else if (code == 100 && a.stats[3] < 10) {
			refusal = "Bạn đang đói bụng. Hãy đi kiếm gì ăn đi.";
		} else if (code == 100 && a.stats[1] >= 80) {
			refusal = "Đừng hung dữ quá.";
		} else if (code == 101 && a.kind == t.account.kind) {
			refusal = "Bạn không được hôn người cùng giới tính.";
		} else if (code != 0 && code != 100 && code != 101) {
			refusal = "Không thực hiện được.";
		}
		if (refusal != null) {
			s.send(new Packet.Out(59).i(a.id).i(targetId).s(-1).u(refusal));
			return;
		}
		Account b = t.account;
		// the stats (T.Thiện, G.Rối, V.Vẻ, S.Khỏe, S.Điệu) the act changes
		if (code == 0) {
			a.money -= FLOWER_PRICE;
			// the money change (-33), as the client shows the price
			s.send(new Packet.Out(-33).i(-FLOWER_PRICE).b(1));
			add(a, 0, 5);
			add(b, 2, 3);
		} else if (code == 100) {
			add(a, 1, 10);
			add(a, 3, -5);
			add(b, 3, -10);
		} else {
			add(a, 2, 2);
			add(b, 2, 2);
		}
		System.out.println("stand-in: " + a.name + (code == 0 ? " throws flowers at " : code == 100 ? " hits " : " kisses ") + b.name);
		sendAll(around(spot(s), null), new Packet.Out(59).i(a.id).i(b.id).s(code));
		sendStats(s);
		sendStats(t);
	}

	/** 58: a gift of a wearable item to another player in the area, paid in xu (1) or lượng (2). */
	private void gift(Session s, int targetId, int code, int currency) throws IOException {
		Session t = neighbour(s, targetId);
		Account a = s.account;
		Catalog.Item item = server.catalog == null ? null : server.catalog.item(code);
		int price = item == null ? 0 : (currency == 1 ? item.priceXu : item.priceGold);
		String refusal = null;
		if (t == null) {
			refusal = "Người này không còn ở đây.";
		} else if (item == null || item.simple || price <= 0 || (currency != 1 && currency != 2)) {
			refusal = "Giao dịch không thành công.";
		} else if ((currency == 1 ? a.money : a.gold) < price) {
			refusal = "Bạn không đủ tiền";
		}
		if (refusal != null) {
			s.send(new Packet.Out(58).i(a.id).i(targetId).s(-1).u(refusal).i(0).b(currency));
			return;
		}
		int amount;
		if (currency == 1) {
			a.money -= price;
			amount = -price; // the payer's client adds it to its xu
		} else {
			a.gold -= price;
			amount = a.gold; // the payer's client takes it as its new lượng balance
		}
		wear(t.account, item);
		System.out.println("stand-in: " + a.name + " gives " + item.name + " to " + t.account.name);
		Vector all = around(spot(s), null);
		for (int i = 0; i < all.size(); i++) {
			Session o = (Session) all.elementAt(i);
			o.send(new Packet.Out(58).i(a.id).i(targetId).s(code).i(o == s ? amount : 0).b(currency));
		}
	}

	/** -38: buys and eats a kiosk good: its price in xu (the client adds the amount), health up. */
	private void eat(Session s, int id) throws IOException {
		Catalog.Good good = server.catalog.good(id);
		Account a = s.account;
		if (good == null || (good.kind != 4 && good.kind != 5) || a.money < good.price) {
			s.send(new Packet.Out(-38).s(-1));
			return;
		}
		a.money -= good.price;
		s.send(new Packet.Out(-38).s(id).i(-good.price));
		add(a, 3, good.price / 50);
		sendStats(s);
	}

	/** Wears item in place of the worn item of its slot, or adds it. */
	private void wear(Account account, Catalog.Item item) {
		synchronized (account.items) {
			for (int i = 0; i < account.items.size(); i++) {
				Catalog.Item worn = server.catalog.item(((Integer) account.items.elementAt(i)).intValue());
				if (worn != null && !worn.simple && worn.slot == item.slot) {
					account.items.setElementAt(new Integer(item.code), i);
					return;
				}
			}
			account.items.addElement(new Integer(item.code));
		}
	}

	private static void add(Account a, int stat, int delta) {
		int v = a.stats[stat] + delta;
		a.stats[stat] = (byte) (v < 0 ? 0 : (v > 100 ? 100 : v));
	}

	/** -22 with the player's own id: its stats, which its client shows as +n/-n. */
	private void sendStats(Session s) throws IOException {
		Packet.Out out = new Packet.Out(-22).i(s.account.id);
		for (int i = 0; i < 7; i++) {
			out.b(s.account.stats[i]);
		}
		s.send(out);
	}

	/** -22: another player's stats (T.Thiện, G.Rối, V.Vẻ, S.Khỏe, S.Điệu, level %, level), or -1. */
	private void info(Session s, int id) throws IOException {
		Account a = server.accountById(id);
		if (a == null || a.items.isEmpty()) {
			s.send(new Packet.Out(-22).i(-1));
			return;
		}
		Packet.Out out = new Packet.Out(-22).i(a.id);
		for (int i = 0; i < 7; i++) {
			out.b(a.stats[i]);
		}
		s.send(out);
	}

	// ========== PRIVATE CHAT AND FRIENDS =========

	/** -6: a private line to one player, wherever it is. */
	private void privateChat(Session s, int peerId, String text) throws IOException {
		Session peer = server.sessionOf(peerId);
		if (peer == null) {
			Account a = server.accountById(peerId);
			s.send(new Packet.Out(-9).u((a == null ? "Người này" : a.name) + " không trực tuyến."));
			return;
		}
		peer.send(new Packet.Out(-6).i(s.account.id).u(s.account.name).u(text));
	}

	private void friendRequest(Session s, int targetId) throws IOException {
		Session t = server.sessionOf(targetId);
		if (t == null || targetId == s.account.id || s.account.friends.contains(new Integer(targetId))) {
			return;
		}
		synchronized (this) {
			requests.put(s.account.id + ">" + targetId, Boolean.TRUE);
		}
		System.out.println("stand-in: " + s + " asks " + t + " to be friends");
		t.send(new Packet.Out(-21).i(s.account.id).u(s.account.name));
	}

	/** -19: the answer to a friend request from requesterId; the requester hears it. */
	private void friendAnswer(Session s, int requesterId, boolean accept) throws IOException {
		synchronized (this) {
			if (requests.remove(requesterId + ">" + s.account.id) == null) {
				return;
			}
		}
		Account requester = server.accountById(requesterId);
		if (requester == null) {
			return;
		}
		System.out.println("stand-in: " + s + (accept ? " accepts " : " declines ") + requester.name);
		if (accept) {
			befriend(requester, s.account.id);
			befriend(s.account, requesterId);
		}
		Session r = server.sessionOf(requesterId);
		if (r != null) {
			r.send(new Packet.Out(-19).i(s.account.id).u(s.account.name).z(accept));
		}
	}

	private static void befriend(Account a, int id) {
		synchronized (a.friends) {
			if (!a.friends.contains(new Integer(id))) {
				a.friends.addElement(new Integer(id));
			}
		}
	}

	/** -20: the friendship ends on both sides. */
	private void removeFriend(Account a, int id) {
		a.friends.removeElement(new Integer(id));
		Account b = server.accountById(id);
		if (b != null) {
			b.friends.removeElement(new Integer(a.id));
		}
	}

	/** -18: the friends, each with its health as the energy byte and -2 as state when offline. */
	private void friendList(Session s) throws IOException {
		Vector friends = new Vector();
		synchronized (s.account.friends) {
			for (int i = 0; i < s.account.friends.size(); i++) {
				Account f = server.accountById(((Integer) s.account.friends.elementAt(i)).intValue());
				if (f != null) {
					friends.addElement(f);
				}
			}
		}
		Packet.Out out = new Packet.Out(-18).s(friends.size());
		for (int i = 0; i < friends.size(); i++) {
			Account f = (Account) friends.elementAt(i);
			Session fs = server.sessionOf(f.id);
			out.i(f.id).u(f.name).b(f.stats[3]).b(f.items.size());
			for (int k = 0; k < f.items.size(); k++) {
				out.s(((Integer) f.items.elementAt(k)).intValue());
			}
			out.b(fs == null ? -2 : fs.service);
		}
		s.send(out);
	}

	// ========== RANKINGS =========

	/** Experience from level and level %: level n spans 100 * (n + 1) points (PlayerAvatar.setExperience). */
	static int experience(Account a) {
		int level = a.stats[6];
		return 50 * level * (level + 1) + a.stats[5] * (level + 1);
	}

	/**
	 * 30 (strongest, by experience) and 31 (richest, by xu): one page of PAGE players, after the
	 * page number. (In the farm, service 10, FarmService answers them with the farm's rankings.)
	 */
	private void ranking(Session s, int cmd, int page) throws IOException {
		Vector all = server.players();
		// sorted best first, ties by id
		for (int i = 1; i < all.size(); i++) {
			Account a = (Account) all.elementAt(i);
			int j = i;
			while (j > 0 && better(cmd, a, (Account) all.elementAt(j - 1))) {
				all.setElementAt(all.elementAt(j - 1), j);
				j--;
			}
			all.setElementAt(a, j);
		}
		Packet.Out out = new Packet.Out(cmd).b(page);
		for (int i = page * PAGE; i >= 0 && i < all.size() && i < (page + 1) * PAGE; i++) {
			Account a = (Account) all.elementAt(i);
			out.i(a.id).u(a.name).i(a.money).b(a.items.size());
			for (int k = 0; k < a.items.size(); k++) {
				out.s(((Integer) a.items.elementAt(k)).intValue());
			}
			out.i(experience(a));
		}
		s.send(out);
	}

	private static boolean better(int cmd, Account a, Account b) {
		long va = cmd == 30 ? experience(a) : a.money;
		long vb = cmd == 30 ? experience(b) : b.money;
		return va > vb || (va == vb && a.id < b.id);
	}
}
