package com;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One playing card, drawn centred on (x, y). id is the card byte 0..51 (-1 for an empty slot or a
 * face-down card): rank = id / 4, suit = id % 4 with 0 spades, 1 clubs, 2 diamonds, 3 hearts.
 * Tien len labels rank 0 as "3" and rank 12 as "2"; Phom (phom = true) labels rank 0 as "A" and
 * rank 12 as "K". The full card is TableScene.seatWidth x seatHeight.
 */
public final class Card {
	private static final String[] TIENLEN_LABELS = { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2" };
	private static final String[] PHOM_LABELS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };

	/**
	 * Width of the strip paintFront draws; the right neighbour covers the rest.
	 */
	private static final int STRIP_WIDTH = 15;

	/**
	 * Suit symbols, large (centre of a full card) and small (corner index), built by loadImages.
	 */
	private static Image[] bigSuits;
	private static Image[] smallSuits;
	private static int bigSize;
	private static int smallSize;

	public byte id;
	public byte rank;
	/**
	 * Phom: 0 ungrouped, 1..3 eaten melds, 4 and up automatic groups.
	 */
	public byte group;
	public boolean selected;
	public int x;
	public int y;
	public int targetX;
	public int targetY;
	private boolean phom;

	public Card(byte id) {
		this(id, false);
	}

	public Card(byte id, boolean phom) {
		this.id = id;
		this.rank = (byte)(id / 4);
		this.phom = phom;
	}

	public final void setSelect() {
		selected = !selected;
	}

	/**
	 * Moves half the remaining distance toward (targetX, targetY), like the other card flights.
	 * Returns -1 once the card has arrived, 0 while it is still moving.
	 */
	public final int animateStep() {
		int dx = (targetX - x) / 2;
		int dy = (targetY - y) / 2;
		if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
			x = targetX;
			y = targetY;
			return -1;
		}
		x += dx;
		y += dy;
		return 0;
	}

	/**
	 * Builds the suit symbols once, sized for the current card size (the seat size set by the
	 * TableScene constructor for this screen).
	 */
	public static void loadImages() {
		int big = TableScene.seatWidth < 40 ? 9 : 17;
		if (bigSuits != null && bigSize == big)
			return;
		bigSize = big;
		smallSize = big < 17 ? 5 : 9;
		bigSuits = new Image[4];
		smallSuits = new Image[4];
		for (int suit = 0; suit < 4; suit++) {
			bigSuits[suit] = createSuitImage(suit, bigSize);
			smallSuits[suit] = createSuitImage(suit, smallSize);
		}
	}

	private static Image createSuitImage(int suit, int size) {
		Image img = Image.createImage(size, size);
		Graphics g = img.getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, size, size);
		g.setColor(suitColour(suit));
		int half = size / 2;
		int r = (size + 1) / 2;
		switch (suit) {
		case 0: // spade: a pointed top over two lobes and a stem
			g.fillTriangle(half, 0, 0, half + 1, size - 1, half + 1);
			g.fillArc(0, half - 1, r, r, 0, 360);
			g.fillArc(size - r, half - 1, r, r, 0, 360);
			g.fillTriangle(half, half, half - size / 4 - 1, size - 1, half + size / 4 + 1, size - 1);
			break;
		case 1: // club: three leaves and a stem
			g.fillArc(half - r / 2, 0, r, r, 0, 360);
			g.fillArc(0, half - 1, r, r, 0, 360);
			g.fillArc(size - r, half - 1, r, r, 0, 360);
			g.fillTriangle(half, half, half - size / 4 - 1, size - 1, half + size / 4 + 1, size - 1);
			break;
		case 2: // diamond
			g.fillTriangle(half, 0, 0, half, size - 1, half);
			g.fillTriangle(0, half, size - 1, half, half, size - 1);
			break;
		default: // heart: two lobes over a point
			g.fillArc(0, 0, r, r, 0, 360);
			g.fillArc(size - r, 0, r, r, 0, 360);
			g.fillTriangle(0, r / 2 + 1, size - 1, r / 2 + 1, half, size - 1);
			break;
		}
		return img;
	}

	private static int suitColour(int suit) {
		return suit >= 2 ? 0xD00000 : 0x000000;
	}

	private String label() {
		return phom ? PHOM_LABELS[rank] : TIENLEN_LABELS[rank];
	}

	/**
	 * The white face (or the back for id -1) with its outline, top-left corner at (left, top).
	 */
	private boolean paintFrame(Graphics g, int left, int top, int w, int h) {
		if (bigSuits == null)
			loadImages();
		if (id < 0) {
			g.setColor(0x2040A0);
			g.fillRect(left, top, w, h);
			g.setColor(0xFFFFFF);
			g.drawRect(left + 2, top + 2, w - 5, h - 5);
			g.setColor(0x000000);
			g.drawRect(left, top, w - 1, h - 1);
			return false;
		}
		g.setColor(0xFFFFFF);
		g.fillRect(left, top, w, h);
		g.setColor(0x000000);
		g.drawRect(left, top, w - 1, h - 1);
		return true;
	}

	/**
	 * Rank label with the small suit under it, in the top-left corner.
	 */
	private void paintIndex(Graphics g, int left, int top) {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(suitColour(id % 4));
		String text = label();
		int cx = left + 1 + Math.max(font.stringWidth(text), smallSize) / 2;
		g.drawString(text, cx, top + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(smallSuits[id % 4], cx, top + 1 + font.getHeight(), Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * The whole card: frame, corner index and the large suit in the middle.
	 */
	public final void paintDetailed(Graphics g) {
		int w = TableScene.seatWidth;
		int h = TableScene.seatHeight;
		int left = x - w / 2;
		int top = y - h / 2;
		if (!paintFrame(g, left, top, w, h))
			return;
		paintIndex(g, left, top);
		g.drawImage(bigSuits[id % 4], x + 3, y + 5, Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * A card overlapped by its right neighbour at a wide spacing (more than 14 px): the frame and
	 * the corner index.
	 */
	public final void paintBack(Graphics g) {
		int w = TableScene.seatWidth;
		int h = TableScene.seatHeight;
		int left = x - w / 2;
		int top = y - h / 2;
		if (paintFrame(g, left, top, w, h))
			paintIndex(g, left, top);
	}

	/**
	 * A card overlapped by its right neighbour at a narrow spacing: only its left strip.
	 */
	public final void paintFront(Graphics g) {
		int h = TableScene.seatHeight;
		int left = x - TableScene.seatWidth / 2;
		int top = y - h / 2;
		if (!paintFrame(g, left, top, STRIP_WIDTH + 1, h))
			return;
		// The strip's right edge is no card edge.
		g.setColor(0xFFFFFF);
		g.drawLine(left + STRIP_WIDTH, top + 1, left + STRIP_WIDTH, top + h - 2);
		paintIndex(g, left, top);
	}

	/**
	 * The compact card of small screens: frame, rank and suit in the middle.
	 */
	public final void paintHighlight(Graphics g) {
		int w = TableScene.seatWidth;
		int h = TableScene.seatHeight;
		if (!paintFrame(g, x - w / 2, y - h / 2, w, h))
			return;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(suitColour(id % 4));
		g.drawString(label(), x, y - h / 2 + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(bigSuits[id % 4], x, y + h / 2 - 2, Graphics.BOTTOM | Graphics.HCENTER);
	}
}
