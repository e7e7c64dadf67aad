/*
 * Map element that paints itself according to type. Negative types are farm props: the base frame
 * is drawn, plus an extra frame whenever shared farm state (eggs, milk, placed feed) calls for
 * one. Other types draw a tile image, with extras for types 12 and 2.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * posX and posY hold the position and objectWidth the width.
 */
public class MapObject extends Widget {

	public int type;
	public short objectWidth;

	public MapObject() {
	}

	/**
	 * Stores type and position, and narrows the width to short.
	 */
	public MapObject(int id, int x, int y, int width) {
		this.type = id;
		this.posX = x;
		this.posY = y;
		this.objectWidth = (short) width;
	}

	/**
	 * Ignores both arguments and places the object at 10000,10000.
	 */
	public MapObject(int x, int y) {
		this.posX = 10000;
		this.posY = 10000;
	}

	public void paint(Graphics g) {
		// Negative types are special farm objects; skip them when off screen.
		if (type < 0
				&& (posX + objectWidth / 2 < Camera.viewX || posX - objectWidth / 2 > Camera.viewX
						+ GameCanvas.screenWidth)) {
			return;
		}
		switch (type) {
		// Egg nest: the second egg image is layered on only while eggsInNest is positive.
		case -8:
			int posY = this.posY;
			g.drawImage(FarmScreen.eggImages[0], posX, posY, 3);
			if (Chicken.eggsInNest > 0) {
				g.drawImage(FarmScreen.eggImages[1], posX, posY, 3);
			}
			return;
		// Milk bucket: frame 1 is drawn over frame 0 only while MobSprite.count is positive.
		case -7:
			posY = this.posY;
			FarmScreen.milkBucketIcon.drawFrame(0, posX, posY, 0, 3, g);
			if (MobSprite.count > 0) {
				FarmScreen.milkBucketIcon.drawFrame(1, posX, posY, 0, 3, g);
			}
			return;
		// Trough: frame 1 is added only when feedPlaced[3] is set.
		case -6:
			posY = this.posY;
			FarmScreen.troughIcon.drawFrame(0, posX, posY, 0, 3, g);
			if (Animal.feedPlaced[3]) {
				FarmScreen.troughIcon.drawFrame(1, posX, posY, 0, 3, g);
			}
			return;
		case -5:
		case -4:
			int t = type;
			posY = this.posY;
			FarmScreen.eatIcon.drawFrame(0, posX, posY, 0, 3, g);
			// Type -4 adds frame 1 when feedPlaced[1] is set. Type -5 adds frame 2 when feedPlaced[2] is
			// set.
			if (t == -4) {
				if (Animal.feedPlaced[1]) {
					FarmScreen.eatIcon.drawFrame(1, posX, posY, 0, 3, g);
				}
			} else {
				if (Animal.feedPlaced[2]) {
					FarmScreen.eatIcon.drawFrame(2, posX, posY, 0, 3, g);
				}
				return;
			}
			return;
		case -3:
			g.drawImage(FarmScreen.buyLandImage, posX, this.posY, 40);
			return;
		// The cutting icon is drawn only while FarmScreen.state is not -1. Its fourth argument is
		// 2 when the local player's direction equals idleAction, and 0 otherwise.
		case -2:
			posY = this.posY;
			if (FarmScreen.state != -1) {
				FarmScreen.cutIcon.drawFrame(
						FarmScreen.animFrame,
						posX,
						posY,
						GameMidlet.localPlayer.direction != GameObject.idleAction ? 0
								: 2, 3, g);
			}
			return;
		}
		// Non-negative types are culled with the left edge at posX. Example: viewX 100, posX 60
		// and width 30 end at 90, so the object is skipped.
		if (posX + objectWidth < Camera.viewX
				|| posX > Camera.viewX + GameCanvas.screenWidth) {
			return;
		}
		// Anchor 36 is bottom left, drawn two pixels below posY.
		g.drawImage(GameMap.tileImages[type], posX, posY + 2, 36);
		// Type 12 also writes the current park index above the tile.
		if (type == 12) {
			Fonts.regular.drawText(g, ParkScreen.parkIndex + "",
					posX + 10, posY - 30, 2);
			return;
		}
		// Type 2 gets the den overlay only when timeOfDay is 1.
		if (GameMap.timeOfDay == 1 && type == 2) {
			g.drawImage(GameMap.denImage, posX + 11, posY - 30, 3);
		}
	}
}
