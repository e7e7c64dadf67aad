/*
 * Part of the stand-in for the game's server (see GameServer): the farm catalogue it hands the
 * client (service 10, answers 51, 54, 55 and 56), with the crop pictures drawn here at start-up.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** What the farm sells and grows: crops, tools and feeds, animals. */
final class FarmCatalog {
	/** Each crop's pictures: 8 frames of FRAME_W x FRAME_H, four a row (srcX, srcY are bytes on the wire). */
	static final int FRAME_W = 20, FRAME_H = 24;

	/** id, grow hours, life hours (after ripe), price xu, price lượng, yield, sell price of one. */
	static final int[][] CROPS = {
			{0, 1, 2, 40, 1, 10, 8},
			{1, 2, 3, 70, 1, 12, 12},
			{2, 3, 4, 100, 2, 15, 15},
			{3, 4, 4, 150, 2, 8, 40},
	};
	static final String[] CROP_NAMES = {"Cà rốt", "Bắp cải", "Cà chua", "Dưa hấu"};
	private static final Color[] CROP_COLORS = {new Color(0xF08020), new Color(0x90D040), new Color(0xE02020),
			new Color(0x208020)};

	/** id, price xu, price lượng: 101 fertiliser, 102 pesticide, 103 herbicide, 104 tonic, 105/106 medicines, 107-110 feeds. */
	static final int[][] TOOLS = {
			{101, 50, 1}, {102, 30, 1}, {103, 30, 1}, {104, 80, 1}, {105, 60, 1}, {106, 60, 1},
			{107, 10, 0}, {108, 25, 0}, {109, 20, 0}, {110, 15, 0},
	};

	/** type, price xu, price lượng, grow hours, price of one product (eggs, milk; 0 for none). */
	static final int[][] ANIMALS = {
			{50, 500, 5, 1, 20},
			{51, 2000, 20, 2, 60},
			{52, 1500, 15, 2, 0},
			{53, 1000, 10, 1, 0},
	};
	static final String[] ANIMAL_NAMES = {"Gà", "Bò", "Heo", "Chó"};
	static final String[] ANIMAL_TEXTS = {"Đẻ trứng khi lớn.", "Cho sữa khi lớn.", "Lớn nhanh, bán được giá.",
			"Canh nông trại, bắt kẻ trộm."};

	/** The catalogue id the manifest carries (-1 would mean "none" to the client). */
	static final int CATALOG_ID = 1;

	/** One PNG per crop. */
	static final byte[][] IMAGES = new byte[CROPS.length][];

	static {
		for (int i = 0; i < CROPS.length; i++) {
			IMAGES[i] = drawCrop(CROP_COLORS[i]);
		}
	}

	static int[] crop(int id) {
		for (int i = 0; i < CROPS.length; i++) {
			if (CROPS[i][0] == id) {
				return CROPS[i];
			}
		}
		return null;
	}

	static int[] tool(int id) {
		for (int i = 0; i < TOOLS.length; i++) {
			if (TOOLS[i][0] == id) {
				return TOOLS[i];
			}
		}
		return null;
	}

	static int[] animal(int type) {
		for (int i = 0; i < ANIMALS.length; i++) {
			if (ANIMALS[i][0] == type) {
				return ANIMALS[i];
			}
		}
		return null;
	}

	/** Price of one product (a harvested crop, eggs, milk). */
	static int productPrice(int id) {
		int[] c = crop(id);
		if (c != null) {
			return c[6];
		}
		int[] a = animal(id);
		return a == null ? 0 : a[4];
	}

	/** 51: the manifest, one (id, byte size) per image. */
	static Packet.Out manifest() throws IOException {
		Packet.Out out = new Packet.Out(51).b(IMAGES.length);
		for (int i = 0; i < IMAGES.length; i++) {
			out.s(i).s(IMAGES[i].length);
		}
		return out.i(CATALOG_ID).i(0);
	}

	/** 54: one image, whole. */
	static Packet.Out image(int id) throws IOException {
		Packet.Out out = new Packet.Out(54).s(id).s(0).s(IMAGES[id].length);
		out.write(IMAGES[id]);
		return out;
	}

	/** 55: the frame table; crop i's frame k has id 8i + k. */
	static Packet.Out frames() throws IOException {
		Packet.Out out = new Packet.Out(55).s(CROPS.length * 8);
		for (int i = 0; i < CROPS.length; i++) {
			for (int k = 0; k < 8; k++) {
				out.s(i * 8 + k).s(i).b(k % 4 * FRAME_W).b(k / 4 * FRAME_H).b(FRAME_W).b(FRAME_H);
			}
		}
		return out;
	}

	/** 56: crops, tools, the lượng prices of both, animals. */
	static Packet.Out catalogue() throws IOException {
		Packet.Out out = new Packet.Out(56).s(CROPS.length);
		for (int i = 0; i < CROPS.length; i++) {
			int[] c = CROPS[i];
			out.b(c[0]).u(CROP_NAMES[i]).b(0).b(0).s(c[1]).s(c[2]).s(c[3]).s(c[5]).s(c[6]);
			for (int k = 0; k < 8; k++) {
				out.s(i * 8 + k);
			}
		}
		out.s(TOOLS.length);
		for (int i = 0; i < TOOLS.length; i++) {
			out.b(TOOLS[i][0]).s(TOOLS[i][1]);
		}
		for (int i = 0; i < CROPS.length; i++) {
			out.s(CROPS[i][4]);
		}
		for (int i = 0; i < TOOLS.length; i++) {
			out.s(TOOLS[i][2]);
		}
		out.s(ANIMALS.length);
		for (int i = 0; i < ANIMALS.length; i++) {
			int[] a = ANIMALS[i];
			out.b(a[0]).u(ANIMAL_NAMES[i]).u(ANIMAL_TEXTS[i]).i(a[1]).s(a[2]).s(a[3]).s(a[4]);
		}
		return out;
	}

	/** Frames 0-5 a growing plant, 6 a dead one, 7 the crop itself (the icon). */
	private static byte[] drawCrop(Color color) {
		BufferedImage image = new BufferedImage(4 * FRAME_W, 2 * FRAME_H, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		Color stem = new Color(0x2E8B20);
		for (int k = 0; k < 8; k++) {
			int x = k % 4 * FRAME_W;
			int y = k / 4 * FRAME_H;
			int cx = x + FRAME_W / 2;
			int bottom = y + FRAME_H - 1;
			if (k < 6) {
				int h = 3 + k * 3;
				g.setColor(stem);
				g.fillRect(cx - 1, bottom - h, 2, h);
				g.fillOval(cx - 2 - k, bottom - h, 2 + k, 3);
				g.fillOval(cx, bottom - h + 2, 2 + k, 3);
				if (k == 5) {
					g.setColor(color);
					g.fillOval(cx - 5, bottom - h - 6, 10, 9);
				}
			} else if (k == 6) {
				g.setColor(new Color(0x7A5230));
				g.drawLine(cx, bottom, cx + 3, bottom - 8);
				g.drawLine(cx + 3, bottom - 8, cx - 3, bottom - 10);
			} else {
				g.setColor(color);
				g.fillOval(x + 3, y + 5, FRAME_W - 6, FRAME_H - 8);
				g.setColor(stem);
				g.fillRect(cx - 1, y + 2, 3, 4);
			}
		}
		g.dispose();
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private FarmCatalog() {
	}
}
