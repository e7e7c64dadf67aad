/*
 * Menu entry for one feed from FarmScreen's feed list. It draws the feed's product icon and, while
 * its slot is the selected one, fills the tooltips with the feed's description and quantity.
 */
package com;

import javax.microedition.lcdui.Graphics;

	// Mục hiển thị một món trong danh sách vật phẩm của nông trại
	final class FeedMenuItem extends MenuItem {
		private ShopItemData item;
		private final int index;

		FeedMenuItem (FarmScreen farm, String name, Action action, int slotIndex) {
			super(name, action);
			this.index = slotIndex;
			
			// Looked up once by slot index, so the entry shows the same item for its whole
			// lifetime.
			this.item = (ShopItemData) FarmScreen.getFeeds().elementAt(slotIndex);
		}

		public final void draw(Graphics g, int mpX, int mpY) {
			// The frame index is the id minus 101; for example, item id 103 draws frame 2.
			FarmScreen.productIcon.drawFrame(this.item.id - 100 - 1, mpX + 12, mpY + 12, 0, 3, g);
		}

		public final void select() {
			if (ItemSelectScreen.needsRedraw && this.index == ItemSelectScreen.slotIndex) {
				ItemSelectScreen.clearTooltips();
				ItemSelectScreen.addTooltip(item.description);
				int amount = item.quantity;
				if (item.id == 107) {
					// For item 107 the shown count drops by the number of entries in
					// FarmScreen.effects.
					amount -= FarmScreen.effects.size();
				}
				ItemSelectScreen.addTooltip("Số lượng: " + amount);
			}
		}
	}
