package com;

final class SalonBuyAction implements Action {
    private ItemShop itemShop;

    SalonBuyAction(ItemShop itemShop) {
        this.itemShop = itemShop;
    }

    /**
     * "Chọn" in the salon: offers the item selected in the current salon tab for purchase.
     */
    public final void run() {
        this.itemShop.offerItem(-1);
    }
}
