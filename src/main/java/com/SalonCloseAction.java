package com;

final class SalonCloseAction implements Action {
    private ItemShop itemShop;

    SalonCloseAction(ItemShop itemShop) {
        this.itemShop = itemShop;
    }

    /**
     * "Đóng" in the salon: closes the salon panel and takes back its soft keys, so the player walks
     * in the shop again (ItemShop shows no soft keys there).
     */
    public final void run() {
        this.itemShop.panelOpen = false;
        this.itemShop.leftCommand = null;
        this.itemShop.centerCommand = null;
        this.itemShop.rightCommand = null;
    }
}
