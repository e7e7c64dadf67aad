/*
 * Sends FarmNetwork a buy request: the item id as a short, the count as a byte, the value 2, and
 * the total cost (e.g. 3 × 50 = 150). It then clears ItemSelectScreen.quantityOpen.
 */
package com;

final class BuyItemLuongAction implements Action {

    private final int itemId;
    private final int quantity;
    private final int price;

    BuyItemLuongAction(FarmScreen farmScreen, int id, int count, int unitPrice) {
        this.itemId = id;
        this.quantity = count;
        this.price = unitPrice;
    }

    public final void run() {
        FarmNetwork.getInstance().sendBuyItem((short) itemId, (byte) quantity, 2, price * quantity);
        ItemSelectScreen.quantityOpen = false;
    }
}
