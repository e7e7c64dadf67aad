package com;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The data the main service downloads after login (ShopPacketHandler): the item table (-16), the
 * frame table (-15), the images (-14), the park shop items (-37), the map item types (-40) and the
 * map items (-41), plus the map event records (-42). After login the -11 manifest gives the
 * version of each table and image; every part whose cached copy (GameData) is older is asked for,
 * one request at a time, and once all are in the city map is shown.
 */
public final class Assets {

	/**
	 * Item table (cmd -16), indexed by item code; codes with no record are null. itemTable and
	 * itemTypes are other names the callers use for the same array.
	 */
	public static ItemSprite[] items;
	public static ItemSprite[] itemTable;
	public static ItemSprite[] itemTypes;

	/**
	 * Frame table (cmd -15): image regions indexed by frame id. WearableItem frames, the icons of
	 * the other items (spriteIndex) and the map item types (MapItemType.frame) index it. slots and
	 * sprites are other names for the same array.
	 */
	public static FrameData[] frames;
	public static FrameData[] slots;
	public static FrameData[] sprites;

	/**
	 * Images (cmd -14), indexed by image id.
	 */
	private static ImageData[] images;

	/**
	 * Park shop items (cmd -37, ShopItemData).
	 */
	public static Vector shopItems;

	/**
	 * Map item types (cmd -40, MapItemType) and the map items placed on the maps (cmd -41,
	 * SpriteItem).
	 */
	private static Vector farmData;
	public static Vector spriteItems;

	/**
	 * Map event records (cmd -42, DataRecord); null until the server sends them.
	 */
	public static Vector dataRecords;

	/**
	 * -1 until the -11 manifest of this run has arrived (GameState asks for it after login while
	 * it is -1); then the index of the next part to ask for.
	 */
	public static int downloadIndex = -1;

	/**
	 * The parts still to ask for after the manifest, each {cmd, image id}, and whether their
	 * answers are still awaited.
	 */
	private static Vector requests;
	private static boolean updating;

	/**
	 * Tables in the order of the five versions in the -11 manifest.
	 */
	private static final byte[] TABLES = { -15, -16, -37, -40, -41 };
	private static short[] versions;
	private static Hashtable imageVersions = new Hashtable();

	public static void init() {
		downloadIndex = -1;
		updating = false;
		clear();
	}

	/**
	 * Drops the loaded data (LoginScreen, before GameData reloads the cached copy). A download cut
	 * off before its end is started again at the next login.
	 */
	public static void dispose() {
		if (updating) {
			updating = false;
			downloadIndex = -1;
		}
		clear();
		System.gc();
	}

	private static void clear() {
		setTable(new ItemSprite[0]);
		setFrameArrays(new FrameData[0]);
		images = new ImageData[0];
		shopItems = new Vector();
		farmData = new Vector();
		spriteItems = new Vector();
		dataRecords = null;
	}

	/**
	 * Deletes the downloaded copies kept on the phone (never the account, settings or
	 * registration stores). The data in memory stays; the next login downloads everything again.
	 */
	public static void clearCache() {
		GameData.clear();
		if (!updating) {
			downloadIndex = -1;
		}
	}

	// ========== THE DOWNLOAD (-11 and the answers) =========

	/**
	 * Answer -11: every image with its version (both lists of the answer), the versions of the
	 * tables -15, -16, -37, -40 and -41, and the total size of the download in bytes (not needed
	 * here: the parts are fetched one by one).
	 */
	public static void applyManifest(Vector entries, short imageTable, short partTable, short shopTable, short typeTable,
			short itemTable, int total) {
		versions = new short[] { imageTable, partTable, shopTable, typeTable, itemTable };
		requests = new Vector();
		for (int i = 0; i < TABLES.length; i++) {
			if (GameData.version(TABLES[i], 0) != versions[i]) {
				requests.addElement(new int[] { TABLES[i], 0 });
			}
		}
		imageVersions = new Hashtable();
		for (int i = 0; i < entries.size(); i++) {
			ImageData entry = (ImageData) entries.elementAt(i);
			imageVersions.put(new Integer(entry.id), new Integer(entry.version));
			if (GameData.version(-14, entry.id) != entry.version || getImageData(entry.id) == null) {
				requests.addElement(new int[] { -14, entry.id });
			}
		}
		downloadIndex = 0;
		updating = true;
		requestNext();
	}

	/**
	 * The version the last manifest gave for a table or an image (-1 when unknown).
	 */
	static int versionOf(int cmd, int id) {
		if (cmd == -14) {
			Integer version = (Integer) imageVersions.get(new Integer(id));
			return version == null ? -1 : version.intValue();
		}
		for (int i = 0; versions != null && i < TABLES.length; i++) {
			if (TABLES[i] == cmd) {
				return versions[i];
			}
		}
		return -1;
	}

	/**
	 * Asks for the next part of the download, or shows the city map when every part is in.
	 */
	private static void requestNext() {
		if (downloadIndex < requests.size()) {
			int[] part = (int[]) requests.elementAt(downloadIndex++);
			ServerRequestSender sender = ServerRequestSender.getInstance();
			switch (part[0]) {
			case -14:
				sender.requestImage((short) part[1]);
				break;
			case -15:
				sender.requestFrameTable();
				break;
			case -16:
				sender.requestItemTable();
				break;
			case -37:
				sender.requestShopItems();
				break;
			case -40:
				sender.sendItemTypeMapRequest();
				break;
			default:
				sender.sendItemMapRequest();
				break;
			}
			return;
		}
		updating = false;
		CityMapScene.getInstance().onShow();
	}

	/**
	 * Called after each answer is stored: a download answer moves the download on. Answers
	 * replayed from the phone's copy (GameData.loadAll) do not.
	 */
	private static void received() {
		if (updating && !GameData.loading) {
			requestNext();
		}
	}

	/**
	 * Answer -14: one image.
	 */
	public static void setImage(ImageData image) {
		try {
			image.image = Image.createImage(image.data, 0, image.data.length);
			image.width = (short) image.image.getWidth();
			image.height = (short) image.image.getHeight();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (image.id >= 0) {
			if (image.id >= images.length) {
				ImageData[] grown = new ImageData[image.id + 1];
				System.arraycopy(images, 0, grown, 0, images.length);
				images = grown;
			}
			images[image.id] = image;
		}
		received();
	}

	/**
	 * Answer -15: the frame table.
	 */
	public static void setFrameTable(FrameData[] table) {
		setFrameArrays(table);
		received();
	}

	private static void setFrameArrays(FrameData[] table) {
		frames = table;
		slots = table;
		sprites = table;
	}

	/**
	 * Answer -16: the item table. A colour variant (groupId = code of its base item) arrives with
	 * its own code, prices and palette image only; it takes everything else from its base, so it
	 * draws the base's frames in its own colours.
	 */
	public static void setItemSprites(ItemSprite[] table) {
		for (int i = 0; i < table.length; i++) {
			if (table[i] instanceof WearableItem && table[i].groupId >= 0 && table[i].groupId < table.length
					&& table[table[i].groupId] instanceof WearableItem) {
				WearableItem variant = (WearableItem) table[i];
				WearableItem base = (WearableItem) table[variant.groupId];
				variant.name = base.name;
				variant.kind = base.kind;
				variant.spriteIndex = base.spriteIndex;
				variant.slot = base.slot;
				variant.requiredLevel = base.requiredLevel;
				variant.gender = base.gender;
				variant.frameIds = base.frameIds;
				variant.offsetX = base.offsetX;
				variant.offsetY = base.offsetY;
			}
		}
		setTable(table);
		received();
	}

	private static void setTable(ItemSprite[] table) {
		items = table;
		itemTable = table;
		itemTypes = table;
	}

	/**
	 * Answer -37: the park shop items.
	 */
	public static void setShopItems(Vector list) {
		shopItems = list;
		received();
	}

	/**
	 * Answer -40: the map item types.
	 */
	public static void setFarmData(Vector list) {
		farmData = list;
		received();
	}

	/**
	 * Answer -41: the map items.
	 */
	public static void setSpriteItems(Vector list) {
		spriteItems = list;
		received();
	}

	/**
	 * Global -42: the map event records.
	 */
	public static void loadRecords(Vector records) {
		dataRecords = records;
	}

	// ========== LOOK-UPS =========

	public static ImageData getImageData(int id) {
		if (id < 0 || id >= images.length) {
			return null;
		}
		return images[id];
	}

	public static ImageData getImageSet(int id) {
		return getImageData(id);
	}

	/**
	 * The item record of a code (any kind), or null.
	 */
	public static ItemSprite getItemSprite(int code) {
		if (code < 0 || code >= items.length) {
			return null;
		}
		return items[code];
	}

	public static ItemSprite getPlaceable(int code) {
		return getItemSprite(code);
	}

	/**
	 * The wearable item (WearableItem) of a code, or null.
	 */
	public static WearableItem getWearable(int code) {
		ItemSprite item = getItemSprite(code);
		if (item instanceof WearableItem) {
			return (WearableItem) item;
		}
		return null;
	}

	public static WearableItem getItem(int code) {
		return getWearable(code);
	}

	public static WearableItem findItem(int code) {
		return getWearable(code);
	}

	/**
	 * The record in the list whose item is worn in the given slot (WearableItem.slot), or
	 * null. A null list has none.
	 */
	public static ItemRecord findByType(int rowCount, Vector records) {
		if (records == null) {
			return null;
		}
		for (int i = 0; i < records.size(); i++) {
			ItemRecord record = (ItemRecord) records.elementAt(i);
			WearableItem item = getWearable(record.code);
			if (item != null && item.slot == rowCount) {
				return record;
			}
		}
		return null;
	}

	public static ItemRecord find(int rowCount, Vector records) {
		return findByType(rowCount, records);
	}

	public static ItemRecord findItem(int rowCount, Vector records) {
		return findByType(rowCount, records);
	}

	/**
	 * The item worn in the given slot, or null.
	 */
	public static WearableItem findWorn(Vector records, int rowCount) {
		ItemRecord record = findByType(rowCount, records);
		if (record == null) {
			return null;
		}
		return getWearable(record.code);
	}

	/**
	 * The record with the given code, or null.
	 */
	public static ItemRecord findItemById(Vector records, int code) {
		if (records == null) {
			return null;
		}
		for (int i = 0; i < records.size(); i++) {
			ItemRecord record = (ItemRecord) records.elementAt(i);
			if (record.code == code) {
				return record;
			}
		}
		return null;
	}

	/**
	 * The body parts every avatar wears, one of each (the character creator's slots: 10 pants,
	 * 20 shirt, 30 face, 40, 50 hair): they can be neither taken off nor thrown away.
	 */
	public static boolean isBodyPart(int rowCount) {
		return rowCount == 10 || rowCount == 20 || rowCount == 30 || rowCount == 40 || rowCount == 50;
	}

	/**
	 * The colour variants of an item (the records whose groupId is its code).
	 */
	public static Vector relatedItems(int code) {
		Vector related = new Vector();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof WearableItem && items[i].groupId == code && items[i].id != code) {
				related.addElement(items[i]);
			}
		}
		return related;
	}

	/**
	 * The map item type with the given id, or null.
	 */
	public static MapItemType getFarmData(int id) {
		for (int i = 0; i < farmData.size(); i++) {
			MapItemType type = (MapItemType) farmData.elementAt(i);
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}
}
