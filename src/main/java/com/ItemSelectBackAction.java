/*
 * Back-key action for the item selection screen that undoes one level per press: it closes the
 * quantity box first, then an open picker, and otherwise leaves the screen and shows its parent.
 */
package com;

import main.GameCanvas;

final class ItemSelectBackAction implements Action {
    private ItemSelectScreen menu;

    ItemSelectBackAction(ItemSelectScreen menu) {
        this.menu = menu;
    }

    public final void run() {
        if (ItemSelectScreen.quantityOpen) {
            ItemSelectScreen.quantityOpen = false;
        } else if (ItemSelectScreen.pickerIndex == -1) {
            GameCanvas.camera.enabled = false;
            ItemSelectScreen.setOwner(null);
            ItemSelectScreen.setExtraLists(this.menu, null);
            this.menu.fixedLayout = false;
            ItemSelectScreen.parentScreen.onShow();
        } else {
            GameCanvas.scrollMenu.active = false;
            ItemSelectScreen.pickerIndex = -1;
        }
    }
}
