package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The SplashScreen class is responsible for displaying the splash screen and
 * transitioning to the login screen after a certain duration.
 */
public final class SplashScreen extends GameScreen {

	/**
	 * Loads resources and fetches the "lg" image.
	 */
	static {
		// Runs once at class load. The loader is disposed after fetching just the "lg" image.
		ResourceArchive.load("/main.av");
		splashImage = ResourceArchive.getImage("lg");
		ResourceArchive.dispose();
	}

	/**
	 * Releases the splash image to free up memory.
	 */
	public static void releaseImage() {
		splashImage = null;
	}

	/**
	 * Updates the splash screen.
	 * 
	 * Complexity - O(1): The method always executes a fixed set of operations in
	 * constant time.
	 */
	public final void update() {
		// Frames 0..3 set phase 0..3, and phase then holds at 3 until frame 46.
		if (frame < 4) {
			phase = frame;
		}
		// From frame 52 on, the splash is released and the login screen is shown. A missing
		// avNumAcc then creates one, while an existing one shows the register alert. If avReg is
		// 1, both steps are skipped.
		if (frame > 51) {

			// Releases the image and transitions to the login screen.
			splashImage = null;
			LoginScreen.getInstance().onShow();

			// Check and handle user registration status and record storage for
			// account.
			if (MathUtil.loadByte("avReg") == 1) {
				return;
			} else if (MathUtil.loadString("avNumAcc") == null) {
				GameCanvas.createNumAcc();
			} else {
				GameCanvas.instance.showTrialExpired();
			}
		} else if (frame > 46) {
			// Frames 47..51 give phase 3, 2, 1, 0, -1, and a phase of -1 hides the image.
			phase = 4 - (frame - 46);
		}
		frame++;
	}

	/**
	 * Draws the splash screen.
	 * 
	 * @param g The Graphics object used for drawing.
	 */
	public final void paint(Graphics g) {

		// Fills the screen with black color as a background.
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

		// Draws the splash image if it's available.
		if (splashImage != null && phase >= 0) {
			// The image is a vertical strip of 71x51 cells, and phase selects the row.
			g.drawRegion(splashImage, 0, phase * 51, 71, 51, 0,
					GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		}
	}

	private static int frame;
	private static int phase;

	private static Image splashImage;
}
