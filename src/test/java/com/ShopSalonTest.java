package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;

/**
 * The salons (shops 2 and 7, ItemShop's panel "Thẩm mỹ viện"): hair, eyes and face tried on the
 * preview and bought, the level check, and a tab the salon has nothing for.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopSalonTest {
	@BeforeClass
	public static void toTheSalonOfPark9() throws Exception {
		ShopSteps.toTheCity();
		ShopSteps.toThePark(9);
		ShopSteps.toTheCounter(8, 58);
		waitForThePanel();
	}

	static void waitForThePanel() throws Exception {
		Game.waitFor("the salon's panel", new Game.Condition() {
			public boolean holds() {
				return ItemShop.getInstance().panelOpen;
			}
		});
	}

	/** The code the preview wears in a slot. */
	static int preview(int slot) throws Exception {
		return Assets.findByType(slot, ((PlayerAvatar) TablePlay.field(ItemShop.getInstance(), "previewPet")).inventory).code;
	}

	/** Steps down through the tabs (the salon keeps the last tab) to the one of this name. */
	static void toTab(String name) throws Exception {
		for (int i = 0; i < 3 && !ItemShop.getInstance().hintText.startsWith(name); i++) {
			Game.press(Game.DOWN);
			Game.frames(2);
		}
		assertTrue(ItemShop.getInstance().hintText.startsWith(name));
	}

	static int worn(int slot) {
		return Assets.findByType(slot, GameMidlet.localPlayer.inventory).code;
	}

	@Test
	public void a_tryOnAndBuyHairAndFace() throws Exception {
		// hair first, cheapest first: "xù" in yellow (1 lượng), then in black (1500 xu)
		Game.frames(2);
		assertEquals(224, preview(50));
		Game.press(Game.RIGHT);
		Game.frames(2);
		assertEquals(222, preview(50));
		assertEquals("Tóc xù", ItemShop.getInstance().hintText);
		Game.press(Game.FIRE); // "Chọn"
		ShopSteps.answer("Bạn có muốn mua không?");
		Game.waitFor("the new balance", new Game.Condition() {
			public boolean holds() {
				return GameMidlet.localPlayer.getMoney() == 50000 - 1500;
			}
		});
		assertEquals(222, worn(50));

		// the face tab, cheapest first: "tàn nhang" needs level 3
		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		Game.frames(2);
		assertEquals(241, preview(30));
		Game.press(Game.FIRE);
		ShopSteps.answer("Bạn chưa đủ cấp độ.");
		Game.press(Game.RIGHT);
		Game.frames(2);
		assertEquals(240, preview(30));
		Game.press(Game.FIRE);
		ShopSteps.answer("Bạn có muốn mua không?");
		Game.waitFor("the new face", new Game.Condition() {
			public boolean holds() {
				return worn(30) == 240;
			}
		});
		assertEquals(50000 - 1500 - 4000, GameMidlet.localPlayer.getMoney());

		Game.press(Game.RIGHT_SOFT); // "Đóng": walking again
		assertTrue(!ItemShop.getInstance().panelOpen);
	}

	@Test
	public void b_aTabWithNothingInTheSmartSalon() throws Exception {
		// out of the shop (exit at (2, 10)), by bus to the city, to "Khu cao cấp" and its shop 7
		ShopSteps.walkTo(2, 9);
		ParkPlay.hold(Game.DOWN, 8);
		ShopSteps.answer("Bạn có muốn thoát không ?");
		Game.waitFor("park 9", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen instanceof ParkScreen && GameMap.currentMap == 9;
			}
		});
		ShopSteps.walkTo(2, 5);
		ParkPlay.hold(Game.DOWN, 8);
		ShopSteps.waitForScreen("the city map", CityMapScene.class);
		ShopSteps.toThePark(12, Game.RIGHT, Game.DOWN);
		ShopSteps.toTheCounter(5, 63);
		waitForThePanel();

		// shop 7 has no faces: "Chọn" on that tab offers nothing, and the game goes on
		toTab("mặt");
		Game.press(Game.FIRE);
		int frame = GameCanvas.frameCounter;
		Game.frames(5);
		assertTrue(GameCanvas.frameCounter != frame);
		assertNull(Game.bubble());

		toTab("Tóc");
		assertEquals(271, preview(50)); // "vuốt": 10000 xu or 2 lượng
		Game.press(Game.FIRE);
		Game.waitForBubble("Bạn muốn mua vật này bằng gì?");
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE);
		Game.waitFor("the new lượng", new Game.Condition() {
			public boolean holds() {
				return GameMidlet.localPlayer.coins[2] == 8;
			}
		});
		assertEquals(271, worn(50));
	}
}
