/*
 * Part of the stand-in for the game's server, not the real one: fishing in the ecology area (parks
 * 13 "Khu sinh thái" and its lakes 14-16, service 9). It sells the rods, picks the fish that bites,
 * judges the catch from what the client reports, keeps each player's creel and fishing experience,
 * buys the fish back, and relays to the others in the park area what they see of an angler.
 */
package server;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Requests (FishingSender, service 9): 86 start (walked into the water), 82 line cast, 84 result of
 * the reeling (z: the client's game was won), 85 done (the catch was shown), 88 a player's fishing
 * info; the park menu's chat commands "cauca" (the rods on offer, -49) and "banca" (sell the creel);
 * -24 buying a rod. Answers and relays: 86 z [U refusal]; 82/83/84/85 i angler to everybody in the
 * park area; 87 for the anglers already there when someone arrives; 88 i id, b vip, b award, i xu,
 * s fishing level.
 *
 * It sits in front of ParkService: it watches the park joins (50), moves (54) and service switches
 * (-1) there without taking them.
 */
final class FishingService implements Service {
	static final int FIRST_PARK = 13;
	static final int LAST_PARK = 16;
	/** The slot (WearableItem.slot) of a rod: Rope reads the rod tip from frames 3 and 14. */
	static final int ROD_SLOT = 70;
	/**
	 * The category (kind) of the rods and of the fish: no shop lists it (ItemShop lists the
	 * wearables whose kind is its shop number, 1-3 and 6-8).
	 */
	static final int ROD_KIND = 10;
	static final int FISH_KIND = 7;

	/** What an angler is doing. */
	static final int IDLE = 0, READY = 1, CAST = 2, HOOKED = 3, LANDED = 4;

	/** A rod: its code and how much it helps (added to the catch threshold of every bite). */
	static final class Rod {
		final int code;
		final int grip;

		Rod(int code, int grip) {
			this.code = code;
			this.grip = grip;
		}
	}

	/**
	 * A fish: what the fishmonger pays (a catch gives a tenth of it as fishing experience), how fast
	 * it pulls the line back (the client's drain rate per update), how much a right key wins back
	 * (the catch threshold) and how often it bites (weight).
	 */
	static final class Fish {
		final int code;
		final String name;
		final int price;
		final int drain;
		final int threshold;
		final int weight;

		Fish(int code, String name, int price, int drain, int threshold, int weight) {
			this.code = code;
			this.name = name;
			this.price = price;
			this.drain = drain;
			this.threshold = threshold;
			this.weight = weight;
		}
	}

	/** One angler (a session): its state, the fish on its line and when it bit. */
	static final class Angler {
		int state = IDLE;
		Fish fish;
		long bitAt;
		TimerTask bite;
		/** Where the player's last move (50, 54) took it, and when the others' copy of it gets there. */
		int x;
		int y;
		long arrives;
	}

	/** A player's catch over its sessions: the fish not sold yet, the experience and the prize fish. */
	static final class Creel {
		final Vector fish = new Vector();
		int experience;
		int prizes;
	}

	private final GameServer server;
	private final Vector rods = new Vector();
	private final Vector fishes = new Vector();
	private int totalWeight;
	private final Hashtable anglers = new Hashtable();
	private final Hashtable creels = new Hashtable();
	private final Timer timer = new Timer("fishing", true);
	final Random random = new Random();
	/** Seconds from the cast until a fish bites: at least the line's flight (about three seconds). */
	int biteDelay = 4;
	int biteSpread = 5;

	FishingService(GameServer server) {
		this.server = server;
		Catalog c = server.catalog;
		rod(c, 400, "Cần câu tre", 0x9C6B30, 0).price(2000, 0);
		rod(c, 401, "Cần câu máy", 0x404850, 10).price(15000, 5);
		fish(c, new Fish(410, "cá rô", 100, 1, 50, 40), 0x8FA0A0);
		fish(c, new Fish(411, "cá chép", 300, 1, 40, 25), 0xE09040);
		fish(c, new Fish(412, "cá trê", 500, 2, 45, 15), 0x505040);
		fish(c, new Fish(413, "cá lóc", 800, 2, 40, 10), 0x406040);
		fish(c, new Fish(414, "cá trắm", 1200, 2, 35, 7), 0x607890);
		fish(c, new Fish(415, "cá vàng", 3000, 3, 40, 3), 0xFFD020);
	}

	/**
	 * A rod in flat colour: held upright while standing and walking, out over the water in the
	 * fishing frame (3, tip at its right end) and raised in the reeling frame (14).
	 */
	private Catalog.Item rod(Catalog c, int code, String name, int rgb, int grip) {
		int image = c.image(24, 24, rgb);
		int upright = c.frame(image, 0, 0, 2, 22);
		int out = c.frame(image, 0, 0, 22, 2);
		int raised = c.frame(image, 0, 0, 16, 3);
		int[] frames = new int[Catalog.FRAMES];
		int[] ox = new int[Catalog.FRAMES];
		int[] oy = new int[Catalog.FRAMES];
		for (int i = 0; i < Catalog.FRAMES; i++) {
			frames[i] = upright;
			ox[i] = 7;
			oy[i] = -38 - (i == 1 || i == 2 ? 1 : 0);
		}
		frames[3] = out;
		ox[3] = 5;
		oy[3] = -24;
		frames[14] = raised;
		ox[14] = 5;
		oy[14] = -32;
		rods.addElement(new Rod(code, grip));
		return c.wearable(code, name, ROD_SLOT, Catalog.BOTH, frames, ox, oy, c.frame(image, 0, 0, 16, 16)).kind(ROD_KIND);
	}

	private void fish(Catalog c, Fish f, int rgb) {
		c.item(f.code, f.name, FISH_KIND, rgb);
		fishes.addElement(f);
		totalWeight += f.weight;
	}

	public boolean handle(Session s, int cmd, Packet.In in) throws IOException {
		if (s.account == null || (cmd >= 82 && cmd <= 88 && s.service != 9)) {
			// the fishing ids mean fishing in the park service only
			return false;
		}
		switch (cmd) {
		case -1:
		case 50:
			// Leaving the park service or going to another park ends the fishing; ParkService
			// answers. Someone arriving sees the anglers already there once it has the park.
			stop(s, false);
			if (cmd == 50) {
				in.mark(16);
				in.skipBytes(2);
				moved(s, in.readShort(), in.readShort(), true);
				in.reset();
				final Session arriving = s;
				timer.schedule(new TimerTask() {
					public void run() {
						showAnglers(arriving);
					}
				}, 500);
			}
			return false;
		case 54:
			// The angler walks away from the water ("Đóng" sends nothing): the others see it stop.
			if (angler(s).state >= CAST) {
				stop(s, true);
			}
			in.mark(16);
			moved(s, in.readShort(), in.readShort(), false);
			in.reset();
			return false;
		case 55: {
			in.mark(1 << 16);
			String text = in.readUTF();
			if (text.equals("cauca")) {
				offerRods(s);
				return true;
			}
			if (text.equals("banca")) {
				sell(s);
				return true;
			}
			in.reset();
			return false;
		}
		case -24: {
			in.mark(16);
			int code = in.readShort();
			int currency = in.readByte();
			if (rod(code) == null) {
				in.reset();
				return false;
			}
			buyRod(s, code, currency);
			return true;
		}
		case 86:
			start(s);
			return true;
		case 82:
			cast(s);
			return true;
		case 84:
			result(s, in.readBoolean());
			return true;
		case 85:
			done(s);
			return true;
		case 88:
			info(s, in.readInt());
			return true;
		case 30:
			// "Cao thủ câu cá" of the fishing sign asks for the strongest (30): at the lakes the
			// strongest are the anglers; elsewhere ParkService answers.
			if (s.service != 9 || !atTheLakes(s)) {
				return false;
			}
			topAnglers(s, in.readByte());
			return true;
		default:
			return false;
		}
	}

	public void left(Session s) {
		stop(s, false);
		synchronized (this) {
			anglers.remove(s);
		}
	}

	// ========== STATE =========

	private synchronized Angler angler(Session s) {
		Angler a = (Angler) anglers.get(s);
		if (a == null) {
			a = new Angler();
			anglers.put(s, a);
		}
		return a;
	}

	synchronized Creel creel(Account account) {
		Creel c = (Creel) creels.get(new Integer(account.id));
		if (c == null) {
			c = new Creel();
			creels.put(new Integer(account.id), c);
		}
		return c;
	}

	private ParkService park() {
		for (int i = 0; i < server.services.size(); i++) {
			if (server.services.elementAt(i) instanceof ParkService) {
				return (ParkService) server.services.elementAt(i);
			}
		}
		return null;
	}

	private boolean atTheLakes(Session s) {
		int p = s.service == 9 ? park().parkOf(s) : -1;
		return p >= FIRST_PARK && p <= LAST_PARK;
	}

	private static void sendAll(Vector sessions, Packet.Out p) {
		for (int i = 0; i < sessions.size(); i++) {
			((Session) sessions.elementAt(i)).send(p);
		}
	}

	private Rod rod(int code) {
		for (int i = 0; i < rods.size(); i++) {
			Rod r = (Rod) rods.elementAt(i);
			if (r.code == code) {
				return r;
			}
		}
		return null;
	}

	/** The rod the player wears, or null. */
	private Rod wornRod(Account account) {
		synchronized (account.items) {
			for (int i = 0; i < account.items.size(); i++) {
				Rod r = rod(((Integer) account.items.elementAt(i)).intValue());
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private Fish fish(int code) {
		for (int i = 0; i < fishes.size(); i++) {
			Fish f = (Fish) fishes.elementAt(i);
			if (f.code == code) {
				return f;
			}
		}
		return null;
	}

	/** The angler's pose as the others see it (ParkService keeps and relays it, as for a 57 request). */
	private void pose(Session s, int state) throws IOException {
		server.dispatch(s, 57, new Packet.In(new byte[] {(byte) state}));
	}

	// ========== FISHING =========

	/** 86: walking into the water starts fishing there, with a rod in hand. */
	private void start(Session s) throws IOException {
		String refusal = null;
		if (!atTheLakes(s)) {
			refusal = "Ở đây không câu cá được.";
		} else if (wornRod(s.account) == null) {
			refusal = "Bạn cần mang cần câu. Mua cần câu ở Khu sinh thái (Menu, Câu cá).";
		}
		if (refusal != null) {
			s.send(new Packet.Out(86).z(false).u(refusal));
			return;
		}
		stop(s, true);
		angler(s).state = READY;
		s.send(new Packet.Out(86).z(true));
	}

	/** 82: the line is cast. Everybody in the area sees it; a fish bites a few seconds later. */
	private void cast(final Session s) throws IOException {
		final Angler a = angler(s);
		synchronized (a) {
			if (a.state != READY || !atTheLakes(s)) {
				return;
			}
			a.state = CAST;
			a.fish = null;
			a.bite = new TimerTask() {
				public void run() {
					bite(s, a, this);
				}
			};
			timer.schedule(a.bite, (biteDelay + random.nextInt(biteSpread + 1)) * 1000L + catchUp(a));
		}
		s.send(new Packet.Out(82).i(s.account.id));
		// The others see the pose and the line once their copy of the angler has walked to the
		// water: the line is cast from where the avatar stands then (Rope.attachTo).
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (a) {
					if (a.state < CAST) {
						return;
					}
				}
				try {
					pose(s, 2);
					Vector others = park().area(s);
					others.removeElement(s);
					sendAll(others, new Packet.Out(82).i(s.account.id));
				} catch (IOException e) {
					// cannot happen: the packets are written to memory
				}
			}
		}, catchUp(a));
	}

	/**
	 * A move (50 arrival: placed at once; 54: walked) as the other clients show it: a player's avatar
	 * walks its steps one after another, 4 px a frame on each axis, 20 frames a second.
	 */
	private void moved(Session s, int x, int y, boolean placed) {
		Angler a = angler(s);
		synchronized (a) {
			long now = System.currentTimeMillis();
			int frames = placed ? 0 : (Math.max(Math.abs(x - a.x), Math.abs(y - a.y)) + 3) / 4;
			a.arrives = Math.max(now, a.arrives) + frames * 50L;
			a.x = x;
			a.y = y;
		}
	}

	/** How long until the others' copy of the angler stands where it casts, and a little more. */
	private static long catchUp(Angler a) {
		return Math.max(0, a.arrives - System.currentTimeMillis()) + 300;
	}

	/** The bite: a fish picked by weight, its pull made easier by the rod (83 to the area). */
	private void bite(Session s, Angler a, TimerTask task) {
		Fish f;
		synchronized (a) {
			if (a.bite != task || a.state != CAST) {
				return;
			}
			int n;
			synchronized (random) {
				n = random.nextInt(totalWeight);
			}
			f = null;
			for (int i = 0; i < fishes.size() && f == null; i++) {
				Fish c = (Fish) fishes.elementAt(i);
				if (n < c.weight) {
					f = c;
				}
				n -= c.weight;
			}
			a.state = HOOKED;
			a.fish = f;
			a.bitAt = System.currentTimeMillis();
		}
		Rod rod = wornRod(s.account);
		int threshold = f.threshold + (rod == null ? 0 : rod.grip);
		try {
			sendAll(park().area(s), new Packet.Out(83).i(s.account.id).s(f.code).b(f.drain).b(threshold));
		} catch (IOException e) {
			// cannot happen: the packet is written to memory
		}
	}

	/**
	 * 84: the client's reeling game is over. A won game lands the fish, unless it came sooner than
	 * the game can be won (the reel turns only one second after the bite); a lost one lets it go.
	 */
	private void result(Session s, boolean won) throws IOException {
		Angler a = angler(s);
		int code;
		synchronized (a) {
			if (a.state != HOOKED) {
				return;
			}
			a.state = LANDED;
			code = won && System.currentTimeMillis() - a.bitAt >= 1000 ? a.fish.code : -1;
		}
		System.out.println("stand-in: " + s.account.name + (won ? " won" : " lost") + " the reeling of " + a.fish.name
				+ (code >= 0 ? ": caught" : ": got away"));
		if (code >= 0) {
			Creel c = creel(s.account);
			synchronized (c) {
				c.fish.addElement(new Integer(code));
				c.experience += a.fish.price / 10;
				if (a.fish == fishes.lastElement()) {
					c.prizes++;
				}
			}
		}
		sendAll(park().area(s), new Packet.Out(84).i(s.account.id).s(code));
	}

	/** 85: the catch has been shown: the rope goes; the client casts again by itself. */
	private void done(Session s) throws IOException {
		Angler a = angler(s);
		synchronized (a) {
			if (a.state != LANDED) {
				return;
			}
			a.state = READY;
		}
		sendAll(park().area(s), new Packet.Out(85).i(s.account.id));
	}

	/** Ends the player's fishing; with seen, the others in the area see the rope go and the pose end. */
	private void stop(Session s, boolean seen) {
		Angler a;
		synchronized (this) {
			a = (Angler) anglers.get(s);
		}
		if (a == null) {
			return;
		}
		int was;
		synchronized (a) {
			was = a.state;
			a.state = IDLE;
			a.bite = null;
		}
		if (seen && was >= CAST && s.account != null) {
			try {
				// Out of the fishing pose, a result without a fish only takes the rope away
				// (FishingScreen.onFishLost); 85 would show the fish of a bite as caught.
				pose(s, 0);
				Vector others = park().area(s);
				others.removeElement(s);
				sendAll(others, new Packet.Out(84).i(s.account.id).s(-1));
			} catch (IOException e) {
				// cannot happen: the packets are written to memory
			}
		}
	}

	/** 87 to someone arriving: each angler of the area with its line out (1), a fish on (2) or landed (3). */
	private void showAnglers(Session arriving) {
		Vector area = park().area(arriving);
		for (int i = 0; i < area.size(); i++) {
			Session o = (Session) area.elementAt(i);
			if (o == arriving) {
				continue;
			}
			Angler a;
			synchronized (this) {
				a = (Angler) anglers.get(o);
			}
			int state = a == null ? IDLE : a.state;
			if (state >= CAST) {
				try {
					arriving.send(new Packet.Out(87).i(o.account.id).b(state == CAST ? 1 : (state == HOOKED ? 2 : 3)));
				} catch (IOException e) {
					// cannot happen
				}
			}
		}
	}

	// ========== RODS, FISHMONGER, INFO =========

	/** "Câu cá" in the park menu: the rods on sale (-49 opens them in the buy list). */
	private void offerRods(Session s) throws IOException {
		if (!atTheLakes(s)) {
			s.send(new Packet.Out(-9).u("Ở đây không câu cá được."));
			return;
		}
		Packet.Out out = new Packet.Out(-49).b(ROD_KIND).u("Cần câu").s(rods.size());
		for (int i = 0; i < rods.size(); i++) {
			out.s(((Rod) rods.elementAt(i)).code);
		}
		s.send(out);
	}

	/** -24: buys a rod in xu (1) or lượng (2); it is worn at once, in place of a rod worn before. */
	private void buyRod(Session s, int code, int currency) throws IOException {
		Account a = s.account;
		Catalog.Item item = server.catalog.item(code);
		int price = currency == 1 ? item.priceXu : (currency == 2 ? item.priceGold : 0);
		if (price <= 0 || (currency == 1 ? a.money : a.gold) < price) {
			s.send(new Packet.Out(-24).s(-1));
			return;
		}
		if (currency == 1) {
			a.money -= price;
		} else {
			a.gold -= price;
		}
		Rod old = wornRod(a);
		synchronized (a.items) {
			if (old != null) {
				a.items.setElementAt(new Integer(code), a.items.indexOf(new Integer(old.code)));
			} else {
				a.items.addElement(new Integer(code));
			}
		}
		s.send(new Packet.Out(-24).s(code).i(price).b(currency));
		// the others in the area see the rod in its hand (-48 puts a worn item on or off)
		Vector others = park().area(s);
		others.removeElement(s);
		if (old != null) {
			sendAll(others, new Packet.Out(-48).i(a.id).s(old.code));
		}
		sendAll(others, new Packet.Out(-48).i(a.id).s(code));
	}

	/** "Bán cá": the fishmonger buys the whole creel (-33 adds the xu, -9 says what was sold). */
	private void sell(Session s) throws IOException {
		if (!atTheLakes(s)) {
			s.send(new Packet.Out(-9).u("Ở đây không bán cá được."));
			return;
		}
		Creel c = creel(s.account);
		int count;
		int total = 0;
		synchronized (c) {
			count = c.fish.size();
			for (int i = 0; i < count; i++) {
				total += fish(((Integer) c.fish.elementAt(i)).intValue()).price;
			}
			c.fish.removeAllElements();
		}
		if (count == 0) {
			s.send(new Packet.Out(-9).u("Bạn không có con cá nào để bán."));
			return;
		}
		s.account.money += total;
		s.send(new Packet.Out(-33).i(total).b(1));
		s.send(new Packet.Out(-9).u("Bạn đã bán " + count + " con cá, được " + total + " xu."));
	}

	/**
	 * 88: a player's fishing info: vip (the stand-in has no VIP accounts: 0), award (prize fish
	 * caught), xu, fishing level (as the client counts levels from experience, the level the top
	 * anglers list shows).
	 */
	private void info(Session s, int id) throws IOException {
		Account a = server.accountById(id);
		if (a == null) {
			return;
		}
		Creel c = creel(a);
		synchronized (c) {
			s.send(new Packet.Out(88).i(a.id).b(0).b(Math.min(c.prizes, 127)).i(a.money).s(level(c.experience)));
		}
	}

	/** The level of an experience as PlayerAvatar.setExperience counts it: level n spans 100 (n + 1). */
	static int level(int experience) {
		int level = 0;
		for (int rest = experience; rest >= 100 * (level + 1); level++) {
			rest -= 100 * (level + 1);
		}
		return level;
	}

	/**
	 * 30 at the lakes: one page (ParkService.PAGE) of the players by fishing experience, best first,
	 * in the strongest list's record (the experience last).
	 */
	private void topAnglers(Session s, int page) throws IOException {
		Vector all = server.players();
		for (int i = 1; i < all.size(); i++) {
			Account a = (Account) all.elementAt(i);
			int j = i;
			while (j > 0 && better(a, (Account) all.elementAt(j - 1))) {
				all.setElementAt(all.elementAt(j - 1), j);
				j--;
			}
			all.setElementAt(a, j);
		}
		Packet.Out out = new Packet.Out(30).b(page);
		for (int i = page * ParkService.PAGE; i >= 0 && i < all.size() && i < (page + 1) * ParkService.PAGE; i++) {
			Account a = (Account) all.elementAt(i);
			out.i(a.id).u(a.name).i(a.money).b(a.items.size());
			for (int k = 0; k < a.items.size(); k++) {
				out.s(((Integer) a.items.elementAt(k)).intValue());
			}
			out.i(creel(a).experience);
		}
		s.send(out);
	}

	private boolean better(Account a, Account b) {
		int ea = creel(a).experience;
		int eb = creel(b).experience;
		return ea > eb || (ea == eb && a.id < b.id);
	}
}
