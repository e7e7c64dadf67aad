/*
 * Singleton soft-key panel that lists match results in a framed box near the bottom of the screen,
 * with an OK middle button wired to CloseResultAction. results must be set before drawing. Each
 * entry takes 40 pixels: its label with an outcome word, then its level and money change.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ResultPanel extends SoftKeyBar {

    public static ResultPanel getInstance() {
        if (instance == null) {
            instance = new ResultPanel();
        }
        return instance;
    }

    public ResultPanel() {
        this.middleButton = new MenuItem("OK", new CloseResultAction(this));
    }

    public final void drawSoftKeys(Graphics g) {
        TabbedFramePanel.drawFrame(g, 8, GameCanvas.screenHeight - 117, GameCanvas.screenWidth - 16, 94);
        int startY = GameCanvas.screenHeight - 110;
        for (int i = 0; i < this.results.size(); i++) {
            GameResult result = (GameResult) this.results.elementAt(i);
            String str = result.label;
            // Types 0, -1 and 1 append a draw, loss or win word; any other type shows the label
            // alone.
            if (result.type == 0) {
                str = new StringBuffer().append(str).append(": Hòa").toString();
            } else if (result.type == -1) {
                str = new StringBuffer().append(str).append(": Thua").toString();
            } else if (result.type == 1) {
                str = new StringBuffer().append(str).append(": Thắng").toString();
            }
            Fonts.normal.drawString(g, str, 40, startY + 3, 0);
            String str2 = null;
            // When both the exp and money changes are zero, a fixed text replaces the numbers.
            // Otherwise the level percent and the money are shown with an explicit plus for zero
            // or above, so expPercent 12 and moneyChange -50 read +12% and -50.
            if (result.expChange == 0 && result.moneyChange == 0) {
                str2 = "Tiền, cấp không đổi";
            } else {
                str2 = "Cấp:";
                if (result.expPercent >= 0) {
                    str2 = new StringBuffer().append(str2).append("+").append(result.expPercent).toString();
                } else {
                    str2 = new StringBuffer().append(str2).append(result.expPercent).toString();
                }
                str2 = new StringBuffer().append(str2).append("%   Tiền: ").toString();
                if (result.moneyChange >= 0) {
                    str2 = new StringBuffer().append(str2).append("+").append(result.moneyChange).toString();
                } else {
                    str2 = new StringBuffer().append(str2).append(result.moneyChange).toString();
                }
                str2 = new StringBuffer().append(str2).append("xu.").toString();
            }
            Fonts.normal.drawString(g, str2, 40, startY + 20, 0);
            startY += 40;
        }
        super.drawSoftKeys(g);
    }

    public final void handleSoftKeys() {
        super.handleSoftKeys();
    }
    public Vector results;
    static ResultPanel instance = null;
}
