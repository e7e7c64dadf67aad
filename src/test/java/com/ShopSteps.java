package com;

import static com.ParkPlay.hold;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;

/**
 * What a player does on the way to the shops, with keys: log in, make the character, go to a park,
 * walk and bump into cells, pick a cell of the item grid. The shop tests share these steps.
 */
final class ShopSteps {
	private ShopSteps() {
	}

	/** Starts the game, logs in as demo and makes the character (Nam), up to the city map. */
	static void toTheCity() throws Exception {
		Game.start("demo:demo", "demo2:demo2");
		Game.login("demo", "demo");
		waitForScreen("the character creator", CharacterCreator.class);
		Game.press(Game.FIRE);
		waitForScreen("the city map", CityMapScene.class);
	}

	/** From the city map: the keys that select an area, then the centre key; waits for the park. */
	static void toThePark(final int park, int... keys) throws Exception {
		for (int i = 0; i < keys.length; i++) {
			Game.press(keys[i]);
		}
		Game.press(Game.FIRE);
		Game.waitFor("park " + park, new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen instanceof ParkScreen && GameMap.currentMap == park;
			}
		});
		Game.waitFor("the bus to leave", new Game.Condition() {
			public boolean holds() {
				return !BusAnimation.active && GameMidlet.localPlayer.state != -1;
			}
		});
		Game.frames(5);
	}

	/**
	 * Waits for the game to show a screen of this class. (Its getInstance() is not called here:
	 * from the test's thread it could make a second instance while the game makes its own.)
	 */
	static void waitForScreen(String what, final Class screen) throws Exception {
		Game.waitFor(what, new Game.Condition() {
			public boolean holds() {
				return screen.isInstance(GameCanvas.currentScreen);
			}
		});
	}

	/**
	 * The one list of the item panel on screen, or null while another screen shows or before the
	 * panel gets its lists (they are set after it shows).
	 */
	static java.util.Vector shownList() {
		java.util.Vector[] lists = ItemSelectScreen.instance == null ? null : ItemSelectScreen.instance.itemLists;
		return GameCanvas.currentScreen instanceof ItemSelectScreen && lists != null && lists.length == 1 ? lists[0]
				: null;
	}

	/** Walks to the middle of cell (col, row) with the arrow keys, across first. */
	static void walkTo(int col, int row) throws InterruptedException {
		PlayerAvatar me = GameMidlet.localPlayer;
		for (int i = 0; i < 300 && Math.abs(me.posX - (col * 24 + 12)) > 3; i++) {
			hold(me.posX < col * 24 + 12 ? Game.RIGHT : Game.LEFT, 1);
		}
		for (int i = 0; i < 300 && Math.abs(me.posY - (row * 24 + 12)) > 3; i++) {
			hold(me.posY < row * 24 + 12 ? Game.DOWN : Game.UP, 1);
		}
	}

	/** Walks under the cell (col, row) and into it (Up). */
	static void bumpUp(int col, int row) throws InterruptedException {
		walkTo(col, row + 1);
		hold(Game.UP, 8);
	}

	/** From a park: through the door at (col, 2) into the shop, then into its counter (5, 3). */
	static void toTheCounter(int doorCol, final int shopMap) throws Exception {
		bumpUp(doorCol, 2);
		Game.waitFor("the shop", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen instanceof ItemShop && GameMap.currentMap == shopMap;
			}
		});
		Game.frames(5);
		bumpUp(5, 3);
	}

	/** Moves the selection of the item grid (5 columns) to cell i. */
	static void selectSlot(int i) throws InterruptedException {
		while (ItemSelectScreen.slotIndex / 5 < i / 5) {
			Game.press(Game.DOWN);
		}
		while (ItemSelectScreen.slotIndex / 5 > i / 5) {
			Game.press(Game.UP);
		}
		while (ItemSelectScreen.slotIndex < i) {
			Game.press(Game.RIGHT);
		}
		while (ItemSelectScreen.slotIndex > i) {
			Game.press(Game.LEFT);
		}
	}

	/** Moves the item details to tab n (Right at the grid's last column goes to the next tab). */
	static void selectTab(int n) throws InterruptedException {
		for (int i = 0; i < 40 && ItemSelectScreen.listIndex != n; i++) {
			Game.press(Game.RIGHT);
		}
	}

	/** Waits for a bubble with the text and answers it with Fire (its first option, or OK). */
	static void answer(String text) throws Exception {
		Game.waitForBubble(text);
		Game.press(Game.FIRE);
	}
}
