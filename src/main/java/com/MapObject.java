package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Here width holds the x position, height holds the y position, and width2 holds the real width.
 */
public class MapObject extends Widget {

	public int type;
	public short width2;

	public MapObject() {
	}

	public MapObject(int id, int x, int y, int width) {
		this.type = id;
		this.width = x;
		this.height = y;
		this.width2 = (short) width;
	}

	/**
	 * Ignores x and y and places the object at 10000,10000 with type 0.
	 */
	public MapObject(int x, int y) {
		this.width = 10000;
		this.height = 10000;
	}

	public void paint(Graphics g) {
		// Negative types are special farm objects; skip them when off screen.
		if (type < 0
				&& (width + width2 / 2 < Camera.viewX || width - width2 / 2 > Camera.viewX
						+ GameCanvas.screenWidth)) {
			return;
		}
		// Types -8 to -2 draw their own icons and return. Any other type falls through to the tile
		// path, so it must be a valid tileImages index.
		switch (type) {
		case -8:
			int posY = height;
			g.drawImage(FarmScreen.eggImages[0], width, posY, 3);
			if (RoamingSprite.wanderCount > 0) {
				g.drawImage(FarmScreen.eggImages[1], width, posY, 3);
			}
			return;
		case -7:
			posY = height;
			FarmScreen.milkBucketIcon.drawFrame(0, width, posY, 0, 3, g);
			if (MobSprite.count > 0) {
				FarmScreen.milkBucketIcon.drawFrame(1, width, posY, 0, 3, g);
			}
			return;
		case -6:
			posY = height;
			FarmScreen.troughIcon.drawFrame(0, width, posY, 0, 3, g);
			if (Animal.flags[3]) {
				FarmScreen.troughIcon.drawFrame(1, width, posY, 0, 3, g);
			}
			return;
		case -5:
		case -4:
			int t = type;
			posY = height;
			FarmScreen.eatIcon.drawFrame(0, width, posY, 0, 3, g);
			// Type -4 adds frame 1 when flags[1] is set. Type -5 adds frame 2 when flags[2] is
			// set.
			if (t == -4) {
				if (Animal.flags[1]) {
					FarmScreen.eatIcon.drawFrame(1, width, posY, 0, 3, g);
				}
			} else {
				if (Animal.flags[2]) {
					FarmScreen.eatIcon.drawFrame(2, width, posY, 0, 3, g);
				}
				return;
			}
			return;
		case -3:
			// Anchor 40 is BOTTOM | RIGHT, so the farm image ends at (x, y).
			g.drawImage(FarmScreen.farmImage, width, height, 40);
			return;
		case -2:
			posY = height;
			if (FarmScreen.state != -1) {
				FarmScreen.cutIcon.drawFrame(
						FarmScreen.animFrame,
						width,
						posY,
						GameMidlet.assets.action != Direction.idleAction ? 0
								: 2, 3, g);
			}
			return;
		}
		// Tiles are culled with x as their left edge, unlike the centred negative types.
		if (width + width2 < Camera.viewX
				|| width > Camera.viewX + GameCanvas.screenWidth) {
			return;
		}
		// Anchor 36 is BOTTOM | LEFT, placing the tile's bottom 2 pixels below y.
		g.drawImage(Layout.tileImages[type], width, height + 2, 36);
		if (type == 12) {
			Fonts.regular.drawText(g, GameScreen.parkIndex + "",
					width + 10, height - 30, 2);
			return;
		}
		if (Layout.timeOfDay == 1 && type == 2) {
			g.drawImage(Layout.denImage, width + 11, height - 30, 3);
		}
	}
}
