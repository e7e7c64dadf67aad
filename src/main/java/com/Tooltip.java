/*
 * setText wraps the text and sizes the box, and setPosition fixes the pointer tip. tick counts the
 * timer down once per call, and paint draws the box centred above the tip. The bubble and pointer
 * tiles load once, when the class loads, and every tooltip shares them.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Bubble tooltip with wrapped text, a countdown and a pointer.
 */
public final class Tooltip {
	public int boxHeight;
	private int boxWidth;
	private int posX;
	private int posY;
	private String[] lines;
	private int timer;
	
	private static TileImage bubbleImage;
    private static TileImage pointerImage;
	static {
		ResourceArchive.load("/main.av");
		bubbleImage = new TileImage(ResourceArchive.getImage("chatPopup1"), 8, 8);
        pointerImage = new TileImage(ResourceArchive.getImage("arrow"), 9, 9);
        ResourceArchive.dispose();
	}

	public Tooltip() {}

	public Tooltip(int delay, String tooltip) {
		this.setText(delay, tooltip);
	}
	
	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public final boolean tick() {
		if (this.timer > 0)
			--this.timer;
		// A timer of 0 means expired; setText with 0 or 1 makes the very next tick return true.
		if (this.timer == 0)
			return true;
		else {
			// During a table game the position is pulled back on screen; for example, posX 20
			// becomes 32.
			if (GameCanvas.currentScreen instanceof TableScene && ((TableScene.inGame) || TableScene.roundRunning)) {
				if (this.posY - this.boxHeight < 0) {
					this.posY = this.boxHeight + 10;
				}
				if (this.posX - 30 < 0) {
					this.posX = 32;
				}
				if (this.posX + 30 > GameCanvas.screenWidth) {
					this.posX = GameCanvas.screenWidth - 40;
				}
			}
			return false;
		}
	}

	public final void setText(int time, String text) {
		this.lines = Fonts.font.wrap(text, 60);
		// Each line takes 14 plus 4 above and 4 below, so two lines give 36.
		this.boxHeight = 14 * this.lines.length + 4 + 4;
		// Starts at a minimum width of 30 and grows to the widest line plus 5.
		this.boxWidth = 30;

		int temp;
		for (int i = 0; i < this.lines.length; ++i)
			if ((temp = Fonts.font.stringWidth(this.lines[i]) + 5) > this.boxWidth)
				this.boxWidth = temp;

		this.timer = time;
	}

	public final void paint(Graphics g) {
		int height = this.boxHeight;
		int width = this.boxWidth;
		// The box bottom sits 4 above the tip, and the box is centred on posX.
		int cy = this.posY - this.boxHeight - 4;
		int cx = this.posX - this.boxWidth / 2;
		// The corners come from the 8x8 bubble tiles: frame 3 is bottom-left and frame 2 is
		// bottom-right.
		bubbleImage.drawFrame(0, cx, cy, 0, g);
		bubbleImage.drawFrame(1, cx + width - 8, cy, 0, g);
		bubbleImage.drawFrame(3, cx, cy + height - 8, 0, g);
		bubbleImage.drawFrame(2, cx + width - 8, cy + height - 8, 0, g);
		// White fill between the corners, followed by a one-pixel border in colour 1.
		g.setColor(16777215);
		g.fillRect(cx + 8, cy, width - 16, 8);
		g.fillRect(cx + 8, cy + height - 8, width - 16, 7);
		g.fillRect(cx, cy + 8, width, height - 16);
		g.setColor(1);
		g.fillRect(cx + 8, cy, width - 16, 1);
		g.fillRect(cx + 8, cy + height - 1, width - 16, 1);
		g.fillRect(cx, cy + 8, 1, height - 16);
		g.fillRect(cx + width - 1, cy + 8, 1, height - 16);
		pointerImage.drawFrame(0, this.posX, this.posY - 5, 0, 17, g);

		// Text starts 4 below the box top, since the box top is boxHeight + 4 above the tip.
		int y = this.posY - this.boxHeight;
		for (int i = 0; i < this.lines.length; ++i) {
			Fonts.font.drawString(g, this.lines[i], this.posX, y, 2);
			y += 14;
		}
	}
}
