package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A text tag standing on the map: "vao" over an entrance, "thoat" over an exit, or the title of
 * an event point. posX and posY are the centre of its bottom edge.
 */
public final class MapTextLabel extends MapObject {

	private final String text;

	public MapTextLabel(String text, int x, int y) {
		super(-1, x, y, Fonts.small.stringWidth(text));
		this.text = text;
	}

	public final void paint(Graphics g) {
		if (posX + objectWidth / 2 < Camera.viewX || posX - objectWidth / 2 > Camera.viewX + GameCanvas.screenWidth) {
			return;
		}
		Fonts.small.drawString(g, text, posX, posY - Fonts.small.getHeight(), 2);
	}
}
