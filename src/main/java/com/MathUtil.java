/*
 * Integer trigonometry on whole degrees scaled by 1024, plus random helpers, an integer distance
 * and one-record RecordStore persistence. initTables must run before cos or atan2, which read
 * cosTable and tanTable; sin needs only the static sinTable. Stored bytes are bit-inverted on
 * write and again on read, so values round-trip through saveBytes and loadBytes.
 */
package com;

import java.util.Random;

import javax.microedition.rms.RecordStore;

public final class MathUtil {
	/**
	 * Builds cos as the mirrored sin table and tan as sin shifted left 10, divided by cos. At 90
	 * degrees cos is 0, so tan becomes Integer.MAX_VALUE. Example: at 45, sin and cos are both
	 * 724, so tan is 1024.
	 */
	public static void initTables() {
		cosTable = new short[91];
		tanTable = new int[91];
		for (int idx = 0; idx <= 90; idx++) {
			cosTable[idx] = sinTable[90 - idx];
			if (cosTable[idx] == 0) {
				tanTable[idx] = Integer.MAX_VALUE;
			} else {
				tanTable[idx] = (sinTable[idx] << 10) / cosTable[idx];
			}
		}
	}

	/**
	 * Folds the angle into 0..90 and negates it for 180..359. Example: sin(210) is -sinTable[30],
	 * which is -512.
	 */
	public static final int sin(int value) {
		value = normalizeAngle(value);
		if ((value >= 0) && (value < 90)) {
			return sinTable[value];
		}
		if ((value >= 90) && (value < 180)) {
			return sinTable[(180 - value)];
		}
		if ((value >= 180) && (value < 270)) {
			return -sinTable[(value - 180)];
		}
		return -sinTable[(360 - value)];
	}

	/**
	 * Positive in 0..89 and 270..359. Example: cos(120) is -cosTable[60], which equals
	 * -sinTable[30], giving -512.
	 */
	public static final int cos(int value) {
		value = normalizeAngle(value);
		if ((value >= 0) && (value < 90)) {
			return cosTable[value];
		}
		if ((value >= 90) && (value < 180)) {
			return -cosTable[(180 - value)];
		}
		if ((value >= 180) && (value < 270)) {
			return -cosTable[(value - 180)];
		}
		return cosTable[(360 - value)];
	}

	/**
	 * Takes dx first. Finds the smallest angle whose tangent reaches |dy/dx| scaled by 1024, then
	 * uses the signs to map it into 0..359. Example: dx -10 and dy 10 give ratio 1024, t 45 and
	 * result 135. When dx is 0, the result is 90 if dy is positive and 270 otherwise.
	 */
	public static final int atan2(int dx, int dy) {
		int v;
		if (dx != 0) {
			v = Math.abs((dy << 10) / dx);
			int t = 0;
			for (int idx = 0; idx <= 90; idx++) {
				if (tanTable[idx] >= v) {
					t = idx;
					break;
				}
			}
			v = t;
			if ((dx < 0) && (dy >= 0)) {
				v = 180 - t;
			}
			if ((dx < 0) && (dy < 0)) {
				v += 180;
			}
			if ((dx >= 0) && (dy < 0)) {
				v = 360 - t;
			}
		} else {
			v = dy <= 0 ? 270 : 90;
		}
		return v;
	}

	/**
	 * Adds or subtracts 360 only once, so inputs must lie in -360..719. Example: 400 becomes 40
	 * and -30 becomes 330.
	 */
	public static final int normalizeAngle(int a) {
		if (a >= 360) {
			a -= 360;
		}
		if (a < 0) {
			a += 360;
		}
		return a;
	}

	/**
	 * nextInt() % max then abs gives 0..max-1. A max of 0 throws ArithmeticException.
	 */
	public static int randomBelow(int max) {
		return abs(random.nextInt() % max);
	}

	public static int randomBelowAlt(int max) {
		return abs(random.nextInt() % max);
	}

	/**
	 * nextInt() % 2 is 0, 1 or -1, so a comes back about half the time.
	 */
	public static int randomPick(int a, int b) {
		int sel = random.nextInt() % 2;
		if (sel == 0) {
			return a;
		}
		return b;
	}

	public static int abs(int a) {
		if (a >= 0) {
			return a;
		}
		return -a;
	}

	/**
	 * Integer Newton square root of the squared distance. Example: (0,0) to (3,4) gives ds 25,
	 * then estimates 13, 7, 5, and returns 5.
	 */
	public static int distance(int x1, int y1, int x2, int y2) {
		int ds = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		// A zero distance returns 0 before the loop divides by the estimate.
		if (ds <= 0) {
			return 0;
		}
		int before = (ds + 1) / 2;
		int after = 0;
		do {
			after = before;
			before = (before + ds / before) / 2;
		} while (Math.abs(after - before) > 1);
		return before;
	}

	/**
	 * Keeps only the low 8 bits, and loadByte returns them sign-extended, so 200 reads back as
	 * -56.
	 */
	public static void saveByte(String key, int value) {
		try {
			saveBytes(key, new byte[] { (byte) value });
		} catch (Exception localException) {
		}
	}

	/**
	 * XOR with all ones flips every bit in place, and applying it twice restores the data.
	 */
	private static byte[] invertBytes(byte[] data) {
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (data[i] ^ 0xFFFFFFFF);
			}
		}
		return data;
	}

	public static void saveBytes(String key, byte[] data) {
		// Inverts the caller's array in place before storing it.
		data = invertBytes(data);
		try {
			// Each key is its own record store holding record 1, which later saves overwrite.
			// Failures are dropped silently.
			RecordStore recordStore = RecordStore.openRecordStore(key, true);
			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, data, 0, data.length);
			} else {
				recordStore.addRecord(data, 0, data.length);
			}
			recordStore.closeRecordStore();
		} catch (Exception localException) {
		}
	}

	public static final void log(String text) {
		System.out.println(text);
	}

	public static byte[] loadBytes(String key) {
		try {
			// Opens without creating, so a missing store throws and the method returns null.
			RecordStore recordStore = RecordStore.openRecordStore(key, false);
			byte[] data = recordStore.getRecord(1);
			recordStore.closeRecordStore();
			
			return invertBytes(data);
		} catch (Exception localException) {
		}

		return null;
	}

	public static void saveString(String key, String value) {
		try {
			saveBytes(key, value.getBytes("UTF-8"));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static String loadString(String key) {
		byte[] b = loadBytes(key);
		if (b == null) {
			return null;
		}
		try {
			return new String(b, "UTF-8");
		} catch (Exception localException) {
		}
		
		// Falls back to the platform's default encoding if UTF-8 decoding throws.
		return new String(b);
	}

	public static int loadByte(String key) {
		byte[] b = loadBytes(key);
		// Nothing stored gives -1, which can't be told apart from a stored byte of -1 or 255.
		if (b == null) {
			return -1;
		}
		return b[0];
	}

	public static Random random = new Random();
	/**
	 * Indexed by degree from 0 to 90, and initTables derives cosTable and tanTable from it.
	 */
	private static short[] sinTable = { 0, 18, 36, 54, 71, 89, 107, 125, 143,
			160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367,
			384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573,
			587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749,
			761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887,
			896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979,
			984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020,
			1022, 1023, 1023, 1024, 1024 };

	private static short[] cosTable;

	private static int[] tanTable;
}
