package com;

import main.GameCanvas;

final class ResumeAction2 implements Action {
    private PopupMenu menu;

    ResumeAction2(PopupMenu uIMenu) {
        this.menu = uIMenu;
    }

    /**
     * Back steps out one level at a time: first the quantity prompt, then an open submenu, and
     * only then the whole menu.
     */
    public final void run() {
        if (PopupMenu.quantityOpen) {
            PopupMenu.quantityOpen = false;
        } else if (PopupMenu.selectedIndex2 == -1) {
            GameCanvas.camera.enabled = false;
            PopupMenu.setOwner(null);
            PopupMenu.setUserLists(this.menu, null);
            this.menu.fixedLayout = false;
            PopupMenu.parentScreen.show();
        } else {
            GameCanvas.closeSubMenu();
            PopupMenu.selectedIndex2 = -1;
        }
    }
}
