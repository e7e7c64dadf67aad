/*
 * Builds the table settings list and opens it in the scroll menu; each entry calls back through
 * this object's table.
 */
package com;

import java.util.Vector;

import main.GameCanvas;

final class SettingsMenuAction implements Action {
    final TableScene table;

    SettingsMenuAction(TableScene table) {
        this.table = table;
    }

    public final void run() {
        Vector vector = new Vector();
        MenuItem menuItem = new MenuItem("Đặt tiền cược", new SetBetAction(this));
        MenuItem menuItem2 = new MenuItem("Đặt số người", new SetPlayerCountAction(this));
        MenuItem menuItem3 = new MenuItem("Đặt mật khẩu", new SetPasswordAction(this));
        vector.addElement(menuItem);
        // The player-count entry is added only on map 61, between the bet entry and the password
        // entry.
        if (GameMap.currentMap == 61) {
            vector.addElement(menuItem2);
        }
        vector.addElement(menuItem3);
        GameCanvas.scrollMenu.openList(vector, 0);
    }
}
