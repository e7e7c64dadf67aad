/*
 * Opens the buy menu for item id index + 101, so index 0 buys item 101.
 */
package com;

final class ShopToolSelectAction implements Action {
	private FarmScreen panel;
	private final int index;
	
	ShopToolSelectAction(FarmScreen farm, int index) {
		this.panel = farm;
		this.index = index;
	}

	public final void run() {
		FarmScreen.showBuyItemMenu(this.panel, this.index + 101, 2);
	}
}
