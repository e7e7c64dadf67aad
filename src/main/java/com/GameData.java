package com;

import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * The phone's copy of the downloaded data. Each table (-15, -16, -37, -40, -41) and each image
 * (-14) is kept in its own record store, named PREFIX + cmd (+ "_" + image id), holding the
 * version followed by the payload exactly as it came from the server. loadAll hands every copy to
 * ShopPacketHandler again, which fills Assets as if the answer had just arrived.
 */
public final class GameData {

	private static final String PREFIX = "cache";

	/**
	 * Set while the copies are replayed, so that they are neither stored again nor taken as
	 * answers of the running download.
	 */
	static boolean loading;

	/**
	 * Version of each stored copy, by store name.
	 */
	private static Hashtable versions = new Hashtable();

	private static String storeName(int cmd, int id) {
		return cmd == -14 ? PREFIX + cmd + "_" + id : PREFIX + cmd;
	}

	/**
	 * The version of the stored copy of a table (id 0) or an image, or -1 if there is none.
	 */
	static int version(int cmd, int id) {
		Integer version = (Integer) versions.get(storeName(cmd, id));
		return version == null ? -1 : version.intValue();
	}

	/**
	 * Reads every stored copy into Assets (login screen).
	 */
	public static void loadAll() {
		versions = new Hashtable();
		String[] names = RecordStore.listRecordStores();
		if (names == null) {
			return;
		}
		ShopPacketHandler reader = new ShopPacketHandler();
		loading = true;
		try {
			for (int i = 0; i < names.length; i++) {
				if (!names[i].startsWith(PREFIX)) {
					continue;
				}
				byte[] data = MathUtil.loadBytes(names[i]);
				if (data == null || data.length < 2) {
					continue;
				}
				int end = names[i].indexOf('_');
				byte cmd;
				try {
					cmd = (byte) Integer.parseInt(names[i].substring(PREFIX.length(), end == -1 ? names[i].length() : end));
				} catch (NumberFormatException ex) {
					continue;
				}
				versions.put(names[i], new Integer((short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF))));
				byte[] payload = new byte[data.length - 2];
				System.arraycopy(data, 2, payload, 0, payload.length);
				reader.handle(new DataPacket(cmd, payload));
			}
		} finally {
			loading = false;
		}
	}

	/**
	 * Keeps a copy of a downloaded table or image, with the version the manifest gave it. Other
	 * packets, replayed copies and parts the manifest did not list are not stored.
	 */
	static void save(DataPacket packet) {
		byte[] payload = packet.payload();
		if (loading || payload == null) {
			return;
		}
		int id = 0;
		switch (packet.type) {
		case -14:
			if (payload.length < 2) {
				return;
			}
			id = (short) (((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF));
			break;
		case -15:
		case -16:
		case -37:
		case -40:
		case -41:
			break;
		default:
			return;
		}
		int version = Assets.versionOf(packet.type, id);
		if (version == -1) {
			return;
		}
		byte[] data = new byte[payload.length + 2];
		data[0] = (byte) (version >> 8);
		data[1] = (byte) version;
		System.arraycopy(payload, 0, data, 2, payload.length);
		MathUtil.saveBytes(storeName(packet.type, id), data);
		versions.put(storeName(packet.type, id), new Integer(version));
	}

	/**
	 * Deletes every stored copy; the account, settings and registration stores have other names
	 * and stay.
	 */
	static void clear() {
		versions = new Hashtable();
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].startsWith(PREFIX)) {
				try {
					RecordStore.deleteRecordStore(names[i]);
				} catch (Exception ex) {
				}
			}
		}
	}
}
