package com;

import static com.ParkPlay.hold;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import server.Bot;
import server.FarmHooks;

/**
 * The farm (service 10) as a player runs it: the yard, the own field, crops, land, the shop,
 * animals, storage, a friend's farm, rankings. One game for the class; the tests run in name
 * order and each goes on from where the one before left the player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTest {
	/** Cells of the placeholder maps (/work/coord/maps.md): yard doors in row 2, field plots from (2, 2). */
	static final int OWN_FARM = 2, FRIENDS = 5, HOUSE = 8, STORAGE = 11, SHOP = 14;

	@BeforeClass
	public static void toTheFarmYard() throws Exception {
		Game.start("demo:demo", "demo2:demo2");
		Game.login("demo", "demo");
		ParkPlay.screen("the character creator", CharacterCreator.class);
		Game.press(Game.FIRE);
		ParkPlay.screen("the city map", CityMapScene.class);
		Game.press(Game.DOWN); // area 5, the farm
		Game.press(Game.FIRE);
		waitForMap(25);
		assertEquals(5000, GameMidlet.localPlayer.coins[1]);
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void a1_theShopSellsSeedsToolsAndAnimalsForFarmMoney() throws Exception {
		openDoor(SHOP);
		assertTrue(GameCanvas.currentScreen instanceof ItemSelectScreen);
		// "Giống": the carrot (slot 0), one more to the new farm's three, paid in xu from the farm account
		buy(0, 1, "xu");
		waitForStock(FarmScreen.getSeeds(), 0, 4);
		assertEquals(5000 - 40, GameMidlet.localPlayer.coins[1]);
		// "Vật Phẩm" (right of the last column): pesticide, herbicide, medicine, chicken and cow feed
		toColumn(4);
		Game.press(Game.RIGHT);
		buy(1, 2, "xu"); // pesticide 102
		buy(2, 2, "xu"); // herbicide 103
		buy(4, 1, "xu"); // medicine 105
		buy(6, 5, "Có"); // chicken feed 107
		buy(7, 2, "Có"); // cow feed 108
		waitForStock(FarmScreen.getFeeds(), 108, 2);
		assertEquals(2, stock(FarmScreen.getFeeds(), 101)); // the new farm's own two
		assertEquals(5, stock(FarmScreen.getFeeds(), 107));
		int money = 5000 - 40 - 60 - 60 - 60 - 50 - 50;
		waitForMoney(money);
		// back to "Giống" (left of the first column): a chicken and a cow (slots 4 and 5)
		toColumn(0);
		Game.press(Game.LEFT);
		buy(4, -1, "xu");
		buy(5, -1, "xu");
		money -= 500 + 2000;
		waitForMoney(money);
		// 99 carrots (the picker wraps below 0) cost more than is left: refused, nothing sent
		buy(0, -2, "xu");
		Game.waitForBubble("Bạn không đủ tiền");
		Game.press(Game.FIRE);
		Game.press(Game.RIGHT_SOFT); // "Đóng"
		assertEquals(money, Game.server.account("demo").farmMoney);
		assertEquals(4, FarmHooks.stock(Game.server, "demo", 0));
	}

	@Test
	public void a2_theOwnFieldOpensFromItsDoorAndTheGateLeadsBack() throws Exception {
		openDoor(OWN_FARM);
		waitForMap(24);
		assertEquals(GameMidlet.localPlayer.id, FarmScreen.farmId);
		assertEquals(6, plots().size());
		assertEquals(2, FarmScreen.animals.size());
		assertTrue(FarmScreen.animals.elementAt(0) instanceof Chicken);
		assertTrue(FarmScreen.animals.elementAt(1) instanceof MobSprite);
		leaveByTheGate();
		openDoor(OWN_FARM);
		waitForMap(24);
	}

	@Test
	public void a2b_aPlayerNotOnTheFieldIsNotLookedForAmongItsAnimals() throws Exception {
		Game.waitFor("the animals among the field's actors", new Game.Condition() {
			public boolean holds() {
				return GameMap.actors.contains(FarmScreen.animals.elementAt(1));
			}
		});
		assertNull(GameMap.findTargetById(Game.server.account("demo2").id));
	}

	@Test
	public void a3_aCropIsPreparedPlantedWateredAndHarvestedWhenRipe() throws Exception {
		selectPlot(0);
		final CropPlot plot = plot(0);
		Game.press(Game.FIRE); // an unprepared plot: the plot menu, centred above the soft keys
		tapEntry(0); // "Làm đất"
		Game.waitFor("the prepared soil", new Game.Condition() {
			public boolean holds() {
				return plot.tileType == 42 && FarmScreen.state == -1;
			}
		});
		Game.press(Game.FIRE); // prepared and empty: the seed menu
		choose(0); // the carrot
		Game.waitFor("the planted carrot", new Game.Condition() {
			public boolean holds() {
				return plot.cropId == 0;
			}
		});
		assertEquals(3, stock(FarmScreen.getSeeds(), 0));
		// half an hour on it is thirsty; not ripe, so the tap opens the plot menu: "Tưới nước"
		FarmHooks.advance(30);
		refreshField();
		final CropPlot dry = plot(0);
		assertTrue(dry.needsWater && dry.tileType == 44);
		selectPlot(0);
		Game.press(Game.FIRE);
		choose(1);
		Game.waitFor("the watering", new Game.Condition() {
			public boolean holds() {
				return !dry.needsWater && FarmScreen.state == -1;
			}
		});
		assertEquals(45, dry.tileType);
		Game.waitFor("the server's water", new Game.Condition() {
			public boolean holds() {
				return !FarmHooks.thirsty(Game.server, "demo", 0);
			}
		});
		// half an hour later the server's clock has it ripe
		FarmHooks.advance(30);
		refreshField();
		final CropPlot ripe = plot(0);
		assertEquals(5, ripe.stage);
		selectPlot(0);
		Game.press(Game.FIRE);
		Game.waitFor("the harvest", new Game.Condition() {
			public boolean holds() {
				return stock(FarmScreen.getProducts(), 0) > 0;
			}
		});
		assertEquals(6, ripe.stage);
		assertEquals(stock(FarmScreen.getProducts(), 0), FarmHooks.products(Game.server, "demo", 0));
	}

	@Test
	public void a4_weedsAndWormsAreRemovedAndFertiliserFeedsTheSoil() throws Exception {
		plantOn(1);
		FarmHooks.pests(Game.server, "demo", 1);
		FarmHooks.advance(20);
		refreshField();
		final CropPlot plot = plot(1);
		assertTrue(plot.hasWeed && plot.hasBug && plot.fertility < 100);
		final int fertility = plot.fertility;
		selectPlot(1);
		// the plot menu: "Làm đất", "Tưới nước", fertiliser, pesticide, herbicide
		useFromPlotMenu(2);
		Game.waitFor("the fertiliser", new Game.Condition() {
			public boolean holds() {
				return plot.fertility > fertility;
			}
		});
		useFromPlotMenu(3);
		Game.waitFor("the pesticide", new Game.Condition() {
			public boolean holds() {
				return !plot.hasBug;
			}
		});
		useFromPlotMenu(4);
		Game.waitFor("the herbicide", new Game.Condition() {
			public boolean holds() {
				return !plot.hasWeed;
			}
		});
		assertEquals(1, stock(FarmScreen.getFeeds(), 102));
		assertEquals(1, FarmHooks.stock(Game.server, "demo", 103));
	}

	@Test
	public void a5_theNextPlotIsBoughtWithFarmMoney() throws Exception {
		int money = GameMidlet.localPlayer.coins[1];
		selectPlot(6); // the tile after the last plot carries the buy-land marker
		Game.press(Game.FIRE);
		Game.waitForBubble("500 xu");
		TablePlay.choose("xu");
		Game.waitFor("the seventh plot", new Game.Condition() {
			public boolean holds() throws Exception {
				return plots().size() == 7;
			}
		});
		waitForMoney(money - 500);
		Game.waitForBubble("Bạn đã mở thêm ô đất mới với giá: 500");
		Game.press(Game.FIRE);
	}

	@Test
	public void a6_theCowEatsAtItsTroughAndTheChickenPicksUpGrains() throws Exception {
		walkTo(5, 2);
		hold(Game.UP, 12); // the trough (5, 1)
		Game.waitForBubble("cho bò ăn");
		TablePlay.choose("Có");
		final ShopItemData feed = ShopItemData.findById(FarmScreen.getFeeds(), 108);
		waitLong("the cow at its trough", new Game.Condition() {
			public boolean holds() {
				return feed.quantity == 1;
			}
		});
		Game.waitFor("the server's cow feed", new Game.Condition() {
			public boolean holds() {
				return FarmHooks.stock(Game.server, "demo", 108) == 1;
			}
		});
		assertFalse(FarmHooks.hungry(Game.server, "demo", 1));
		// the chicken: grains thrown ahead of the player ("Cho ăn"), which it eats one by one
		final Animal chicken = (Animal) FarmScreen.animals.elementAt(0);
		final ShopItemData grains = ShopItemData.findById(FarmScreen.getFeeds(), 107);
		FarmHooks.advance(180); // hungry again
		for (int menu = 0; menu < 10 && (menu == 0 || !openAnimalMenu()); menu++) {
			for (int tries = 0; tries < 10 && (tries == 0 || GameMap.focusTarget != chicken); tries++) {
				// the turn's step may take the player out of the chicken's reach: then again
				focusPaused(chicken);
				face(GameMidlet.localPlayer.posX < 9 * 24); // throw towards the middle, not into a wall
			}
		}
		choose(0);
		waitLong("the chicken eating all the grains", new Game.Condition() {
			public boolean holds() {
				return FarmScreen.effects.size() == 0 && grains.quantity < 5
						&& FarmHooks.stock(Game.server, "demo", 107) == grains.quantity;
			}
		});
		assertFalse(FarmHooks.hungry(Game.server, "demo", 0));
	}

	@Test
	public void a7_aSickChickenIsTreatedEggsAndMilkCollectedAndTheCowSold() throws Exception {
		// four hours without food: both animals have diarrhoea; the grown chicken has laid
		FarmHooks.advance(240);
		refreshField();
		final Animal chicken = (Animal) FarmScreen.animals.elementAt(0);
		assertTrue(chicken.diseases[0] && chicken.productCount > 0);
		assertEquals(1, Chicken.eggsInNest);
		// the medicine: focus the chicken while it pauses, its menu: feed, medicine, sell
		for (int tries = 0; tries < 10 && stock(FarmScreen.getFeeds(), 105) > 0; tries++) {
			// if the chicken walked out of focus before the entry ran, nothing was used: again
			focusPaused(chicken);
			if (openAnimalMenu()) {
				choose(1);
			}
		}
		Game.waitFor("the cured chicken", new Game.Condition() {
			public boolean holds() {
				return !chicken.diseases[0];
			}
		});
		// the eggs, from the nest (13, 1)
		walkTo(13, 2);
		hold(Game.UP, 12);
		Game.waitFor("the eggs", new Game.Condition() {
			public boolean holds() {
				return stock(FarmScreen.getProducts(), 50) > 0;
			}
		});
		// the milk, from the bucket (11, 1)
		assertEquals(1, MobSprite.count);
		walkTo(11, 2);
		hold(Game.UP, 12);
		Game.waitFor("the milk", new Game.Condition() {
			public boolean holds() {
				return stock(FarmScreen.getProducts(), 51) > 0;
			}
		});
		// the cow: its price, then sold
		final Animal cow = (Animal) FarmScreen.animals.elementAt(1);
		int money = GameMidlet.localPlayer.coins[1];
		for (int i = 0; i < 10; i++) {
			// the cow never stops: if another animal came into focus on the way, say no to it
			focus(cow);
			if (!openAnimalMenu()) {
				continue;
			}
			choose(menuSize() - 1); // the last entry, "Bán"
			// if the cow walked out of focus before the entry ran, nothing was asked: try again
			for (int f = 0; f < 50 && Game.bubble() == null; f++) {
				Game.frames(2);
			}
			if (Game.bubble() == null) {
				continue;
			}
			Game.waitForBubble("Bán con ");
			if (Game.bubble().startsWith("Bán con bò")) {
				break;
			}
			TablePlay.choose("Không");
		}
		TablePlay.choose("Có");
		Game.waitFor("the sold cow", new Game.Condition() {
			public boolean holds() {
				return !FarmScreen.animals.contains(cow);
			}
		});
		assertTrue(GameMidlet.localPlayer.coins[1] > money);
		assertEquals(Game.server.account("demo").farmMoney, GameMidlet.localPlayer.coins[1]);
	}

	@Test
	public void a8_theStorageSellsAllTheProduce() throws Exception {
		leaveByTheGate();
		int money = GameMidlet.localPlayer.coins[1];
		openDoor(STORAGE);
		assertTrue(GameCanvas.currentScreen instanceof ItemSelectScreen);
		Game.press(Game.FIRE); // "Bán"
		Game.waitForBubble("bán hết nông sản");
		TablePlay.choose("Có");
		Game.waitFor("the sale", new Game.Condition() {
			public boolean holds() {
				String text = Game.bubble();
				return FarmScreen.getProducts().size() == 0 && text != null && text.startsWith("Tiền bán nông sản");
			}
		});
		assertTrue(GameMidlet.localPlayer.coins[1] > money);
		assertEquals(Game.server.account("demo").farmMoney, GameMidlet.localPlayer.coins[1]);
		Game.press(Game.FIRE);
		Game.press(Game.RIGHT_SOFT);
	}

	@Test
	public void a9_theFieldRefusesWhatCannotBeDone() throws Exception {
		openDoor(OWN_FARM);
		waitForMap(24);
		// an empty plot: the plot menu's fertiliser finds no plant
		selectPlot(3);
		useFromPlotMenu(2);
		Game.waitForBubble("Không có cây.");
		Game.press(Game.FIRE);
		// a new plant: the soil is fertile, there are no worms and no weeds
		plantOn(2);
		useFromPlotMenu(2);
		Game.waitForBubble("Cây đã đủ phân.");
		Game.press(Game.FIRE);
		useFromPlotMenu(3);
		Game.waitForBubble("Không có sâu.");
		Game.press(Game.FIRE);
		useFromPlotMenu(4);
		Game.waitForBubble("Không có cỏ.");
		Game.press(Game.FIRE);
		assertEquals(2, stock(FarmScreen.getFeeds(), 101) + stock(FarmScreen.getFeeds(), 102));
		// not ripe: the tap opens the plot menu instead of harvesting
		int products = FarmScreen.getProducts().size();
		Game.press(Game.FIRE);
		Game.frames(10);
		assertTrue(GameCanvas.scrollMenu.active);
		Game.press(Game.RIGHT_SOFT);
		assertEquals(products, FarmScreen.getProducts().size());
		// the last seed goes on plot 3; then the store has none for plot 4
		plantOn(3);
		assertNull(ShopItemData.findById(FarmScreen.getSeeds(), 0));
		selectPlot(4);
		final CropPlot plot = plot(4);
		Game.press(Game.FIRE);
		choose(0);
		Game.waitFor("the prepared soil", new Game.Condition() {
			public boolean holds() {
				return plot.tileType == 42 && FarmScreen.state == -1;
			}
		});
		Game.press(Game.FIRE);
		Game.waitForBubble("Kho đã hết giống.");
		Game.press(Game.FIRE);
		leaveByTheGate();
	}

	@Test
	public void b1_aFriendsRipeCropIsStolenOnceAndHisDogCatchesTheNextThief() throws Exception {
		Account me = Game.server.account("demo");
		Account friend = Game.server.account("demo2");
		me.friends.addElement(new Integer(friend.id));
		friend.friends.addElement(new Integer(me.id));
		Bot bot = new Bot(Game.server, "demo2", "demo2");
		bot.send(Bot.out(-1).b(10));
		bot.expect(-1);
		bot.send(Bot.out(61).i(bot.id));
		bot.expect(61);
		bot.send(Bot.out(64).i(bot.id).b(0).b(0));
		bot.expect(64);
		bot.send(Bot.out(64).i(bot.id).b(1).b(0));
		bot.expect(64);
		FarmHooks.advance(60);
		// the sign of the friends' farms: the friend list, "Chọn" on the friend
		openDoor(FRIENDS);
		Game.waitFor("the friend list", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen instanceof FriendListScreen && FriendListScreen.myList != null
						&& FriendListScreen.myList.size() == 1;
			}
		});
		Game.press(Game.FIRE);
		waitForMap(24);
		assertEquals(friend.id, FarmScreen.farmId);
		// a ripe plot: a fifth of its crop, once
		final int carrots = stock(FarmScreen.getProducts(), 0);
		selectPlot(0);
		Game.press(Game.FIRE);
		Game.waitFor("the stolen carrots", new Game.Condition() {
			public boolean holds() {
				return stock(FarmScreen.getProducts(), 0) == carrots + 2;
			}
		});
		assertTrue(FarmDog.visiting);
		Game.press(Game.FIRE);
		Game.waitForBubble("Đừng tham lam quá.");
		Game.press(Game.FIRE);
		// now the friend has a dog, fed: it catches the thief at the next plot
		bot.send(Bot.out(71).b(53).b(1));
		bot.expect(71);
		selectPlot(1);
		Game.press(Game.FIRE);
		Game.waitForBubble("Bạn đã bị bắt trong lúc đang ăn trộm.");
		Game.press(Game.FIRE);
		waitForMap(25);
		assertFalse(FarmDog.visiting);
		assertEquals(carrots + 2, FarmHooks.products(Game.server, "demo", 0));
		bot.close();
		// back in the own yard, the own storage opens (with the stolen carrots)
		openDoor(STORAGE);
		assertTrue(GameCanvas.currentScreen instanceof ItemSelectScreen);
		assertEquals(1, ((ItemSelectScreen) GameCanvas.currentScreen).itemLists[0].size());
		Game.press(Game.RIGHT_SOFT);
		waitForMap(25);
	}

	@Test
	public void b2_theFarmHouseShowsTheRankingsAndTheProfile() throws Exception {
		// "Thần nông": by farm experience, with farm level and level %
		openDoor(HOUSE);
		choose(0);
		Game.waitFor("the farmers by experience", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen instanceof FriendListScreen && FriendListScreen.currentList.size() == 2;
			}
		});
		PlayerAvatar first = (PlayerAvatar) FriendListScreen.currentList.elementAt(0);
		assertEquals("demo", first.name);
		assertEquals(Game.server.account("demo").farmMoney, first.getMoney());
		Game.press(Game.RIGHT_SOFT); // "Đóng"
		waitForMap(25);
		// "Phú nông": by farm money; demo2 kept more of the first 5000
		openDoor(HOUSE);
		choose(1);
		Game.waitFor("the farmers by money", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen instanceof FriendListScreen && FriendListScreen.currentList.size() == 2
						&& ((PlayerAvatar) FriendListScreen.currentList.elementAt(0)).name.equals("demo2");
			}
		});
		Game.press(Game.RIGHT_SOFT);
		waitForMap(25);
		// "Thông tin bản thân"
		openDoor(HOUSE);
		choose(2);
		ParkPlay.screen("the profile", ItemSelectScreen.class);
		assertEquals("Bản thân", ((String[]) TablePlay.field(ItemSelectScreen.class, "listLabels"))[0]);
	}

	// ---------------------------------------------------------------- helpers

	static void waitForMap(final int map) throws Exception {
		Game.waitFor("map " + map, new Game.Condition() {
			public boolean holds() {
				return GameMap.currentMap == map && GameCanvas.currentScreen instanceof FarmScreen
						&& GameCanvas.softKeyBar == null;
			}
		});
		Game.frames(5);
	}

	/** Walks with the arrow keys to the cell: across first, then up or down. */
	static void walkTo(int col, int row) throws Exception {
		walk(true, col * 24 + 12);
		walk(false, row * 24 + 12);
	}

	private static void walk(boolean across, int target) throws Exception {
		PlayerAvatar p = GameMidlet.localPlayer;
		if (Math.abs((across ? p.posX : p.posY) - target) < 4) {
			return;
		}
		// no arrow left held from before (the first one held wins in PlayerAvatar.handleMovement)
		int[] arrows = {Game.LEFT, Game.RIGHT, Game.UP, Game.DOWN};
		for (int i = 0; i < arrows.length; i++) {
			GameCanvas.instance.keyReleased(arrows[i]);
		}
		int key = 0;
		for (int i = 0; i < 300 && Math.abs((across ? p.posX : p.posY) - target) >= 4; i++) {
			int pos = across ? p.posX : p.posY;
			// turns back when a slow frame carried the player past the target
			int want = across ? (pos < target ? Game.RIGHT : Game.LEFT) : (pos < target ? Game.DOWN : Game.UP);
			if (want != key) {
				if (key != 0) {
					GameCanvas.instance.keyReleased(key);
				}
				GameCanvas.instance.keyPressed(want);
				key = want;
			}
			int frame = GameCanvas.frameCounter;
			Game.frames(1);
			assertTrue("the game loop has stopped", GameCanvas.frameCounter != frame);
		}
		if (key != 0) {
			GameCanvas.instance.keyReleased(key);
		}
		Game.frames(2);
		assertTrue("stuck walking to " + target + " at " + p.posX + "," + p.posY + ", job " + FarmScreen.state + ", bubble "
				+ Game.bubble() + ", menu " + GameCanvas.scrollMenu.active, Math.abs((across ? p.posX : p.posY) - target) < 4);
	}

	/** From the yard, walks up into a door of row 2. */
	static void openDoor(int col) throws Exception {
		walkTo(col, 4); // a cell bumped into acts again only after a step elsewhere
		walkTo(col, 3);
		hold(Game.UP, 12);
		Game.frames(10);
	}

	static void leaveByTheGate() throws Exception {
		walkTo(1, 6);
		hold(Game.DOWN, 12);
		waitForMap(25);
	}

	/** Turns right or left with one-frame steps, again while a frame passes before the key is read. */
	static void face(boolean right) throws InterruptedException {
		for (int i = 0; i < 5 && (GameMidlet.localPlayer.direction == 0) != right; i++) {
			hold(right ? Game.RIGHT : Game.LEFT, 1);
		}
	}

	/** Stands left of the plot's tile (or the tile for sale) and faces it. */
	static void selectPlot(int index) throws Exception {
		int col = 2 + index % 6;
		int row = 2 + index / 6;
		walkTo(col - 1, row);
		face(true); // the step stays in its cell
		Game.frames(2);
		assertEquals(col, FarmScreen.selectedCell.x);
		assertEquals(row, FarmScreen.selectedCell.y);
	}

	static void plantOn(int index) throws Exception {
		selectPlot(index);
		final CropPlot plot = plot(index);
		Game.press(Game.FIRE);
		choose(0); // "Làm đất"
		Game.waitFor("the prepared soil", new Game.Condition() {
			public boolean holds() {
				return plot.tileType == 42 && FarmScreen.state == -1;
			}
		});
		Game.press(Game.FIRE);
		choose(0);
		Game.waitFor("the planted crop", new Game.Condition() {
			public boolean holds() {
				return plot.cropId != -1;
			}
		});
	}

	/** Leaves the field by the gate and comes back: the server sends the field as it is now. */
	static void refreshField() throws Exception {
		leaveByTheGate();
		openDoor(OWN_FARM);
		waitForMap(24);
	}

	/** In the open menu strip or list: moves to the entry with the keys and runs it. */
	static void choose(int entry) throws Exception {
		waitForMenu();
		for (int i = 0; i < 20 && GameCanvas.scrollMenu.selectedIndex != entry; i++) {
			Game.press(Game.RIGHT);
		}
		assertEquals(entry, GameCanvas.scrollMenu.selectedIndex);
		Game.press(Game.FIRE);
	}

	/** Taps the entry of the open menu strip, which is centred on the screen: once selects, once more runs. */
	static void tapEntry(int entry) throws Exception {
		int left = GameCanvas.centerX - 24 * menuSize() / 2;
		for (int i = 0; i < 2 && GameCanvas.scrollMenu.active; i++) {
			Game.tap(left + 24 * entry + 12, GameCanvas.screenHeight - 48 + 12);
		}
		assertFalse(GameCanvas.scrollMenu.active);
	}

	/**
	 * Presses the centre key on the animal in focus and waits for the menu: the animal's strip (true). If the animal
	 * walked out of focus before the key was read, the key opened the farm's own list ("Sự kiện" opens the chat,
	 * "Thoát" leaves the farm): that is shut, and false returned.
	 */
	static boolean openAnimalMenu() throws Exception {
		Game.press(Game.FIRE);
		waitForMenu();
		Game.frames(1); // the menu is marked active before its layout is set: read that a frame later
		if (((Boolean) TablePlay.field(GameCanvas.scrollMenu, "horizontal")).booleanValue()) {
			return true;
		}
		Game.press(Game.RIGHT_SOFT);
		Game.waitFor("the farm's menu shut", new Game.Condition() {
			public boolean holds() {
				return !GameCanvas.scrollMenu.active;
			}
		});
		return false;
	}

	private static void waitForMenu() throws Exception {
		Game.waitFor("a menu", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.scrollMenu.active;
			}
		});
	}

	static int menuSize() throws Exception {
		Game.frames(2);
		return ((Integer) TablePlay.field(GameCanvas.scrollMenu, "count")).intValue();
	}

	/** Opens the plot menu of the selected plot, runs its entry and lets the work finish. */
	static void useFromPlotMenu(int entry) throws Exception {
		Game.press(Game.FIRE);
		choose(entry);
		Game.frames(40);
	}

	/**
	 * Walks along row 5 under the animal until it is the focus (it may wander off meanwhile).
	 * The plots of row 5 belong to blocks the farm does not own yet, so none is in front of the
	 * player there and the centre key is the animal's.
	 */
	static void focus(final Animal animal) throws Exception {
		for (int tries = 0; tries < 40 && GameMap.focusTarget != animal; tries++) {
			walkTo(Math.max(1, Math.min(16, animal.posX / 24)), 5);
			Game.frames(5);
			if (GameMap.focusTarget != null && GameMap.focusTarget != animal) {
				Game.press(Game.RIGHT_SOFT); // "Tiếp": the next one near
			}
		}
		assertTrue("focus " + GameMap.focusTarget + " animal at " + animal.posX + "," + animal.posY + " player at "
				+ GameMidlet.localPlayer.posX + "," + GameMidlet.localPlayer.posY, GameMap.focusTarget == animal);
		assertTrue(FarmScreen.getInstance().centerCommand != null);
	}

	/** Focuses the animal at the start of one of its pauses, frame by frame, so a menu opened now still acts on it. */
	static void focusPaused(Animal animal) throws Exception {
		for (int i = 0; i < 600 && !(GameMap.focusTarget == animal && animal.waitTicks > 15); i++) {
			focus(animal);
			Game.frames(1);
		}
		assertTrue("the animal pauses in focus", GameMap.focusTarget == animal && animal.waitTicks > 15);
	}

	/** In the shop's open tab: moves to the column with the keys. */
	static void toColumn(int col) throws Exception {
		while (ItemSelectScreen.slotIndex % 5 < col) {
			Game.press(Game.RIGHT);
		}
		while (ItemSelectScreen.slotIndex % 5 > col) {
			Game.press(Game.LEFT);
		}
	}

	/**
	 * In the shop's open tab: the slot, then the quantity (0 first, then that many up; -2: one
	 * down from 0, which wraps to 99; -1: animals, no quantity), then the button.
	 */
	static void buy(int slot, int quantity, String button) throws Exception {
		toColumn(slot % 5);
		while (ItemSelectScreen.slotIndex / 5 < slot / 5) {
			Game.press(Game.DOWN);
		}
		while (ItemSelectScreen.slotIndex / 5 > slot / 5) {
			Game.press(Game.UP);
		}
		Game.press(Game.FIRE);
		if (quantity != -1) {
			while (ItemSelectScreen.getQuantity() > 0) {
				Game.press(Game.LEFT);
			}
			if (quantity == -2) {
				Game.press(Game.LEFT);
			}
			for (int i = 0; i < quantity; i++) {
				Game.press(Game.RIGHT);
			}
			Game.press(Game.FIRE);
		}
		TablePlay.choose(button);
		Game.frames(5);
	}

	/** Waits longer than Game.waitFor does. */
	static void waitLong(String what, Game.Condition condition) throws Exception {
		for (int i = 0; i < 5; i++) {
			try {
				Game.waitFor(what, condition);
				return;
			} catch (AssertionError e) {
				if (i == 4) {
					throw e;
				}
			}
		}
	}

	static int stock(Vector items, int id) {
		ShopItemData item = ShopItemData.findById(items, id);
		return item == null ? 0 : item.quantity;
	}

	static void waitForStock(final Vector items, final int id, final int count) throws Exception {
		Game.waitFor("item " + id + " x" + count, new Game.Condition() {
			public boolean holds() {
				return stock(items, id) == count;
			}
		});
	}

	static void waitForMoney(final int money) throws Exception {
		Game.waitFor("farm money " + money, new Game.Condition() {
			public boolean holds() {
				return GameMidlet.localPlayer.coins[1] == money;
			}
		});
	}

	static Vector plots() throws Exception {
		return (Vector) TablePlay.field(FarmScreen.class, "plots");
	}

	static CropPlot plot(int i) throws Exception {
		return (CropPlot) plots().elementAt(i);
	}
}
