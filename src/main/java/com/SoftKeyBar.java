/*
 * Holds up to three menu items for the left, middle and right soft keys. It draws their labels
 * along the bottom edge and runs an item's action when its key is pressed or its area is tapped;
 * empty slots and items without an action do nothing.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Các nút mềm.
 *
 */
public abstract class SoftKeyBar {
	MenuItem leftButton;
	MenuItem middleButton;
	MenuItem rightButton;
    

	public void drawSoftKeys(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		byte yOffset = 0, margin = 0;
		// On screens taller than 200 pixels, labels sit 5 pixels above the font line at the
		// bottom; on shorter screens the margin and offset of 10 cancel out.
		if (GameCanvas.screenHeight > 200) {
			yOffset = 0;
			margin = 5;
		} else {
			yOffset = 10;
			margin = 10;
		}

		if (leftButton != null) {
			Fonts.softKeyFont.drawString(g, leftButton.label, 5, GameCanvas.screenHeight - Fonts.font.getHeight() - margin + yOffset, 0);
		}

		if (middleButton != null) {
			Fonts.softKeyFont.drawString(g, middleButton.label, GameCanvas.centerX, GameCanvas.screenHeight - Fonts.font.getHeight() - margin + yOffset, 2);
		}

		if (rightButton != null) {
			Fonts.softKeyFont.drawString(g, rightButton.label, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - Fonts.font.getHeight() - margin + yOffset, 1);
		}
	}

    public void onKeyPress(int keyCode) {

    }

    /**
     * Xử lý sự kiện của các nút mềm từ con trỏ và phím.
     *
     */
	public void handleSoftKeys() {
		if (GameCanvas.pointerReleased) {
			for (int i = 0; i < 3; i++) {
				// Each tap area is 40 by 22 pixels at the GameScreen.softKeys position with the
				// same index.
				if (GameCanvas.isPointerInside(GameScreen.softKeys[i].x, GameScreen.softKeys[i].y, 40, 22)) {
					switch (i) {
					case 0:

					if (leftButton != null && leftButton.action != null) {
						leftButton.action.run();
					}
					break;
					case 1:

						if (middleButton != null && middleButton.action != null) {
							middleButton.action.run();
						}
						break;
					case 2:
						if (rightButton != null && rightButton.action != null) {
							rightButton.action.run();
						}
						break;
					}
				}
			}
			// The release is cleared whether or not it hit a key.
			GameCanvas.pointerReleased = false;
		}

		// Keys 5, 12 and 13 run the middle, left and right actions, each flag cleared before its
		// action runs.
		if (GameCanvas.keys[5]) {
			GameCanvas.keys[5] = false;
			if (middleButton != null && middleButton.action != null) {
				middleButton.action.run();
			}
		}
		if (GameCanvas.keys[12]) {
			GameCanvas.keys[12] = false;
			if (leftButton != null && leftButton.action != null) {
				leftButton.action.run();
			}
		}
		if (GameCanvas.keys[13]) {
			GameCanvas.keys[13] = false;
			if (rightButton != null && rightButton.action != null) {
				rightButton.action.run();
			}
		}
	}


}
