/*
 * Shows a settings panel over the screen that was current when it opened, keeps that screen
 * updating and painting underneath, and slides the panel up from the bottom. The first two rows
 * toggle a level between 0 and 1, and the third adjusts a volume from 0 to 100 in steps of 10.
 * saveSettings stores the levels and volume and applies the volume, and loadSettings reads them
 * back. exitSettings saves and returns to the earlier screen.
 */
package com;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class SettingsScreen extends GameScreen {

	private int animFrame = 0;

	private int selectedRow = 0;

	private int rowCount = 3;

	/**
	 * One 0/1 value per row that picks each row's displayed label; the last row's entry is stored
	 * but changeValue never changes it.
	 */
	public int[] levels = new int[this.rowCount];

	private int volume = 0;

	private int scrollY;

	private GameScreen previousScreen;
	private static SettingsScreen instance;

	public static SettingsScreen getInstance() {
		if (instance == null)
			instance = new SettingsScreen();
		return instance;
	}

	public final void onShow() {
		scrollY = GameCanvas.screenHeight;
		TabbedFramePanel.getInstance().open("Cài đặt", 131, 144, 1);
		// Taken before super.onShow runs, so it records the screen that was showing, which update,
		// paint and exitSettings rely on.
		this.previousScreen = main.GameCanvas.currentScreen;
		super.onShow();
	}

	public SettingsScreen() {
		this.centerCommand = new MenuItem("Xong", new CloseSettingsAction(this));
	}

	protected final void exitSettings() {
		this.saveSettings(this.volume);
		this.previousScreen.onShow();
	}

	/**
	 * Record layout: one byte per row level, then the volume byte. The sound player gets volume /
	 * 10, so 70 becomes 7.
	 */
	public final void saveSettings(int value) {
		this.volume = value;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);

		try {
			for (int row = 0; row < rowCount; ++row) {
				out.writeByte(this.levels[row]);
			}

			out.writeByte(value);
			MathUtil.saveBytes("ShowName", bytes.toByteArray());
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		SoundPlayer.instance.setVolume(value / 10);
	}

	public final void loadSettings() {
		byte[] data;
		// With no stored record, the defaults stay and no volume is applied.
		if ((data = MathUtil.loadBytes("ShowName")) == null)
			return;

		ByteArrayInputStream bytes = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(bytes);

		// A short record throws inside the reads; the exception is printed and the current volume
		// is still applied.
		try {
			for (int row = 0; row < rowCount; ++row)
				this.levels[row] = in.readByte();

			this.volume = in.readByte();
			bytes.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		SoundPlayer.instance.setVolume(this.volume / 10);
	}

	public final void handleInput() {
		if (GameCanvas.keys[2]) {
			GameCanvas.keys[2] = false;
			this.moveRow(-1);
		} else if (GameCanvas.keys[8]) {
			GameCanvas.keys[8] = false;
			this.moveRow(1);
		} else if (GameCanvas.keys[4]) {
			GameCanvas.keys[4] = false;
			this.changeValue(-1);
		} else if (GameCanvas.keys[6]) {
			GameCanvas.keys[6] = false;
			this.changeValue(1);
		}

		if (GameCanvas.pointerPressed && GameCanvas.isPointerInside(GameCanvas.centerX - 65, GameCanvas.centerY - 72, 131, 144)) {
			if (GameCanvas.isPointerInside(GameCanvas.centerX - 65, GameCanvas.centerY - 72 + 30 + this.selectedRow * 15, 131, 25)) {
				int offset;
				// The offset is measured from the value column at panel x + 92. Taps more than 10
				// pixels to the left or right change the value, and taps near it do nothing.
				if ((offset = GameCanvas.pointerX - (GameCanvas.centerX - 65 + 92)) < -10) {
					this.changeValue(-1);
				} else if (offset > 10) {
					this.changeValue(1);
				}
			} else if (GameCanvas.pointerY < GameCanvas.centerY - 72 + 35 + this.selectedRow * 15) {
				this.moveRow(-1);
			} else {
				this.moveRow(1);
			}
		}

		super.handleInput();
	}

	private void moveRow(int step) {
		this.selectedRow += step;
		if (this.selectedRow < 0) {
			this.selectedRow = this.rowCount - 1;
		}

		if (this.selectedRow >= this.rowCount) {
			this.selectedRow = 0;
		}
	}

	/**
	 * Row 2 steps the volume by 10 and wraps past the ends: 0 - 10 gives 100, and 100 + 10 gives
	 * 0. Other rows flip between 0 and 1 whatever the step.
	 */
	private void changeValue(int step) {

		if (this.selectedRow == 2)
		{
			this.volume += step * 10;
			if (this.volume < 0) {
				this.volume = 100;
			}

			if (this.volume > 100) {
				this.volume = 0;
			}
		}
		else
		if (this.levels[this.selectedRow] == 0) {
			this.levels[this.selectedRow] = 1;
		} else {
			this.levels[this.selectedRow] = 0;
		}
	}

	public final void update() {
		this.previousScreen.update();
		if (this.scrollY != 0) {
			// Halves the remaining offset each frame, for example 320, 160, 80 ... 1, 0; because
			// -1 >> 1 is -1, the last pixel also closes and the slide ends at 0.
			this.scrollY += -this.scrollY >> 1;
			if (this.scrollY < 0) {
				this.scrollY = 0;
			}
		}
	}

	public final void paint(Graphics g) {
		this.previousScreen.paint(g);
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.translate(0, this.scrollY);
		TabbedFramePanel.getInstance().paint(g);
		g.translate(GameCanvas.centerX - 65, GameCanvas.centerY - 72);
		g.translate(0, 25);
		if (this.animFrame >= 4) {
			this.animFrame = 0;
		}

		for (int row = 0; row < this.rowCount; ++row) {
			Fonts.boldFont.drawString(g, UiLabels.settingsRows[row][2], 10, 10 + row * 15, 0);
			Fonts.boldFont.drawString(g, UiLabels.settingsRows[row][this.levels[row]], 92,
					10 + row * 15, 2);
			byte frame = 0;
			// The arrows sit halfWidth to each side of x 90, just outside the value text; the
			// volume row is 10 pixels wider to fit its number.
			int halfWidth = Fonts.boldFont.stringWidth(UiLabels.settingsRows[row][this.levels[row]]) / 2 + 5;
			if (row == this.selectedRow) {
				frame = 1;
			}

			if (row == this.rowCount - 1) halfWidth += 10;

			TabbedFramePanel.arrowSprite.drawFrame(frame, 90 - halfWidth, 15 + row * 15, 0, g);
			TabbedFramePanel.arrowSprite.drawFrame(frame, halfWidth + 90, 15 + row * 15, 3, g);
		}

		Fonts.boldFont.drawString(g, String.valueOf(this.volume), 92, 40, 2);

		this.animFrame++;

		super.paint(g);
	}
}
