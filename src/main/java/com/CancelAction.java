package com;

final class CancelAction implements Action {
    private ItemShop itemShop;

    CancelAction(ItemShop itemShop) {
        this.itemShop = itemShop;
    }

    /**
     * "Chọn" in the salon: offers the item selected in the current salon tab for purchase.
     */
    public final void run() {
        this.itemShop.useItem(-1);
    }
}
