/*
 * Action bound to one shop index; running it asks the shop to confirm buying that index.
 */
package com;

final class SelectIndexAction implements Action {
    private ItemShop itemShop;
    private final int index;

    SelectIndexAction(ItemShop itemShop, int i) {
        this.itemShop = itemShop;
        this.index = i;
    }

    public final void run() {
        this.itemShop.confirmPurchase(this.index);
    }
}
