package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Account;

/**
 * The player's own things in the park ("Bản thân" in the radial menu: the chest, -47): wearing,
 * using and throwing away items, the stats they change shown as floating numbers; and food bought
 * at a kiosk.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopInventoryTest {
	static Account demo;

	@BeforeClass
	public static void toPark9() throws Exception {
		ShopSteps.toTheCity();
		ShopSteps.toThePark(9);
		demo = Game.server.account("demo");
	}

	/** Opens "Bản thân" from the radial menu and waits for the details with the new player's chest. */
	static void openOwnDetails() throws Exception {
		GameMidlet.chestItems = null;
		Game.press(Game.FIRE);
		for (int i = 0; i < 6 && GameCanvas.scrollMenu.selectedIndex != 5; i++) {
			Game.press(Game.RIGHT);
		}
		Game.press(Game.FIRE);
		waitForTheChest("[300, 390, 391]");
	}

	/**
	 * Waits for the own details to show this chest: after a drink the old details stay open until
	 * the new chest (-47) follows the new stats (-22). The network thread stores the chest before
	 * it builds the tabs from it (ParkScreen.setPendingList), and the build puts the details back
	 * on their first tab, so the wait lasts until the chest tab and its "Bỏ" list hold this chest.
	 */
	static void waitForTheChest(final String codes) throws Exception {
		Game.waitFor("the own details with the chest " + codes, new Game.Condition() {
			public boolean holds() throws Exception {
				return GameCanvas.currentScreen instanceof ItemSelectScreen && GameMidlet.chestItems != null
						&& GameCanvas.softKeyBar == null && codes.equals(java.util.Arrays.toString(chest()))
						&& chestTabShows(GameMidlet.chestItems);
			}
		});
	}

	static boolean chestTabShows(Vector chest) throws Exception {
		ItemSelectScreen details = ItemSelectScreen.getInstance();
		Vector[] throwAway = (Vector[]) TablePlay.field(details, "extraLists");
		if (details.itemLists.length != 4 || details.itemLists[3].size() != chest.size() || throwAway[3] == null
				|| throwAway[3].size() != chest.size()) {
			return false;
		}
		for (int i = 0; i < chest.size(); i++) {
			if (TablePlay.field(details.itemLists[3].elementAt(i), "item") != chest.elementAt(i)) {
				return false;
			}
		}
		return true;
	}

	static int[] chest() {
		int[] codes = new int[GameMidlet.chestItems.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = ((ItemRecord) GameMidlet.chestItems.elementAt(i)).code;
		}
		return codes;
	}

	static boolean wears(int code) {
		return Assets.findItemById(GameMidlet.localPlayer.inventory, code) != null;
	}

	/** The texts floating over the map (the fishing tests read them too). */
	static Vector floating() throws Exception {
		Vector texts = new Vector();
		synchronized (GameCanvas.floatingTexts) { // each one drops itself when it expires
			for (int i = 0; i < GameCanvas.floatingTexts.size(); i++) {
				texts.addElement(TablePlay.field(GameCanvas.floatingTexts.elementAt(i), "text"));
			}
		}
		return texts;
	}

	@Test
	public void a_theChestItemsWornUsedAndThrownAway() throws Exception {
		openOwnDetails();

		// "Rương đồ": the hat is worn
		ShopSteps.selectTab(3);
		ShopSteps.selectSlot(0);
		Game.press(Game.FIRE); // "Sử dụng"
		ShopSteps.answer("Bạn có muốn sử dụng vật phẩm này không ?");
		Game.waitFor("the hat on", new Game.Condition() {
			public boolean holds() {
				return wears(300);
			}
		});
		waitForTheChest("[390, 391]");

		// the drink: S.Khỏe +20 and V.Vẻ +5, floating over the avatar
		ShopSteps.selectTab(3);
		ShopSteps.selectSlot(0);
		Game.press(Game.FIRE);
		ShopSteps.answer("Bạn có muốn sử dụng vật phẩm này không ?");
		Game.waitFor("the new stats", new Game.Condition() {
			public boolean holds() throws Exception {
				return GameMidlet.localStats.health == 70 && floating().contains("+20");
			}
		});
		assertEquals(55, GameMidlet.localStats.happiness);
		assertTrue(floating().contains("+5"));
		waitForTheChest("[391]");

		// the sweet is thrown away ("Bỏ")
		ShopSteps.selectTab(3);
		ShopSteps.selectSlot(0);
		Game.press(Game.LEFT_SOFT);
		ShopSteps.answer("Bạn có muốn bỏ món đồ này không ?");
		Game.waitFor("an empty chest", new Game.Condition() {
			public boolean holds() {
				return GameMidlet.chestItems.isEmpty() && demo.chest.isEmpty();
			}
		});

		// "Đồ": the hat, the last thing worn, goes back into the chest ("Di chuyển")
		ShopSteps.selectTab(2);
		ShopSteps.selectSlot(ItemSelectScreen.getInstance().itemLists[2].size() - 1);
		Game.waitFor("the hat's level under the list", new Game.Condition() {
			public boolean holds() throws Exception {
				return "Cấp độ: 1".equals(ShopTest.lastTooltip());
			}
		});
		Game.press(Game.FIRE);
		Game.waitFor("the hat off", new Game.Condition() {
			public boolean holds() {
				return !wears(300);
			}
		});
		waitForTheChest("[300]");
		assertTrue(!demo.items.contains(new Integer(300)));
		Game.press(Game.RIGHT_SOFT); // "Đóng"
		ShopSteps.waitForScreen("the park", ParkScreen.class);
	}

	@Test
	public void b_foodFromTheKiosk() throws Exception {
		ShopSteps.bumpUp(17, 2); // "Kem"
		Game.waitFor("the kiosk's two ices", new Game.Condition() {
			public boolean holds() {
				Vector list = ShopSteps.shownList();
				return list != null && list.size() == 2;
			}
		});
		final int money = GameMidlet.localPlayer.getMoney();
		final int health = GameMidlet.localStats.health;
		Game.press(Game.FIRE); // "Kem dâu", 500 xu
		ShopSteps.answer("Bạn có muốn mua không?");
		Game.waitFor("eaten", new Game.Condition() {
			public boolean holds() throws Exception {
				return GameMidlet.localPlayer.getMoney() == money - 500 && GameMidlet.localStats.health == health + 10
						&& floating().contains("+10");
			}
		});
		assertNull(Game.bubble());
	}
}
