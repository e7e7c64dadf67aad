package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The "Bản thân" tab of the details view: the player's avatar and name, and for the local player
 * the money in xu and lượng. Its command (ChestUpgradePrompt) is "Nâng cấp rương" or "Chi tiết".
 */
final class PlayerDetailsItem extends ButtonItem {
    private final PlayerAvatar target;

    PlayerDetailsItem(String label, Action action, PlayerAvatar target)
    {
        super(label, action);
        this.target = target;
    }

    public final void draw(Graphics g, int x, int y)
    {
        this.target.draw(g, x + 25, y + 75, false);
        Fonts.regular.drawString(g, this.target.name, x + 55, y + 10, 0);
        if (this.target.id == GameMidlet.localPlayer.id) {
            Fonts.regular.drawString(g, "Tiền: " + GameCanvas.formatMoney(GameMidlet.localPlayer.getMoney()), x + 55, y + 27, 0);
            Fonts.regular.drawString(g, "Lượng: " + GameMidlet.localPlayer.coins[2], x + 55, y + 44, 0);
        }
    }
}
