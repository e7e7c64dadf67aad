package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The fishing "Thông tin" panel (answer 88): the player's avatar and name, then the values the
 * server sends for that player. It is the only entry of its tab, so the item list draws it over
 * the whole panel and the x and y arguments are not used.
 */
final class PlayerInfoItem extends MenuItem
{
	private final PlayerAvatar player;
	private final byte vip;
	private final byte award;
	private final int gold;
	private final short fishingLevel;

	PlayerInfoItem(FishingScreen screen, String label, Action action, PlayerAvatar player, byte vip, byte award, int gold, short fishingLevel) {
		super(label, action);
		this.player = player;
		this.vip = vip;
		this.award = award;
		this.gold = gold;
		this.fishingLevel = fishingLevel;
	}

	public final void draw(Graphics g, int x, int y) {
		this.player.draw(g, 20, 60, false);
		Fonts.normal.drawString(g, this.player.name, 45, 5, 0);
		Fonts.normal.drawString(g, "VIP: " + this.vip, 45, 22, 0);
		Fonts.normal.drawString(g, "Giải thưởng: " + this.award, 45, 39, 0);
		Fonts.normal.drawString(g, "Tiền: " + GameCanvas.formatMoney(this.gold), 45, 56, 0);
		// the label fills the line; the level goes under it
		Fonts.normal.drawString(g, UiLabels.levelLabels[3], 45, 73, 0);
		Fonts.normal.drawString(g, String.valueOf(this.fishingLevel), 45, 90, 0);
	}
}
