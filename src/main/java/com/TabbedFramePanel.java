/*
 * Draws rounded panels from the 8x8 "round" tile sheet, including a centred panel with a strip of
 * overlapping tabs along its top. open sets the size, text and tab count and resets all state.
 * setSelected moves the selection, widens the bubble for longer text and scrolls so the selected
 * tab stays visible, while setItemFlag marks other tabs to blink. paint draws the tabs left of the
 * selection, then those right of it back to the selection, then the body and the selected label.
 * The static helpers draw frames, arrows and swatches with the shared palette.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class TabbedFramePanel {
	public static TabbedFramePanel instance;
	public static TileImage arrowUpSprite;
	public static TileImage arrowSprite;
	private static TileImage roundSprite;
	private int x;
	private int y;
	private int width;
	private int height;
	private String text;
	/**
	 * Per-tab highlight flag, 0 for none; values from 0 to 5 keep palette[3 + flag / 2] in range
	 * in paint.
	 */
	private int[] itemFlags;
	/**
	 * Per-tab counter that each paint advances and wraps after 20; the flag shows only while the
	 * counter is 5 or less, so a flagged tab blinks.
	 */
	private int[] itemTimers;
	private int bubbleWidth;
	public int selectedIndex;
	private int scrollOffset = 0;
	/**
	 * How many 10 px tab steps fit beside the bubble; for example, width 200 and bubble 40 give
	 * 16.
	 */
	private int visibleCount;
	public static int[] palette = { 6201499, 2378578, 8705740,
			2716523, 16701696, 7042560 };
	private int itemCapacity;
	private static int animFrame;

	public static TabbedFramePanel getInstance() {
		if (instance == null) {
			instance = new TabbedFramePanel();
		}
		return instance;
	}

	public final void open(String text, int w, int h, int count) {
		this.text = text;
		this.width = w;
		this.height = h;
		this.itemCapacity = count;
		// The bubble is the text width plus 10 px of padding, and never narrower than 40.
		this.bubbleWidth = Fonts.normal.getWidth(text) + 10;
		if (this.bubbleWidth < 40) {
			this.bubbleWidth = 40;
		}
		centerOnScreen();
		this.selectedIndex = 0;
		this.itemFlags = new int[this.itemCapacity];
		this.itemTimers = new int[this.itemCapacity];

		for (int i = 0; i < this.itemCapacity; i++) {
			this.itemFlags[i] = 0;
		}
		this.visibleCount = ((this.width - this.bubbleWidth) / 10);
		this.scrollOffset = 0;
	}

	public final void centerOnScreen() {
		this.x = (GameCanvas.centerX - this.width / 2);
		this.y = (GameCanvas.centerY - this.height / 2);
	}

	/**
	 * Ignores the selected tab. The timer starts at MathUtil.randomBelowAlt(20), so flagged tabs
	 * need not blink in step.
	 */
	public final void setItemFlag(int flag, int index) {
		if (index != this.selectedIndex) {
			this.itemFlags[index] = flag;

			this.itemTimers[index] = MathUtil.randomBelowAlt(20);
		}
	}

	/**
	 * Clears the flag of the newly selected tab and grows the bubble if the text is wider; the
	 * bubble never shrinks here.
	 */
	public final void setSelected(String text, int index) {
		if ((this.itemFlags != null) && (index < this.itemFlags.length)) {
			this.itemFlags[index] = 0;
		}
		this.text = text;

		int displayWidth = Fonts.normal.getWidth(this.text) + 10;
		if (displayWidth > this.bubbleWidth) {
			this.bubbleWidth = displayWidth;

			this.visibleCount = ((this.width - this.bubbleWidth) / 10);
		}
		this.selectedIndex = index;
		// Keeps the selection as the last visible tab: visibleCount 5 and index 7 give
		// scrollOffset 3, so tabs 3 to 7 show.
		if ((this.selectedIndex >= this.visibleCount) && (this.visibleCount > 0)) {
			this.scrollOffset = (this.selectedIndex - (this.visibleCount - 1));
		}
		if (this.selectedIndex < this.scrollOffset) {
			this.scrollOffset = this.selectedIndex;
		}
	}

	/**
	 * Replaces both arrays, dropping all flags and timers; selectedIndex is left unchanged, so it
	 * must stay below the new capacity for paint to index the arrays.
	 */
	public final void setCapacity(int capacity) {
		this.itemFlags = new int[capacity];
		this.itemTimers = new int[capacity];
		this.itemCapacity = capacity;
	}

	public final void paint(Graphics g) {
		// Drops any translation and clip the caller set, so the panel is placed in screen
		// coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

		drawPanel(g, this.x, this.y, this.width, this.height, palette[0],
				palette[1], 0);

		// Tabs left of the selection are drawn left to right, each 10 px further right and
		// covering the one before.
		for (int i = this.scrollOffset; i < this.selectedIndex; i++) {
			this.itemTimers[i] += 1;
			if (this.itemTimers[i] > 20) {
				this.itemTimers[i] = 0;
			}
			int flag = this.itemFlags[i];
			if (this.itemTimers[i] > 5) {
				flag = 0;
			}
			int itemIndex = i - this.scrollOffset;

			roundSprite.drawFrame(flag + 4, this.x + 3 + itemIndex * 10,
					this.y + 3, 0, g);

			g.setColor(palette[2 + flag / 2]);
			g.fillRect(this.x + 11 + itemIndex * 10, this.y + 3,
					this.bubbleWidth - 16, 8);

			g.fillRect(this.x + 3 + itemIndex * 10, this.y + 11,
					this.bubbleWidth - 1, 10);

			g.setColor(palette[3 + flag / 2]);

			g.fillRect(this.x + 11 + itemIndex * 10, this.y + 3,
					this.bubbleWidth - 16, 1);

			g.fillRect(this.x + 3 + itemIndex * 10, this.y + 11, 1, this.y + 11);

			g.fillRect(this.x + 2 + this.bubbleWidth + itemIndex * 10, this.y + 11,
					1, this.y + 11);
		}

		// Only the visible window is drawn: capacity 10, visibleCount 4 and scrollOffset 3 give
		// tabs 6 down to the selection.
		int endIndex = this.itemCapacity;
		if (endIndex >= this.visibleCount) {
			endIndex =  this.scrollOffset + this.visibleCount;
		}
		// Right-hand tabs are drawn from the far end back to the selection, so the selected tab
		// ends up on top of both neighbours; only it gets the left corner frame.
		for (int i = (endIndex - 1); i >= this.selectedIndex; i--) {
			this.itemTimers[i] += 1;
			if (this.itemTimers[i] > 20) {
				this.itemTimers[i] = 0;
			}
			int flag = this.itemFlags[i];
			if (this.itemTimers[i] > 5) {
				flag = 0;
			}
			int itemIndex = i - this.scrollOffset;

			if (i == this.selectedIndex) {
				roundSprite.drawFrame(flag + 4, this.x + 3 + itemIndex * 10,
						this.y + 3, 0, g);
			}
			roundSprite.drawFrame(flag + 5, this.x + 3 + this.bubbleWidth - 8
					+ itemIndex * 10, this.y + 3, 0, g);

			g.setColor(palette[2 + flag / 2]);
			g.fillRect(this.x + 11 + itemIndex * 10, this.y + 3,
					this.bubbleWidth - 16, 8);

			g.fillRect(this.x + 3 + itemIndex * 10, this.y + 11,
					this.bubbleWidth - 1, 7);

			g.setColor(palette[3 + flag / 2]);

			g.fillRect(this.x + 11 + itemIndex * 10, this.y + 3,
					this.bubbleWidth - 16, 1);

			g.fillRect(this.x + 3 + itemIndex * 10, this.y + 11, 1, this.y + 11);

			g.fillRect(this.x + 2 + this.bubbleWidth + itemIndex * 10, this.y + 11,
					1, this.y + 11);
		}

		// The body overlaps the bottoms of the tabs; the fill at y + 14 then joins the selected
		// tab to the body.
		drawPanel(g, this.x + 3, this.y + 18, this.width - 6,
				this.height - 21, palette[2], palette[3], 1);

		g.setColor(palette[2]);
		g.fillRect(
				this.x + 4 + (this.selectedIndex - this.scrollOffset) * 10, this.y + 14,
				this.bubbleWidth - 2, 10);

		// The label is placed at the middle of the selected tab's bubble.
		Fonts.normal.drawString(
				g,
				this.text,
				this.x + 3 + this.bubbleWidth / 2 + (this.selectedIndex - this.scrollOffset)
						* 10, this.y + 3 + 10 - 7, 2);
	}

	/**
	 * Double frame: the outer panel uses palette 0 and 1 with corner set 0, and the inner one sits
	 * 3 px in with palette 2 and 3 and corner set 1.
	 */
	public static void drawFrame(Graphics g, int x, int y, int width,
			int height) {
		drawPanel(g, x, y, width, height, palette[0], palette[1], 0);

		drawPanel(g, x + 3, y + 3, width - 6, height - 6, palette[2],
				palette[3], 1);
	}

	public static void fillBackground(Graphics g, int x, int y, int width,
			int height) {
		g.setColor(14279153);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Pushes two arrows apart by animFrame / 5 px (0 to 2) from x and x + span. The shared counter
	 * wraps every 15 calls, so every call advances the animation.
	 */
	public static void drawAnimatedArrows(Graphics g, int frame, int x, int y,
			int span) {

		arrowSprite.drawFrame(frame, x - animFrame / 5, y,
				0, g);

		arrowSprite.drawFrame(frame, x + span + animFrame / 5, y,
				3, g);
		animFrame += 1;
		if (animFrame >= 15) {
			animFrame = 0;
		}
	}

	/**
	 * Corner frames come in sets of four per variant, each 8x8, so variant 1 uses frames 4 to 7.
	 * The strips and middle block fill the space between the corners, and one-pixel lines draw the
	 * border.
	 */
	public static void drawPanel(Graphics g, int x, int y, int width,
			int height, int fillColor, int borderColor, int variant)
	{
		roundSprite.drawFrame(0 + (variant << 2), x, y, 0, g);

		roundSprite.drawFrame(1 + (variant << 2), x + width - 8, y,
				0, g);

		roundSprite.drawFrame(2 + (variant << 2), x, y + height - 8, 0, g);

		roundSprite.drawFrame(3 + (variant << 2), x + width - 8, y + height - 8,
				0, g);

		g.setColor(fillColor);
		// top bar
		g.fillRect(x + 8, y,
				width - 16, 8);
		// bottom bar
		g.fillRect(x + 8,
				y + height - 8, width - 16, 7);

		g.fillRect(x, y + 8, width, height - 16);

		g.setColor(borderColor);
		// top border
		g.fillRect(x + 8,
				y, width - 16, 1);
		// bottom border
		g.fillRect(x + 8,
				y + height - 1, width - 16, 1);

		g.fillRect(x, y + 8, 1, height - 16);

		g.fillRect(x + width - 1,
				y + 8, 1, height - 16);
	}

	public static void drawSwatch(Graphics g, int x, int y, int size) {
		g.setColor(palette[0]);
		g.fillRect(x, y, size, size);
		g.setColor(palette[2]);
		g.drawRect(x, y, size, size);
		g.setColor(12450472);
		g.drawRect(x + 1, y + 1, size - 2,
				size - 2);
		g.setColor(5738823);
		g.drawRect(x + 2, y + 2, size - 4,
				size - 4);
	}

	static {

		// Runs on first use of the class; the images must be taken after load and before dispose.
		ResourceArchive.load("/effect.av");
		arrowUpSprite = new TileImage(ResourceArchive.getImage("arrowup"),
				9, 6);
		roundSprite = new TileImage(ResourceArchive.getImage("round"), 8, 8);
		arrowSprite = new TileImage(ResourceArchive.getImage("ar2"), 4, 6);
		ResourceArchive.dispose();
	}
}
