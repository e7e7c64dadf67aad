/*
 * Part of the stand-in for the game's server: the farm (service 10). It hands out the farm
 * catalogue (FarmCatalog), keeps each player's plots, animals, stores and farm level in memory
 * (the farm money is Account.farmMoney, which the top-up screen's transfer also moves), lets
 * time pass by its own clock, and answers the farm requests 51-74 and the farm rankings 30/31.
 */
package server;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

final class FarmService implements Service {
	/** Plots of a new farm, and the most the field holds (four blocks of 12). */
	static final int FIRST_PLOTS = 6, MAX_PLOTS = 48;
	static final int MAX_ANIMALS = 10;
	/** Minutes a fed animal stays full; a crop needs water again after a third of its growing time. */
	static final int FULL_MINUTES = 120;
	/** Hunger turns to diarrhoea this long after the last meal. */
	static final int SICK_MINUTES = 240;
	/** Minutes for one egg / one milk, and how many wait at most. */
	static final int EGG_MINUTES = 30, MILK_MINUTES = 60, MAX_PRODUCTS = 3;
	/** A thief takes this percent of a ripe plot, once. */
	static final int STEAL_PERCENT = 20;
	static final int PAGE = 10;

	/**
	 * The farm clock runs SPEED farm minutes per real minute (environment FARM_SPEED, default 1);
	 * tests move it on with advance().
	 */
	static int speed = 1;
	private static final long START = System.currentTimeMillis();
	private static long offset;

	static {
		try {
			speed = Math.max(1, Integer.parseInt(System.getenv("FARM_SPEED")));
		} catch (RuntimeException e) {
			speed = 1;
		}
	}

	/** Farm minutes since the server started. */
	static synchronized long now() {
		return (System.currentTimeMillis() - START) * speed / 60000 + offset;
	}

	/** Moves the farm clock on (a test hook). */
	static synchronized void advance(int minutes) {
		offset += minutes;
	}

	static final class Plot {
		int crop = -1;
		long plantedAt;
		long wateredAt;
		/** Fertility at fertileAt; it falls by half over the growing time. */
		int fertility;
		long fertileAt;
		/** When weeds and worms come (-1 none, or gone). */
		long weedsAt = -1, wormsAt = -1;
		int stolen;
		boolean harvested;
		/** Who stole from this crop. */
		final Vector thieves = new Vector();

		int growMinutes() {
			return FarmCatalog.crop(crop)[1] * 60;
		}

		long age(long now) {
			return now - plantedAt;
		}

		boolean ripe(long now) {
			return crop != -1 && !harvested && age(now) >= growMinutes() && !dead(now);
		}

		boolean dead(long now) {
			return crop != -1 && age(now) - growMinutes() > FarmCatalog.crop(crop)[2] * 60;
		}

		boolean growing(long now) {
			return crop != -1 && !harvested && age(now) < growMinutes();
		}

		int fertility(long now) {
			int f = fertility - (int) ((now - fertileAt) * 50 / growMinutes());
			return Math.max(0, Math.min(100, f));
		}

		boolean thirsty(long now) {
			return growing(now) && now - wateredAt > growMinutes() / 3;
		}

		boolean weeds(long now) {
			return crop != -1 && !harvested && weedsAt >= 0 && now >= weedsAt;
		}

		boolean worms(long now) {
			return crop != -1 && !harvested && wormsAt >= 0 && now >= wormsAt;
		}

		/** What a full harvest gives now: the yield, less for poor soil, thirst, weeds, worms and theft. */
		int yield(long now) {
			int q = FarmCatalog.crop(crop)[5] * Math.max(fertility(now), 20) / 100;
			if (thirsty(now)) {
				q -= q / 5;
			}
			if (weeds(now)) {
				q -= q / 5;
			}
			if (worms(now)) {
				q -= q / 5;
			}
			q = q * (100 - stolen) / 100;
			return Math.max(1, q);
		}
	}

	static final class Beast {
		int type;
		int uid;
		long bornAt;
		long fedAt;
		long collectedAt;
		/** Energy at energyAt; it falls by one every three minutes. */
		int energy = 100;
		long energyAt;
		long cured0At = Long.MIN_VALUE / 2, cured1At = Long.MIN_VALUE / 2;

		int growMinutes() {
			return FarmCatalog.animal(type)[3] * 60;
		}

		/** Minutes, as the client reads them (one signed byte). */
		int age(long now) {
			return (int) Math.min(127, now - bornAt);
		}

		/** 0, 1 or 2, as the client draws it. */
		int stage(long now) {
			if (type == 53) {
				return 0;
			}
			return (int) Math.min(2, age(now) / (growMinutes() / 3));
		}

		boolean hungry(long now) {
			return now - fedAt > FULL_MINUTES;
		}

		int energy(long now) {
			return (int) Math.max(0, Math.min(100, energy - (now - energyAt) / 3));
		}

		/** Diarrhoea: hungry for too long since the last cure. */
		boolean sick0(long now) {
			long t = fedAt + SICK_MINUTES;
			return now >= t && cured0At < t;
		}

		/** Flu: the energy ran out since the last cure. */
		boolean sick1(long now) {
			long t = energyAt + energy * 3L;
			return now >= t && cured1At < t;
		}

		int products(long now) {
			int every = type == 50 ? EGG_MINUTES : type == 51 ? MILK_MINUTES : 0;
			long from = Math.max(collectedAt, bornAt + growMinutes());
			if (every == 0 || now < from) {
				return 0;
			}
			return (int) Math.min(MAX_PRODUCTS, (now - from) / every);
		}

		int sellPrice(long now) {
			int p = FarmCatalog.animal(type)[1] * (stage(now) + 1) / 3;
			return sick0(now) || sick1(now) ? p / 2 : p;
		}
	}

	static final class Farm {
		final Vector plots = new Vector();
		/** Animal slots: the client's animal id is the slot, an empty slot (sold) is null. */
		final Vector animals = new Vector();
		/** Seeds (ids < 50) and tools (101-110): id -> count. */
		final Hashtable stock = new Hashtable();
		/** Crops, eggs, milk: id -> count. */
		final Hashtable products = new Hashtable();
		int xp;
		int nextUid = 1;

		Farm() {
			for (int i = 0; i < FIRST_PLOTS; i++) {
				plots.addElement(new Plot());
			}
			add(stock, 0, 3);
			add(stock, 101, 2);
		}

		int level() {
			return 1 + xp / 100;
		}
	}

	private final GameServer server;
	private final Hashtable farms = new Hashtable();
	private final Random random = new Random();

	FarmService(GameServer server) {
		this.server = server;
	}

	/** The player's farm, made on first use. */
	synchronized Farm farmOf(Account a) {
		Farm f = (Farm) farms.get(new Integer(a.id));
		if (f == null) {
			f = new Farm();
			farms.put(new Integer(a.id), f);
		}
		return f;
	}

	static int count(Hashtable h, int id) {
		Integer n = (Integer) h.get(new Integer(id));
		return n == null ? 0 : n.intValue();
	}

	static void add(Hashtable h, int id, int n) {
		int c = count(h, id) + n;
		if (c <= 0) {
			h.remove(new Integer(id));
		} else {
			h.put(new Integer(id), new Integer(c));
		}
	}

	public boolean handle(Session s, int cmd, Packet.In in) throws IOException {
		if (s.account == null || s.service != 10) {
			return false;
		}
		synchronized (this) {
			switch (cmd) {
			case 51:
				s.send(FarmCatalog.manifest());
				return true;
			case 54: {
				int id = in.readShort();
				if (id >= 0 && id < FarmCatalog.IMAGES.length) {
					s.send(FarmCatalog.image(id));
				}
				return true;
			}
			case 55:
				s.send(FarmCatalog.frames());
				return true;
			case 56:
				s.send(FarmCatalog.catalogue());
				return true;
			case 60:
				inventory(s);
				return true;
			case 61:
				enter(s, in.readInt());
				return true;
			case 62:
				buy(s, in.readByte(), in.readByte(), in.readByte());
				return true;
			case 63:
				sellAll(s);
				return true;
			case 64:
				plant(s, in.readInt(), in.readByte(), in.readByte());
				return true;
			case 65:
				use(s, in.readInt(), in.readByte(), in.readUnsignedByte());
				return true;
			case 66:
				harvest(s, in.readInt(), in.readByte());
				return true;
			case 69:
				landPrice(s, in.readInt());
				return true;
			case 70:
				buyLand(s, in.readInt(), in.readByte());
				return true;
			case 71:
				buyAnimal(s, in.readByte(), in.readByte());
				return true;
			case 72:
				animalPrice(s, in.readInt(), in.readByte());
				return true;
			case 73:
				sellAnimal(s, in.readInt(), in.readByte());
				return true;
			case 74:
				collect(s, in.readInt(), in.readByte());
				return true;
			case 30:
			case 31:
				ranking(s, cmd, in.readByte());
				return true;
			default:
				return false;
			}
		}
	}

	public void left(Session s) {
	}

	private static void refuse(Session s, String text) throws IOException {
		s.send(new Packet.Out(-9).u(text));
	}

	/** 60: seeds and tools, products, farm money, farm level and rank. */
	private void inventory(Session s) throws IOException {
		Farm f = farmOf(s.account);
		Packet.Out out = new Packet.Out(60).b(f.stock.size());
		for (Enumeration e = f.stock.keys(); e.hasMoreElements();) {
			Integer id = (Integer) e.nextElement();
			out.b(id.intValue()).s(count(f.stock, id.intValue()));
		}
		out.b(f.products.size());
		for (Enumeration e = f.products.keys(); e.hasMoreElements();) {
			Integer id = (Integer) e.nextElement();
			out.b(id.intValue()).s(count(f.products, id.intValue()));
		}
		out.i(s.account.farmMoney).b(f.level()).b(rank(s.account));
		s.send(out);
	}

	/** Whether a may go to the farm of owner (its own, or a friend's). */
	private static boolean mayVisit(Account a, int owner) {
		return owner == a.id || a.friends.contains(new Integer(owner));
	}

	/** The farm the request names, or null (after telling the player) when it may not be used. */
	private Farm farmFor(Session s, int owner) throws IOException {
		Account o = server.accountById(owner);
		if (o == null || !mayVisit(s.account, owner)) {
			refuse(s, "Không vào được nông trại.");
			return null;
		}
		return farmOf(o);
	}

	/** 61: the farm's plots and animals, as the clock has them now. */
	private void enter(Session s, int owner) throws IOException {
		Farm f = farmFor(s, owner);
		if (f == null) {
			return;
		}
		long now = now();
		Packet.Out out = new Packet.Out(61).i(owner).b(f.plots.size());
		for (int i = 0; i < f.plots.size(); i++) {
			Plot p = (Plot) f.plots.elementAt(i);
			out.b(p.crop);
			if (p.crop != -1) {
				out.s((int) Math.min(Short.MAX_VALUE, p.age(now))).b(p.fertility(now)).b(p.harvested ? 100 : p.stolen)
						.z(p.thirsty(now)).z(p.weeds(now)).z(p.worms(now));
			}
		}
		out.b(f.animals.size());
		for (int i = 0; i < f.animals.size(); i++) {
			Beast b = (Beast) f.animals.elementAt(i);
			if (b == null) {
				out.b(-1);
				continue;
			}
			out.b(b.type).i(b.uid).b(b.age(now)).b(b.products(now)).b(b.energy(now)).z(b.hungry(now))
					.z(b.sick0(now)).z(b.sick1(now));
		}
		s.send(out);
	}

	/** Pays from the farm money (currency 1) or lượng (2); false, after telling the player, when short. */
	private static boolean pay(Session s, int currency, int cost) throws IOException {
		Account a = s.account;
		int have = currency == 1 ? a.farmMoney : currency == 2 ? a.gold : -1;
		if (cost <= 0 || have < cost) {
			refuse(s, "Bạn không đủ tiền");
			return false;
		}
		if (currency == 1) {
			a.farmMoney -= cost;
		} else {
			a.gold -= cost;
		}
		return true;
	}

	private static int balance(Account a, int currency) {
		return currency == 1 ? a.farmMoney : a.gold;
	}

	/** 62: seeds or tools. */
	private void buy(Session s, int id, int amount, int currency) throws IOException {
		int[] c = FarmCatalog.crop(id);
		int[] t = FarmCatalog.tool(id);
		if ((c == null && t == null) || (currency != 1 && currency != 2)) {
			return;
		}
		if (amount <= 0) {
			refuse(s, "Chưa chọn số lượng.");
			return;
		}
		int unit = c != null ? (currency == 1 ? c[3] : c[4]) : (currency == 1 ? t[1] : t[2]);
		if (!pay(s, currency, unit * amount)) {
			return;
		}
		add(farmOf(s.account).stock, id, amount);
		s.send(new Packet.Out(62).b(id).b(amount).i(balance(s.account, currency)).b(currency));
	}

	/** 63: every product, at its price, into the farm money. */
	private void sellAll(Session s) throws IOException {
		Farm f = farmOf(s.account);
		int profit = 0;
		for (Enumeration e = f.products.keys(); e.hasMoreElements();) {
			Integer id = (Integer) e.nextElement();
			profit += count(f.products, id.intValue()) * FarmCatalog.productPrice(id.intValue());
		}
		f.products.clear();
		s.account.farmMoney += profit;
		s.send(new Packet.Out(63).i(profit).i(s.account.farmMoney));
	}

	private static Plot plot(Farm f, int index) {
		return index >= 0 && index < f.plots.size() ? (Plot) f.plots.elementAt(index) : null;
	}

	/** 64: plant a seed from the store (own farm), or clear a plot (-1). */
	private void plant(Session s, int owner, int index, int crop) throws IOException {
		Farm f = farmFor(s, owner);
		Plot p = f == null ? null : plot(f, index);
		if (p == null) {
			return;
		}
		long now = now();
		if (crop == -1) {
			if (owner != s.account.id && p.crop != -1 && !p.harvested && !p.dead(now)) {
				refuse(s, "Không được phá cây của người khác.");
				return;
			}
			p.crop = -1;
			p.harvested = false;
			s.send(new Packet.Out(64).i(owner).b(index).b(-1));
			return;
		}
		if (owner != s.account.id) {
			refuse(s, "Không được trồng cây ở nông trại người khác.");
			return;
		}
		Farm mine = farmOf(s.account);
		if (p.crop != -1) {
			refuse(s, "Ô đất đã có cây.");
			return;
		}
		if (FarmCatalog.crop(crop) == null || count(mine.stock, crop) <= 0) {
			refuse(s, "Kho đã hết giống.");
			return;
		}
		add(mine.stock, crop, -1);
		p.crop = crop;
		p.plantedAt = now;
		p.wateredAt = now;
		p.fertility = 100;
		p.fertileAt = now;
		p.stolen = 0;
		p.harvested = false;
		p.thieves.removeAllElements();
		int grow = p.growMinutes();
		p.weedsAt = random.nextBoolean() ? now + 1 + random.nextInt(grow) : -1;
		p.wormsAt = random.nextBoolean() ? now + 1 + random.nextInt(grow) : -1;
		s.send(new Packet.Out(64).i(owner).b(index).b(crop));
	}

	/** 65: water (100) or an item on a plot (101-103), or on an animal (104-110). */
	private void use(Session s, int owner, int target, int item) throws IOException {
		Farm f = farmFor(s, owner);
		if (f == null) {
			return;
		}
		Farm mine = farmOf(s.account);
		long now = now();
		if (item != 100 && count(mine.stock, item) <= 0) {
			refuse(s, "Bạn không có vật phẩm này.");
			return;
		}
		Packet.Out out = new Packet.Out(65).b(target).b(item);
		if (item <= 103) {
			Plot p = plot(f, target);
			if (p == null) {
				return;
			}
			if (item != 100 && (p.crop == -1 || p.harvested || p.dead(now))) {
				refuse(s, "Không có cây.");
				return;
			}
			switch (item) {
			case 100:
				p.wateredAt = now;
				break;
			case 101:
				if (p.fertility(now) >= 100) {
					refuse(s, "Cây đã đủ phân.");
					return;
				}
				p.fertility = Math.min(100, p.fertility(now) + 30);
				p.fertileAt = now;
				out.b(p.fertility);
				break;
			case 102:
				if (!p.worms(now)) {
					refuse(s, "Không có sâu.");
					return;
				}
				p.wormsAt = -1;
				break;
			case 103:
				if (!p.weeds(now)) {
					refuse(s, "Không có cỏ.");
					return;
				}
				p.weedsAt = -1;
				break;
			}
		} else {
			Beast b = target >= 0 && target < f.animals.size() ? (Beast) f.animals.elementAt(target) : null;
			if (b == null || item > 110) {
				return;
			}
			if (item >= 107) {
				if (item - 107 != b.type - 50) {
					refuse(s, "Con vật này không ăn thức ăn đó.");
					return;
				}
				b.fedAt = now;
			} else if (item == 104) {
				if (b.energy(now) >= 100) {
					refuse(s, "Không cần thuốc bổ");
					return;
				}
				b.energy = Math.min(100, b.energy(now) + 40);
				b.energyAt = now;
				out.b(b.energy);
			} else if (item == 105) {
				if (!b.sick0(now)) {
					refuse(s, "Không có bệnh");
					return;
				}
				b.cured0At = now;
			} else {
				if (!b.sick1(now)) {
					refuse(s, "Không có bệnh");
					return;
				}
				b.cured1At = now;
			}
		}
		if (item != 100) {
			add(mine.stock, item, -1);
		}
		s.send(out);
	}

	/** The first fed dog of the farm, or null: a fed dog catches thieves. */
	private static Beast watchDog(Farm f, long now) {
		for (int i = 0; i < f.animals.size(); i++) {
			Beast b = (Beast) f.animals.elementAt(i);
			if (b != null && b.type == 53 && !b.hungry(now)) {
				return b;
			}
		}
		return null;
	}

	/** 66: the owner harvests a ripe plot; a friend steals a part of it, unless the dog catches him. */
	private void harvest(Session s, int owner, int index) throws IOException {
		Farm f = farmFor(s, owner);
		Plot p = f == null ? null : plot(f, index);
		if (p == null) {
			return;
		}
		long now = now();
		if (!p.ripe(now)) {
			refuse(s, p.dead(now) ? "Cây đã chết." : "Cây chưa chín.");
			return;
		}
		Farm mine = farmOf(s.account);
		int q;
		if (owner == s.account.id) {
			q = p.yield(now);
			p.harvested = true;
		} else {
			if (p.stolen >= STEAL_PERCENT * 2 || p.thieves.contains(new Integer(s.account.id))) {
				refuse(s, "Đừng tham lam quá.");
				return;
			}
			if (watchDog(f, now) != null) {
				s.send(new Packet.Out(67).i(owner));
				return;
			}
			q = Math.max(1, FarmCatalog.crop(p.crop)[5] * STEAL_PERCENT / 100);
			p.stolen += STEAL_PERCENT;
			p.thieves.addElement(new Integer(s.account.id));
		}
		add(mine.products, p.crop, q);
		mine.xp += q;
		s.send(new Packet.Out(66).b(index).s(q));
	}

	private static int landPrice(Farm f, int currency) {
		int n = f.plots.size() - FIRST_PLOTS + 1;
		return currency == 1 ? 500 * n : n;
	}

	/** 69: the price of the next plot. */
	private void landPrice(Session s, int owner) throws IOException {
		Farm f = farmOf(s.account);
		if (owner != s.account.id) {
			refuse(s, "Chỉ mua được đất cho nông trại của bạn.");
			return;
		}
		if (f.plots.size() >= MAX_PLOTS) {
			refuse(s, "Nông trại đã hết chỗ.");
			return;
		}
		s.send(new Packet.Out(69).u("Mở thêm ô đất với giá " + landPrice(f, 1) + " xu hoặc " + landPrice(f, 2)
				+ " lượng?"));
	}

	/** 70: one more plot. */
	private void buyLand(Session s, int owner, int currency) throws IOException {
		Farm f = farmOf(s.account);
		if (owner != s.account.id || f.plots.size() >= MAX_PLOTS || (currency != 1 && currency != 2)) {
			return;
		}
		if (!pay(s, currency, landPrice(f, currency))) {
			return;
		}
		f.plots.addElement(new Plot());
		s.send(new Packet.Out(70).i(owner).i(balance(s.account, currency)).b(currency));
	}

	/** 71: an animal of the kind, into the first free slot. */
	private void buyAnimal(Session s, int kind, int currency) throws IOException {
		int[] a = FarmCatalog.animal(kind);
		if (a == null || (currency != 1 && currency != 2)) {
			return;
		}
		Farm f = farmOf(s.account);
		int slot = f.animals.indexOf(null);
		int live = f.animals.size() - countNulls(f.animals);
		if (live >= MAX_ANIMALS) {
			refuse(s, "Chuồng trại đã đầy.");
			return;
		}
		if (kind == 53 && hasKind(f, 53)) {
			refuse(s, "Nông trại đã có chó.");
			return;
		}
		if (!pay(s, currency, currency == 1 ? a[1] : a[2])) {
			return;
		}
		long now = now();
		Beast b = new Beast();
		b.type = kind;
		b.uid = f.nextUid++;
		b.bornAt = now;
		b.fedAt = now;
		b.collectedAt = now;
		b.energyAt = now;
		if (slot < 0) {
			f.animals.addElement(b);
		} else {
			f.animals.setElementAt(b, slot);
		}
		s.send(new Packet.Out(71).b(kind).i(balance(s.account, currency)).b(currency));
	}

	private static int countNulls(Vector v) {
		int n = 0;
		for (int i = 0; i < v.size(); i++) {
			if (v.elementAt(i) == null) {
				n++;
			}
		}
		return n;
	}

	private static boolean hasKind(Farm f, int kind) {
		for (int i = 0; i < f.animals.size(); i++) {
			Beast b = (Beast) f.animals.elementAt(i);
			if (b != null && b.type == kind) {
				return true;
			}
		}
		return false;
	}

	private static Beast ownAnimal(Session s, Farm f, int owner, int id) throws IOException {
		if (owner != s.account.id) {
			refuse(s, "Không được bán vật nuôi của người khác.");
			return null;
		}
		return id >= 0 && id < f.animals.size() ? (Beast) f.animals.elementAt(id) : null;
	}

	/** 72: the question with the price. */
	private void animalPrice(Session s, int owner, int id) throws IOException {
		Beast b = ownAnimal(s, farmOf(s.account), owner, id);
		if (b == null) {
			return;
		}
		String name = FarmCatalog.ANIMAL_NAMES[b.type - 50].toLowerCase();
		s.send(new Packet.Out(72).b(id).u("Bán con " + name + " này với giá " + b.sellPrice(now()) + " xu?"));
	}

	/** 73: the animal leaves its slot, its price goes into the farm money. */
	private void sellAnimal(Session s, int owner, int id) throws IOException {
		Farm f = farmOf(s.account);
		Beast b = ownAnimal(s, f, owner, id);
		if (b == null) {
			return;
		}
		s.account.farmMoney += b.sellPrice(now());
		f.animals.setElementAt(null, id);
		s.send(new Packet.Out(73).i(owner).b(id).i(s.account.farmMoney));
	}

	/** 74: the eggs or milk of one animal; a friend takes one, unless the dog catches him. */
	private void collect(Session s, int owner, int id) throws IOException {
		Farm f = farmFor(s, owner);
		if (f == null) {
			return;
		}
		Beast b = id >= 0 && id < f.animals.size() ? (Beast) f.animals.elementAt(id) : null;
		long now = now();
		int q = b == null ? 0 : b.products(now);
		if (q <= 0) {
			s.send(new Packet.Out(74).b(id).s(0));
			return;
		}
		if (owner != s.account.id) {
			if (watchDog(f, now) != null) {
				s.send(new Packet.Out(67).i(owner));
				return;
			}
			q = 1;
			int every = b.type == 50 ? EGG_MINUTES : MILK_MINUTES;
			b.collectedAt = Math.max(b.collectedAt, b.bornAt + b.growMinutes()) + every;
		} else {
			b.collectedAt = now;
		}
		Farm mine = farmOf(s.account);
		add(mine.products, b.type, q);
		mine.xp += q;
		s.send(new Packet.Out(74).b(id).s(q));
	}

	// ========== RANKINGS =========

	private Vector farmers() {
		Vector all = new Vector();
		synchronized (server) {
			for (Enumeration e = server.accounts.elements(); e.hasMoreElements();) {
				Account a = (Account) e.nextElement();
				if (!a.items.isEmpty() || farms.containsKey(new Integer(a.id))) {
					all.addElement(a);
				}
			}
		}
		return all;
	}

	private long score(int cmd, Account a) {
		if (cmd == 31) {
			return a.farmMoney;
		}
		Farm f = (Farm) farms.get(new Integer(a.id));
		return f == null ? 0 : f.xp;
	}

	private void sort(Vector all, int cmd) {
		for (int i = 1; i < all.size(); i++) {
			Account a = (Account) all.elementAt(i);
			int j = i;
			while (j > 0 && better(cmd, a, (Account) all.elementAt(j - 1))) {
				all.setElementAt(all.elementAt(j - 1), j);
				j--;
			}
			all.setElementAt(a, j);
		}
	}

	private boolean better(int cmd, Account a, Account b) {
		long va = score(cmd, a);
		long vb = score(cmd, b);
		return va > vb || (va == vb && a.id < b.id);
	}

	/** The player's place among the farmers by farm experience (1 = first). */
	private int rank(Account a) {
		Vector all = farmers();
		sort(all, 30);
		return Math.min(127, all.indexOf(a) + 1);
	}

	/**
	 * 30 "Thần nông" (by farm experience) and 31 "Phú nông" (by farm money): one page, after the
	 * page number; each farmer with farm money, look, farm level and level %.
	 */
	private void ranking(Session s, int cmd, int page) throws IOException {
		Vector all = farmers();
		sort(all, cmd);
		Packet.Out out = new Packet.Out(cmd).b(page);
		for (int i = page * PAGE; i >= 0 && i < all.size() && i < (page + 1) * PAGE; i++) {
			Account a = (Account) all.elementAt(i);
			Farm f = (Farm) farms.get(new Integer(a.id));
			int xp = f == null ? 0 : f.xp;
			out.i(a.id).u(a.name).i(a.farmMoney).b(a.items.size());
			for (int k = 0; k < a.items.size(); k++) {
				out.s(((Integer) a.items.elementAt(k)).intValue());
			}
			out.b(1 + xp / 100).b(xp % 100);
		}
		s.send(out);
	}
}
