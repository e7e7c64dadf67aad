package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Account;

/**
 * Shop 1 of "Khu giải trí" (park 9): in through its door, to the counter, then buying from the list
 * ("Đồ") in xu and in lượng, and the purchases the game or the server refuses.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
	static Account demo;

	@BeforeClass
	public static void toTheCounterOfShop1() throws Exception {
		ShopSteps.toTheCity();
		ShopSteps.toThePark(9);
		demo = Game.server.account("demo");
		ShopSteps.toTheCounter(5, 57);
		ShopSteps.waitForScreen("the shop's list", ItemSelectScreen.class);
	}

	/** Picks the list's item with this code, opens its colours and picks the colour with this code. */
	static void pick(int listCode, int code) throws Exception {
		int i = 0;
		while (((WearableItem) ItemShop.getInstance().items.elementAt(i)).id != listCode) {
			i++;
		}
		ShopSteps.selectSlot(i);
		Game.press(Game.FIRE); // "Mua": the colours of the item, on the preview
		assertEquals(0, ItemSelectScreen.pickerIndex);
		for (int n = 0; n < 5 && ((WearableItem) ItemSelectScreen.slotList.elementAt(ItemSelectScreen.pickerIndex)).id != code; n++) {
			Game.press(Game.RIGHT);
		}
		assertEquals(code, ((WearableItem) ItemSelectScreen.slotList.elementAt(ItemSelectScreen.pickerIndex)).id);
		Game.press(Game.FIRE); // "Mua" again: this one
	}

	static void closePicker() throws InterruptedException {
		Game.press(Game.RIGHT_SOFT);
		assertEquals(-1, ItemSelectScreen.pickerIndex);
	}

	static int worn(int slot) {
		return Assets.findByType(slot, GameMidlet.localPlayer.inventory).code;
	}

	@Test
	public void a_theListIsSortedByPriceAndABuyInXuIsPaidAndWorn() throws Exception {
		// the shop's goods for a boy, cheapest (in xu) first
		int[] codes = new int[ItemShop.getInstance().items.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = ((WearableItem) ItemShop.getInstance().items.elementAt(i)).id;
		}
		assertArrayEquals(new int[] {210, 206, 200, 205, 203, 209, 208}, codes);

		pick(200, 201); // "thun xanh" in its red colour (3500 xu)
		ShopSteps.answer("Bạn có muốn mua không?");
		Game.waitFor("the new balance", new Game.Condition() {
			public boolean holds() {
				return GameMidlet.localPlayer.getMoney() == 50000 - 3500;
			}
		});
		assertEquals(201, worn(20));
		assertEquals(50000 - 3500, demo.money);
		assertTrue(demo.items.contains(new Integer(201)));
		Game.waitFor("the new balance under the list", new Game.Condition() {
			public boolean holds() throws Exception {
				return "Tiền: 46500".equals(lastTooltip());
			}
		});
		closePicker();
	}

	@Test
	public void b_aBuyInLuong() throws Exception {
		pick(210, 210); // "thể thao": 3 lượng only
		ShopSteps.answer("Bạn có muốn mua không?");
		Game.waitFor("the new lượng", new Game.Condition() {
			public boolean holds() {
				return GameMidlet.localPlayer.coins[2] == 7;
			}
		});
		assertEquals(210, worn(10));
		closePicker();

		pick(203, 203); // "sơ mi trắng": 6000 xu or 1 lượng
		Game.waitForBubble("Bạn muốn mua vật này bằng gì?");
		Game.press(Game.RIGHT); // "lượng"
		Game.press(Game.FIRE);
		Game.waitFor("the new lượng", new Game.Condition() {
			public boolean holds() {
				return GameMidlet.localPlayer.coins[2] == 6;
			}
		});
		assertEquals(203, worn(20));
		assertEquals(50000 - 3500, GameMidlet.localPlayer.getMoney());
		assertEquals(6, demo.gold);
		closePicker();
	}

	@Test
	public void c_refusedPurchases() throws Exception {
		pick(209, 209); // "vest": level 5
		ShopSteps.answer("Bạn chưa đủ cấp độ.");
		closePicker();

		pick(208, 208); // "khoác da": 80000 xu
		ShopSteps.answer("Bạn có muốn mua không?");
		ShopSteps.answer("Bạn không đủ tiền");
		closePicker();

		pick(203, 203); // worn already
		ShopSteps.answer("Bạn đang sữ dụng loại này.");
		closePicker();

		// the server knows the player has spent the money elsewhere: it refuses, nothing is charged
		demo.money = 1000;
		pick(205, 205); // "bò": 5000 xu
		ShopSteps.answer("Bạn có muốn mua không?");
		Game.waitForBubble("Giao dịch không thành công.");
		assertEquals(50000 - 3500, GameMidlet.localPlayer.getMoney());
		assertEquals(210, worn(10));
		assertEquals(1000, demo.money);
		Game.press(Game.FIRE);
		closePicker();
	}

	@Test
	public void d_aTapOnAnEmptyCellOfThePartlyFilledLastRowSelectsTheLastItem() throws Exception {
		ShopSteps.selectSlot(0);
		int x = BoardPlay.intField(ItemSelectScreen.class, "originX") + 5;
		int y = BoardPlay.intField(ItemSelectScreen.class, "originY") + 22;
		Game.tap(x + 4 * 24 + 12, y + 24 + 12); // the last cell of the second row, of which the 7 items fill two
		Game.waitFor("the tapped cell selected", new Game.Condition() {
			public boolean holds() {
				return ItemSelectScreen.slotIndex != 0;
			}
		});
		assertEquals(ItemShop.getInstance().items.size() - 1, ItemSelectScreen.slotIndex);
	}

	@Test
	public void d_mapItemTablesOfMoreThan127EntriesAreReadWhole() throws Exception {
		// the server's tables of map item types (-40) and map items (-41), 130 entries each, on a
		// map of their own (99), as they arrive while the shop's handler is installed
		java.io.ByteArrayOutputStream types = new java.io.ByteArrayOutputStream();
		java.io.ByteArrayOutputStream placed = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream t = new java.io.DataOutputStream(types);
		java.io.DataOutputStream p = new java.io.DataOutputStream(placed);
		t.writeShort(130);
		p.writeShort(130);
		for (int i = 0; i < 130; i++) {
			t.writeShort(500 + i);
			t.writeUTF("kệ " + i);
			t.writeUTF("");
			t.write(new byte[12]); // frame, crop type, dx, dy, price, quality: 0; no cells
			p.writeShort(i);
			p.writeShort(500 + i);
			p.write(new byte[] {99, 1, 1});
		}
		GameState.getInstance().handlePacket(new DataPacket((byte) -40, types.toByteArray()));
		GameState.getInstance().handlePacket(new DataPacket((byte) -41, placed.toByteArray()));
		assertNotNull(Assets.getFarmData(629));
		assertEquals(130, Assets.spriteItems.size());
		assertEquals(629, ((SpriteItem) Assets.spriteItems.lastElement()).tileY);
	}

	static String lastTooltip() throws Exception {
		java.util.Vector v = (java.util.Vector) TablePlay.field(ItemSelectScreen.class, "tooltips");
		synchronized (v) { // the game rebuilds them after each buy
			return v.isEmpty() ? null : ((Oscillator) v.lastElement()).label;
		}
	}
}
