/*
 * Part of the stand-in for the game's server: the catalogue the client downloads after login
 * (the -11 manifest, then -14 images, -15 frames, -16 items, -37 park goods, -40 map item types,
 * -41 map items). Images are blank placeholders made here, one flat colour each. Every area adds
 * its own entries from its Service constructor (server.catalog); see /work/coord/catalog.md.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

public final class Catalog {

	/** The body slots (WearableItem.slot) the character creator and the avatar drawing know. */
	public static final int PANTS = 10, SHIRT = 20, FACE = 30, EYES = 40, HAIR = 50;
	/** Gender (WearableItem.gender, PlayerAvatar.kind): 0 suits both. */
	public static final int BOTH = 0, MALE = 1, FEMALE = 2;
	/** Frames of a wearable item (PlayerAvatar: 0 standing, 1-2 walking, 3 fishing, ... 14 reeling). */
	public static final int FRAMES = 15;

	/** An image (-14): a PNG of one flat colour. */
	static final class Picture {
		final int id;
		final int width;
		final int height;
		final int rgb;
		final byte[] png;

		Picture(int id, int width, int height, int rgb) {
			this.id = id;
			this.width = width;
			this.height = height;
			this.rgb = rgb;
			this.png = png(width, height, rgb);
		}
	}

	/** A frame (-15): a region of an image. */
	public static final class Frame {
		public final int id;
		public final int image;
		public final int x;
		public final int y;
		public final int width;
		public final int height;

		Frame(int id, int image, int x, int y, int width, int height) {
			this.id = id;
			this.image = image;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * An item (-16), indexed by code. A wearable (WearableItem) has a slot, a gender,
	 * the level needed to wear it (requiredLevel), the shop map that sells it (kind) and 15
	 * frames with their offsets from the feet; a plain item (simple, groupId -2) has a kind and an
	 * icon only; a colour variant (base >= 0) draws its base's frames from its own palette image.
	 * A price above 0 puts an item on sale (xu and lượng).
	 */
	public static final class Item {
		public final int code;
		public String name;
		public int kind;
		public int slot;
		public int gender;
		public int level;
		public int priceXu;
		public int priceGold;
		public int icon;
		public boolean simple;
		public int base = -1;
		public int palette;
		public final int[] frames = new int[FRAMES];
		public final int[] offsetX = new int[FRAMES];
		public final int[] offsetY = new int[FRAMES];

		Item(int code) {
			this.code = code;
		}

		/** Puts the item on sale: its price in xu and in lượng (0 where that money cannot buy it). */
		public Item price(int xu, int gold) {
			priceXu = xu;
			priceGold = gold;
			return this;
		}

		/** The shop map that sells it (ItemShop) or, for a plain item, its category. */
		public Item kind(int kind) {
			this.kind = kind;
			return this;
		}

		/** The level (C.Độ) needed to wear it. */
		public Item level(int level) {
			this.level = level;
			return this;
		}
	}

	/** A park shop good (-37): listed under its category (kind), bought for price xu. */
	public static final class Good {
		public final int id;
		public final String name;
		public final String description;
		public final int price;
		public final int kind;
		public final int icon;

		Good(int id, String name, String description, int price, int kind, int icon) {
			this.id = id;
			this.name = name;
			this.description = description;
			this.price = price;
			this.kind = kind;
			this.icon = icon;
		}
	}

	/**
	 * A map item type (-40): drawn with frame (MapItemType.frame) at (dx, dy) from the top left of its
	 * cell, blocking the footprint cells {dx, dy} (in cells) from it.
	 */
	public static final class MapItemType {
		public final int id;
		public final String name;
		public final String description;
		public final int frame;
		public int cropType;
		public final int dx;
		public final int dy;
		public int price;
		public int quality;
		public final int[][] cells;

		MapItemType(int id, String name, String description, int frame, int dx, int dy, int[][] cells) {
			this.id = id;
			this.name = name;
			this.description = description;
			this.frame = frame;
			this.dx = dx;
			this.dy = dy;
			this.cells = cells;
		}
	}

	/** A map item (-41): a map item type placed at a cell of a map (the map file number, as GameMap.loadMap takes it). */
	public static final class MapItem {
		public final int type;
		public final int map;
		public final int col;
		public final int row;

		MapItem(int type, int map, int col, int row) {
			this.type = type;
			this.map = map;
			this.col = col;
			this.row = row;
		}
	}

	private final Vector pictures = new Vector();
	private final Hashtable pictureByLook = new Hashtable();
	private final Vector frames = new Vector();
	private final Hashtable items = new Hashtable();
	private final Vector goods = new Vector();
	private final Vector types = new Vector();
	private final Vector placed = new Vector();

	// ========== IMAGES AND FRAMES =========

	/** The id of a flat image of this size and colour (made once, then shared). */
	public synchronized int image(int width, int height, int rgb) {
		String look = width + "x" + height + "#" + Integer.toHexString(rgb & 0xFFFFFF);
		Picture p = (Picture) pictureByLook.get(look);
		if (p == null) {
			if (pictures.size() >= 254) {
				throw new IllegalStateException("the -11 manifest holds at most 254 images");
			}
			p = new Picture(pictures.size(), width, height, rgb);
			pictures.addElement(p);
			pictureByLook.put(look, p);
		}
		return p.id;
	}

	/** A frame: the region (x, y, width, height) of an image; x and y up to 127, sizes up to 255. */
	public synchronized int frame(int image, int x, int y, int width, int height) {
		Frame f = new Frame(frames.size(), image, x, y, width, height);
		frames.addElement(f);
		return f.id;
	}

	/** A frame over a whole flat image of this size and colour. */
	public synchronized int frame(int width, int height, int rgb) {
		return frame(image(width, height, rgb), 0, 0, width, height);
	}

	public synchronized Frame frameOf(int id) {
		return (Frame) frames.elementAt(id);
	}

	// ========== ITEMS (-16) =========

	/**
	 * A wearable item in one of the body slots (PANTS, SHIRT, FACE, EYES, HAIR) or an accessory (any
	 * other slot, drawn above the head), in a flat colour: a block placed on the avatar where that
	 * slot is, the same in all 15 frames except for a one-pixel bob on the two walking frames. Its
	 * icon is a 16x16 square of the colour. Not on sale until price() is set.
	 */
	public synchronized Item wearable(int code, String name, int slot, int gender, int rgb) {
		int w, h, ox, oy;
		switch (slot) {
		case PANTS:
			w = 12; h = 12; ox = -6; oy = -12;
			break;
		case SHIRT:
			w = 14; h = 12; ox = -7; oy = -24;
			break;
		case FACE:
			w = 10; h = 10; ox = -5; oy = -34;
			break;
		case EYES:
			w = 6; h = 2; ox = -3; oy = -31;
			break;
		case HAIR:
			w = 12; h = 4; ox = -6; oy = -37;
			break;
		default:
			w = 8; h = 8; ox = -4; oy = -46;
			break;
		}
		int image = image(16, 16, rgb);
		int body = frame(image, 0, 0, w, h);
		Item item = add(code, name, slot, gender);
		item.icon = frame(image, 0, 0, 16, 16);
		for (int i = 0; i < FRAMES; i++) {
			item.frames[i] = body;
			item.offsetX[i] = ox;
			item.offsetY[i] = oy - (i == 1 || i == 2 ? 1 : 0);
		}
		return item;
	}

	/**
	 * A wearable item drawn with frames of your own: frames[i], offsets (from the feet, top left of
	 * the frame) offsetX[i], offsetY[i] for i = 0..14, icon = a frame id.
	 */
	public synchronized Item wearable(int code, String name, int slot, int gender, int[] frames, int[] offsetX,
			int[] offsetY, int icon) {
		Item item = add(code, name, slot, gender);
		System.arraycopy(frames, 0, item.frames, 0, FRAMES);
		System.arraycopy(offsetX, 0, item.offsetX, 0, FRAMES);
		System.arraycopy(offsetY, 0, item.offsetY, 0, FRAMES);
		item.icon = icon;
		return item;
	}

	/**
	 * A colour variant of a wearable made with wearable(code, name, slot, gender, rgb): the base's
	 * frames in another colour, with its own code and prices (groupId = base).
	 */
	public synchronized Item variant(int code, int baseCode, int rgb) {
		Item base = item(baseCode);
		Item item = add(code, base.name, base.slot, base.gender);
		item.base = baseCode;
		Picture p = (Picture) pictures.elementAt(frameOf(base.frames[0]).image);
		item.palette = image(p.width, p.height, rgb);
		item.kind = base.kind;
		item.level = base.level;
		System.arraycopy(base.frames, 0, item.frames, 0, FRAMES);
		item.icon = base.icon;
		return item;
	}

	/**
	 * A plain item (PlainItem record, groupId -2): a name, a category (kind) and an icon frame
	 * (a 16x16 square of the colour); gifts, food, fish and the like.
	 */
	public synchronized Item item(int code, String name, int kind, int rgb) {
		Item item = add(code, name, 0, 0);
		item.simple = true;
		item.kind = kind;
		item.icon = frame(16, 16, rgb);
		return item;
	}

	private Item add(int code, String name, int slot, int gender) {
		if (code < 0 || code > Short.MAX_VALUE || items.containsKey(new Integer(code))) {
			throw new IllegalArgumentException("item code " + code + " is taken or out of range");
		}
		Item item = new Item(code);
		item.name = name;
		item.slot = slot;
		item.gender = gender;
		items.put(new Integer(code), item);
		return item;
	}

	/** The item with this code, or null. */
	public synchronized Item item(int code) {
		return (Item) items.get(new Integer(code));
	}

	/** The wearables of a slot that suit a gender (theirs or both), on sale or not. */
	public synchronized Vector wearables(int slot, int gender) {
		Vector list = new Vector();
		for (int code = 0; code <= maxCode(); code++) {
			Item item = item(code);
			if (item != null && !item.simple && item.slot == slot && (item.gender == gender || item.gender == BOTH)) {
				list.addElement(item);
			}
		}
		return list;
	}

	private int maxCode() {
		int max = -1;
		for (java.util.Enumeration e = items.keys(); e.hasMoreElements();) {
			max = Math.max(max, ((Integer) e.nextElement()).intValue());
		}
		return max;
	}

	// ========== PARK GOODS (-37), MAP ITEM TYPES (-40), MAP ITEMS (-41) =========

	/** A park shop good: id, name, description, price in xu, category (kind) and a 16x16 icon. */
	public synchronized Good good(int id, String name, String description, int price, int kind, int rgb) {
		if (good(id) != null) {
			throw new IllegalArgumentException("good " + id + " is taken");
		}
		Good g = new Good(id, name, description, price, kind, frame(16, 16, rgb));
		goods.addElement(g);
		return g;
	}

	public synchronized Good good(int id) {
		for (int i = 0; i < goods.size(); i++) {
			Good g = (Good) goods.elementAt(i);
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	/**
	 * A map item type drawn as a flat block (width x height px, at (dx, dy) from the top left of
	 * its cell), blocking the footprint cells {col offset, row offset}. At most 127 types.
	 */
	public synchronized MapItemType mapItemType(int id, String name, String description, int width, int height,
			int rgb, int dx, int dy, int[][] cells) {
		if (types.size() >= 127) {
			throw new IllegalStateException("at most 127 map item types");
		}
		MapItemType t = new MapItemType(id, name, description, frame(width, height, rgb), dx, dy, cells);
		types.addElement(t);
		return t;
	}

	/** Places a map item type at (col, row) of a map (its file number: GameMap.currentMap + 1). At most 127. */
	public synchronized MapItem mapItem(int type, int map, int col, int row) {
		if (placed.size() >= 127) {
			throw new IllegalStateException("at most 127 map items");
		}
		MapItem m = new MapItem(type, map, col, row);
		placed.addElement(m);
		return m;
	}

	// ========== THE ANSWERS =========

	/** -15: every frame. */
	synchronized Packet.Out frames() throws IOException {
		Packet.Out out = new Packet.Out(-15).s(frames.size());
		for (int i = 0; i < frames.size(); i++) {
			Frame f = (Frame) frames.elementAt(i);
			out.s(f.id).s(f.image).b(f.width).b(f.height).b(f.x).b(f.y);
		}
		return out;
	}

	/** -16: every item, in code order. */
	synchronized Packet.Out items() throws IOException {
		Packet.Out out = new Packet.Out(-16).s(items.size());
		for (int code = 0; code <= maxCode(); code++) {
			Item item = item(code);
			if (item == null) {
				continue;
			}
			out.s(item.code).i(item.priceXu).s(item.priceGold);
			if (item.simple) {
				out.s(-2).u(item.name).b(item.kind).s(item.icon);
			} else if (item.base >= 0) {
				out.s(item.base).s(item.palette);
			} else {
				out.s(-1).u(item.name).b(item.kind).b(item.slot).b(item.level).b(item.gender).s(item.icon);
				for (int i = 0; i < FRAMES; i++) {
					out.s(item.frames[i]).b(item.offsetX[i]).b(item.offsetY[i]);
				}
			}
		}
		return out;
	}

	/** -37: the park goods. */
	synchronized Packet.Out goods() throws IOException {
		Packet.Out out = new Packet.Out(-37).s(goods.size());
		for (int i = 0; i < goods.size(); i++) {
			Good g = (Good) goods.elementAt(i);
			out.s(g.id).u(g.description).u(g.name).i(g.price).b(g.kind).s(g.icon);
		}
		return out;
	}

	/** -40: the map item types. */
	synchronized Packet.Out mapItemTypes() throws IOException {
		Packet.Out out = new Packet.Out(-40).s(types.size());
		for (int i = 0; i < types.size(); i++) {
			MapItemType t = (MapItemType) types.elementAt(i);
			out.s(t.id).u(t.name).u(t.description).s(t.frame).s(t.cropType).b(t.dx).b(t.dy).i(t.price)
					.b(t.quality).b(t.cells.length);
			for (int j = 0; j < t.cells.length; j++) {
				out.b(t.cells[j][0]).b(t.cells[j][1]);
			}
		}
		return out;
	}

	/** -41: the map items. */
	synchronized Packet.Out mapItems() throws IOException {
		Packet.Out out = new Packet.Out(-41).s(placed.size());
		for (int i = 0; i < placed.size(); i++) {
			MapItem m = (MapItem) placed.elementAt(i);
			out.s(i).s(m.type).b(m.map).b(m.col).b(m.row);
		}
		return out;
	}

	/** -14: one image, or null for an unknown id. */
	synchronized Packet.Out image(int id) throws IOException {
		if (id < 0 || id >= pictures.size()) {
			return null;
		}
		Picture p = (Picture) pictures.elementAt(id);
		Packet.Out out = new Packet.Out(-14).s(p.id).s(version(p.png)).s(p.png.length);
		out.write(p.png);
		return out;
	}

	/**
	 * -11: each image with its version (the first list holds up to 127, the rest go in the second),
	 * the versions of -15, -16, -37, -40 and -41, and the total size. A version is a hash of the
	 * content, so a phone's stored copy is asked for again only when the catalogue changed.
	 */
	synchronized Packet.Out manifest() throws IOException {
		int first = Math.min(127, pictures.size());
		Packet.Out out = new Packet.Out(-11).b(first);
		int total = 0;
		for (int i = 0; i < pictures.size(); i++) {
			if (i == first) {
				out.s(version(frames().bytes())).s(version(items().bytes())).s(version(goods().bytes()))
						.s(version(mapItemTypes().bytes())).s(version(mapItems().bytes())).b(pictures.size() - first);
			}
			Picture p = (Picture) pictures.elementAt(i);
			out.s(p.id).s(version(p.png));
			total += p.png.length;
		}
		if (first == pictures.size()) {
			out.s(version(frames().bytes())).s(version(items().bytes())).s(version(goods().bytes()))
					.s(version(mapItemTypes().bytes())).s(version(mapItems().bytes())).b(0);
		}
		total += frames().bytes().length + items().bytes().length + goods().bytes().length
				+ mapItemTypes().bytes().length + mapItems().bytes().length;
		return out.i(total);
	}

	/** A version for the content: 0..32766, never the -1 the client keeps for "no copy". */
	static int version(byte[] data) {
		int h = 17;
		for (int i = 0; i < data.length; i++) {
			h = h * 31 + data[i];
		}
		return (h & 0x7FFFFFFF) % 32767;
	}

	/** A PNG of one flat colour. */
	static byte[] png(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", bytes);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return bytes.toByteArray();
	}
}
