/*
 * Shows a two-tab deposit panel over the previous screen: either a scrolling list of TextInfo
 * labels or, on map 25, two fixed transfer labels, plus a second view with the player's name and
 * balances. enter picks the mode from the current map and resets the view. setItems must supply
 * the Vector before update runs, because update reads items at selectedIndex every frame in both
 * modes. update also resets the soft commands every frame from infoShown and the map, and moves
 * labels wider than 128 pixels back and forth through scrollOffset and scrollStep.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class RechargeScreen extends GameScreen {
	
	/**
	 * 1 on map 25, where drawItems shows two transfer labels; 0 draws the items list.
	 */
	public int mode = 0;
	GameScreen parentScreen;
	/**
	 * 0 shows the list and 1 the account info; the same value is the tab index passed to
	 * setSelected.
	 */
	private int infoShown = 0;
	private static RechargeScreen instance;
	public static RechargeScreen getInstance() {
	    if (instance == null) instance = new RechargeScreen();
	    return instance;
	}

	public final void enter(GameScreen prev) {
        String str = null;
		if (GameMap.currentMap == 25){
			mode = 1;
			str = UiLabels.depositLabels[1];
		}else{
			str = UiLabels.depositLabels[0];
			mode = 0;
		}
        
		infoShown = 0;
		selectedIndex = 0;
		this.parentScreen = prev;
		TabbedFramePanel.getInstance().open(str, 140, 120, 2);
		super.onShow();
	}

    /**
     * Choosing the selected row again runs the center command, which update leaves set only on map
     * 25 with the list shown.
     */
    public final void setIndex(int j) {
        if (selectedIndex == j && centerCommand != null) centerCommand.action.run();
        super.setIndex(j);
    }
	
	public final void paint(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if (parentScreen != null) parentScreen.paint(g);
		TabbedFramePanel.getInstance().paint(g);
		// The shift of menuBarHeight + 13 moves below the tab titles, and the content is clipped
		// to a 130x90 window that scrolls with ScrollController.scrollY.
		g.translate(0, menuBarHeight + 13);
		g.setClip(GameCanvas.centerX - 65, GameCanvas.centerY - 69, 130, 90);
		g.translate(0, -ScrollController.scrollY);
		if (infoShown == 1) {
			Fonts.label.drawString(g, "Tên: " + GameMidlet.localPlayer.name,
					GameCanvas.centerX - 60, GameCanvas.centerY - 65, 0);
			Fonts.label.drawString(g, "TK Chính: " + GameCanvas.formatMoney(GameMidlet.localPlayer.coins[0]),
					GameCanvas.centerX - 60, GameCanvas.centerY - 50, 0);
			Fonts.label.drawString(g, GameMidlet.localPlayer.coins[2] + "lượng", GameCanvas.centerX - 12,
					GameCanvas.centerY - 35, 0);
			// A farm balance of -1 hides that line.
			if (GameMidlet.localPlayer.coins[1] != -1)
				Fonts.label.drawString(g, "TK Nông trại: " + GameCanvas.formatMoney(GameMidlet.localPlayer.coins[1]),
						GameCanvas.centerX - 60, GameCanvas.centerY - 20, 0);
		} else {
			if (mode == 0)
				drawList(g);
			else
				drawItems(g);
		}
		super.paint(g);
	}

	/**
	 * The recharge item and the blank center item share one TopUpClickAction; scrollStep starts at
	 * -1 so long labels first move left.
	 */
	public RechargeScreen () {
	    new Point(0, 1);
		scrollOffset = 0;
		scrollStep = -1;
		TopUpClickAction topUpClickAction = new TopUpClickAction(this);
		rechargeItem = new MenuItem("Nạp tiền", topUpClickAction);
		leftCommand = rechargeItem;
		emptyItem = new MenuItem("", topUpClickAction);
		centerCommand = emptyItem;
		rightCommand = new MenuItem("Đóng", new ResumeGameAction(this));
	}

	Vector items;
	private MenuItem rechargeItem;
	private MenuItem emptyItem; 
	/**
	 * The scroller gets 20 pixels per item, e.g. 6 items give 120 pixels and 6 rows; on map 25 it
	 * is fixed at 2 rows and 40 pixels to match drawItems.
	 */
	public final void setItems(Vector items) {
		this.items = items;
		items.size();
		int w = items.size() * 20;
		int s = items.size();
		if (GameMap.currentMap == 25){
			w = 40;
			s = 2;
		}
		GameCanvas.camera.setup(GameCanvas.centerX - 65,
				GameCanvas.centerY - 69 + menuBarHeight + 13, 130, 20, 130, w,
				130, 90, s);
		scrollOffset = 0;
	}

	private void drawItems(Graphics g) {
		for (int j = 0; j < 2; j++) {
			if (j == selectedIndex) {
				TabbedFramePanel.fillBackground(g, GameCanvas.centerX - 65, GameCanvas.centerY - 69 + j * 20, 132, 20);
			}
			Fonts.text.drawString(g, UiLabels.transferLabels[j],
					GameCanvas.centerX - 60 + (selectedIndex != j ? 0 : scrollOffset),
					GameCanvas.centerY - 66 + j * 20, 0);
		}
	}

	/**
	 * Coins are drawn first for every row; labels are then clipped from 20 pixels right of the
	 * frame, past the coin column, so a scrolled label is cut there.
	 */
	private void drawList(Graphics g) {
		TextInfo it = null;
		int s = this.items.size();
		for (int j = 0; j < s; j++) {
			g.drawImage(FarmScreen.coinImage, GameCanvas.centerX - 60, GameCanvas.centerY - 68 + j * 20, 0);
		}

		for (int j = 0; j < s; j++) {
			it = (TextInfo) this.items.elementAt(j);
			g.setClip(GameCanvas.centerX - 65 + 20, GameCanvas.centerY - 69 + ScrollController.scrollY, 108, 90);
			if (j == selectedIndex) {
				TabbedFramePanel.fillBackground(g, GameCanvas.centerX - 65, GameCanvas.centerY - 71 + j * 20, 132, 20);
				Fonts.text.drawString(g, it.label, GameCanvas.centerX - 40 + scrollOffset,
						GameCanvas.centerY - 68 + j * 20, 0);
			} else {
				Fonts.text.drawString(g, it.label, GameCanvas.centerX - 40, GameCanvas.centerY - 68 + j
						* 20, 0);
			}
		}
	}

	public final void handleInput() {
		super.handleInput();
		if (GameCanvas.keys[4]
				|| GameCanvas.keys[6]) {
			toggleInfo();
		}
		// A tap on the title row away from the current title switches the view
		if (GameCanvas.pointerPressed && GameCanvas.isPointerInside(0, GameCanvas.centerY - 60, GameCanvas.screenWidth, 20)) {
			// Taps farther than half the label width from the title's centre toggle the view: a
			// 60-pixel label gives width 70, centre centerX - 65 + 10 * infoShown + 35, and taps
			// more than 35 pixels away.
			int width = Fonts.text.width(UiLabels.depositLabels[infoShown + 1]) + 10;
			int dx = GameCanvas.pointerX - (GameCanvas.centerX - 70 + 5 + infoShown * 10 + width / 2);
			if (dx < -width / 2 || dx > width / 2) {
				toggleInfo();
			}
		}
	}

	/**
	 * Switching to info removes the left command, and switching back restores the mode's title;
	 * update sets the commands again on the next frame.
	 */
	private void toggleInfo() {
		String label = null;
		if (infoShown == 0) {
			infoShown = 1;
			leftCommand = null;
			label = UiLabels.depositLabels[2];
		} else {
			if (mode == 1) {
				label = UiLabels.depositLabels[1];
			} else {
				label = UiLabels.depositLabels[0];
			}
			infoShown = 0;
		}
		TabbedFramePanel.getInstance().setSelected(label, infoShown);
	}

	public final void update() {
		if (parentScreen != null) parentScreen.update();
		TextInfo item = ((TextInfo) items.elementAt(selectedIndex));
		int width = 0;
		if (mode == 0) {
			width = Fonts.text.width(item.label);
		} else {
			width = Fonts.text.width(UiLabels.transferLabels[selectedIndex]);
		}
		// Long labels scroll back and forth
		if (width > 128) {
			scrollOffset += scrollStep;
			// With width 200, the offset falls one pixel per frame to -82 (200 - 118), then rises
			// back past 0 and repeats.
			if (scrollOffset <= -(width - 118)) {
				scrollStep = 1;
			}
			if (scrollOffset > 0) {
				scrollStep = -1;
			}
		} else {
			scrollOffset = 0;
		}
		// With the list shown, map 25 uses the blank center item and other maps the recharge left
		// item; the info view has neither.
		if (infoShown == 0) {
			if (GameMap.currentMap != 25 ){
				leftCommand = rechargeItem;
				centerCommand = null;
			}else{
				leftCommand = null;
				centerCommand = emptyItem;
			}
		} else {
			leftCommand = null;
			centerCommand = null;
		}
	}

    private int scrollOffset;
    private int scrollStep;

}
