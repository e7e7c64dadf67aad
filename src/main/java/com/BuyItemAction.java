/*
 * Buys one shop item through the farm network from currency slot 1 and then clears the item
 * screen's quantity flag.
 */
package com;

final class BuyItemAction implements Action {
		private final int itemId;
		private final int amount;
		private final int unitPrice;

		BuyItemAction (FarmScreen farm, int itemId, int quantity, int price) {
			this.itemId = itemId;
			this.amount = quantity;
			this.unitPrice = price;
		}

		public final void run() {
			// Tính tổng giá = đơn giá * số lượng
			FarmNetwork.getInstance().sendBuyItem((short) this.itemId, (byte) this.amount, 1, this.unitPrice * this.amount);
			// This flag is cleared even when sendBuyItem refuses the purchase because the player
			// has too few coins.
			ItemSelectScreen.quantityOpen = false;
		}
	}
