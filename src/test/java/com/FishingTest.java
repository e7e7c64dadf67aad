package com;

import static com.TablePlay.field;
import static com.ParkPlay.hold;
import static com.TablePlay.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Bot;
import server.GameServer;

/**
 * Fishing in the ecology area (park 13, service 9), as a user reaches it: the park menu's rods, the
 * water cell, the cast, the bite, the reeling game on the arrow keys, the catch and the miss, another
 * angler seen, the fishing sign's menu and selling the catch. The tests run in name order, each
 * going on from where the one before left the player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FishingTest {
	/** The arrow key for each symbol of the reeling sequence (FishingScreen.handleInput). */
	private static final int[] KEY_OF = {Game.DOWN, Game.LEFT, Game.RIGHT, Game.UP};
	/** The same on the number keys: 8 down, 4 left, 6 right, 2 up. */
	private static final int[] DIGIT_OF = {'8', '4', '6', '2'};

	@BeforeClass
	public static void intoTheEcologyArea() throws Exception {
		Game.start("demo:demo", "demo2:demo2");
		// bites come four seconds after the cast (the line's flight takes about three)
		Object fishing = service("FishingService");
		set(fishing, "biteDelay", 4);
		set(fishing, "biteSpread", 0);
		Game.login("demo", "demo");
		screen("the character creator", CharacterCreator.class);
		Game.press(Game.FIRE);
		screen("the city map", CityMapScene.class);
		// from "Khu giải trí" right to "Khu sinh thái"
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE);
		ParkPlay.inPark(13);
	}

	@Test
	public void a_withoutARodTheWaterRefusesThenTheMenuSellsOne() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		toTheWater();
		Game.waitForBubble("Bạn cần mang cần câu");
		Game.press(Game.FIRE);
		screen("the park again", ParkScreen.class);
		assertEquals(PlayerAvatar.STATE_NORMAL, me.state);

		int money = me.getMoney();
		menu("Câu cá");
		screen("the rods on sale", ItemSelectScreen.class);
		Game.press(Game.FIRE); // "Mua" on the first rod
		Game.waitForBubble("Bạn có muốn mua không?");
		Game.press(Game.FIRE); // "Có"
		Game.waitFor("the rod in hand", new Game.Condition() {
			public boolean holds() {
				return Assets.findWorn(GameMidlet.localPlayer.inventory, 70) != null;
			}
		});
		WearableItem rod = Assets.findWorn(me.inventory, 70);
		assertEquals(money - rod.prices[0], me.getMoney());
		Game.press(Game.RIGHT_SOFT);
		screen("the park", ParkScreen.class);
	}

	@Test
	public void b_theArrowKeysReelTheFishIn() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		toTheWater();
		screen("fishing", FishingScreen.class);
		Rope rope = bite();
		assertTrue(rope.owner == me);
		final int fish = rope.targetIndex;
		FishingScreen fishing = FishingScreen.getInstance();
		byte[] sequence = (byte[]) field(fishing, "sequence");
		waitForReeling();
		for (int i = 0; i < 40 && !rope.anchored; i++) {
			Game.press(KEY_OF[sequence[((Integer) field(fishing, "progressIndex")).intValue()]]);
		}
		assertTrue(rope.anchored);
		waitForBanner("demo câu được một " + Assets.getItemSprite(fish).name);
		// the catch is shown and the line goes out again by itself
		Game.waitFor("the next cast", new Game.Condition() {
			public boolean holds() throws Exception {
				Rope r = (Rope) field(FishingScreen.getInstance(), "fishingSession");
				return ParkScreen.fishingRopes.contains(r) && !r.hooked && r.owner == GameMidlet.localPlayer;
			}
		});
	}

	@Test
	public void c_wrongKeysLetTheFishGo() throws Exception {
		Rope rope = bite();
		FishingScreen fishing = FishingScreen.getInstance();
		byte[] sequence = (byte[]) field(fishing, "sequence");
		waitForReeling();
		for (int i = 0; i < 400 && !rope.anchored; i++) {
			int wanted = sequence[((Integer) field(fishing, "progressIndex")).intValue()];
			Game.press(KEY_OF[(wanted + 1) % 4]);
		}
		assertTrue(rope.anchored);
		Game.waitFor("\"Trật rồi\"", new Game.Condition() {
			public boolean holds() throws Exception {
				return ShopInventoryTest.floating().contains("Trật rồi");
			}
		});
		assertEquals(-1, rope.targetIndex);
	}

	@Test
	public void d_anotherAnglerIsSeenCastingHookingAndLandingAFish() throws Exception {
		// the player stops fishing: "Đóng" takes it back to the park, away from the water
		waitForCast();
		Game.press(Game.RIGHT_SOFT);
		screen("the park", ParkScreen.class);
		assertFalse(ParkScreen.fishingRopes.contains(field(FishingScreen.getInstance(), "fishingSession")));

		PlayerAvatar me = GameMidlet.localPlayer;
		GameServer server = Game.server;
		server.account("demo2").items.addElement(new Integer(400)); // demo2 has a rod
		Bot bot = player("demo2", me.posX - 30, me.posY);
		PlayerAvatar other = avatar(bot);
		bot.send(Bot.out(86));
		assertTrue(bot.expect(86).readBoolean());
		bot.send(Bot.out(82));
		final Bot b = bot;
		Game.waitFor("demo2's line", new Game.Condition() {
			public boolean holds() {
				Rope r = FishingScreen.findFishingSession(b.id);
				return r != null && r.state == 1;
			}
		});
		assertTrue(other.state == PlayerAvatar.STATE_FISHING || other.state == PlayerAvatar.STATE_REELING);
		Game.waitFor("demo2's bite", new Game.Condition() {
			public boolean holds() throws Exception {
				Rope r = FishingScreen.findFishingSession(b.id);
				return r != null && r.hooked && ShopInventoryTest.floating().contains("Cắn câu");
			}
		});
		bot.expect(83);
		Thread.sleep(1100);
		bot.send(Bot.out(84).z(true));
		bot.expect(84);
		Game.waitFor("demo2's fish on the line", new Game.Condition() {
			public boolean holds() {
				Rope r = FishingScreen.findFishingSession(b.id);
				return r != null && r.anchored && r.targetIndex > 0;
			}
		});
		String name = Assets.getItemSprite(FishingScreen.findFishingSession(bot.id).targetIndex).name;
		bot.send(Bot.out(85));
		waitForBanner("demo2 câu được một " + name);
		assertNull(FishingScreen.findFishingSession(bot.id));

		// demo2 casts again and walks away with a fish on its line: the line goes, nothing caught
		bot.send(Bot.out(82));
		Game.waitFor("demo2's next bite", new Game.Condition() {
			public boolean holds() {
				Rope r = FishingScreen.findFishingSession(b.id);
				return r != null && r.hooked;
			}
		});
		int banners = ((Vector) field(ParkScreen.getInstance(), "messageQueue")).size();
		bot.send(Bot.out(54).s(me.posX - 60).s(me.posY).b(0));
		Game.waitFor("demo2's line gone", new Game.Condition() {
			public boolean holds() {
				return FishingScreen.findFishingSession(b.id) == null;
			}
		});
		assertTrue(((Vector) field(ParkScreen.getInstance(), "messageQueue")).size() <= banners);
		bot.close();
	}

	@Test
	public void e_aPlayerArrivingSeesTheAnglersAlreadyThere() throws Exception {
		Bot bot = player("demo2", 17 * 24 + 12, 94); // at the lakeside
		bot.send(Bot.out(86));
		assertTrue(bot.expect(86).readBoolean());
		bot.send(Bot.out(82));
		bot.expect(82);
		// the player goes through the door to park 14 and comes back
		toPark14();
		walkTo(2, 3);
		hold(Game.UP, 8);
		final Bot b = bot;
		Game.waitFor("park 13 with demo2's line", new Game.Condition() {
			public boolean holds() {
				return GameMap.currentMap == 13 && FishingScreen.findFishingSession(b.id) != null;
			}
		});
		Game.frames(20);
		// the line hangs from the rod out to the float 125 px away, low enough to be drawn
		Rope line = FishingScreen.findFishingSession(bot.id);
		PlayerAvatar other = GameMap.findTargetById(bot.id);
		int tip = line.screenSegments[Rope.segmentCount - 1].x;
		assertTrue("float at " + tip, Math.abs(tip - (other.posX + 125)) <= 15);
		for (int i = 1; i < Rope.segmentCount; i++) {
			assertTrue(line.screenSegments[i].y < other.posY + 20);
		}
		bot.close();
	}

	@Test
	public void f_theFishingSignShowsTheTopAnglersAndOwnInfo() throws Exception {
		signMenu("Cao thủ câu cá");
		screen("the top list", FriendListScreen.class);
		PlayerAvatar mine = null;
		for (int i = 0; i < FriendListScreen.currentList.size(); i++) {
			PlayerAvatar entry = (PlayerAvatar) FriendListScreen.currentList.elementAt(i);
			if (entry.name.equals("demo")) {
				mine = entry;
			}
		}
		assertNotNull(mine);
		Game.press(Game.RIGHT_SOFT);
		screen("the park", ParkScreen.class);

		signMenu("Thông tin bản thân");
		screen("the info panel", ItemSelectScreen.class);
		// the panel's only entry, drawn over the whole panel
		PlayerInfoItem info = (PlayerInfoItem) ((Vector) field(ItemSelectScreen.getInstance(), "defaultItems")).elementAt(0);
		assertEquals(GameMidlet.localPlayer, field(info, "player"));
		assertEquals(GameMidlet.localPlayer.getMoney(), ((Integer) field(info, "gold")).intValue());
		// the fishing level is the one the top anglers list shows
		assertEquals(mine.level, ((Short) field(info, "fishingLevel")).intValue());
		Game.press(Game.RIGHT_SOFT);
		screen("the park", ParkScreen.class);
	}

	@Test
	public void g_theFishmongerBuysTheCatch() throws Exception {
		screen("the park", ParkScreen.class);
		int money = GameMidlet.localPlayer.getMoney();
		menu("Bán cá");
		Game.waitForBubble("Bạn đã bán 1 con cá, được ");
		String text = Game.bubble();
		int paid = Integer.parseInt(text.substring(text.indexOf("được ") + 5, text.indexOf(" xu")));
		assertTrue(paid > 0);
		assertEquals(money + paid, GameMidlet.localPlayer.getMoney());
		Game.press(Game.FIRE);
		menu("Bán cá");
		Game.waitForBubble("Bạn không có con cá nào để bán.");
		Game.press(Game.FIRE);
		assertEquals(money + paid, GameMidlet.localPlayer.getMoney());
	}

	@Test
	public void h_theLakesOfParks14To16CanReelOnTheNumberKeys() throws Exception {
		// through the door to park 14, where the menu turns the number keys on
		toPark14();
		menu("Bật câu phím số");
		Game.waitForBubble("Câu bằng phím số đã được bật!");
		Game.press(Game.FIRE);
		assertTrue(FishingScreen.isUseKey);
		walkTo(10, 3);
		hold(Game.DOWN, 8);
		screen("fishing", FishingScreen.class);
		Rope rope = bite();
		int fish = rope.targetIndex;
		FishingScreen fishing = FishingScreen.getInstance();
		byte[] sequence = (byte[]) field(fishing, "sequence");
		waitForReeling();
		for (int i = 0; i < 40 && !rope.anchored; i++) {
			Game.press(DIGIT_OF[sequence[((Integer) field(fishing, "progressIndex")).intValue()]]);
		}
		assertTrue(rope.anchored);
		waitForBanner("demo câu được một " + Assets.getItemSprite(fish).name);
	}

	// ========== MOVES =========

	/** Walks to the lakeside (17, 3) and down into the water cell (17, 4). */
	private static void toTheWater() throws Exception {
		walkTo(17, 3);
		hold(Game.DOWN, 8);
	}

	/** Walks up into the fishing sign (14, 2), from below so that it is bumped again, and chooses entry. */
	private static void signMenu(String entry) throws Exception {
		walkTo(14, 4);
		walkTo(14, 3);
		hold(Game.UP, 8);
		Game.waitFor("the fishing menu", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.scrollMenu.active;
			}
		});
		pick(entry);
	}

	/** Waits for the local line to be out and a fish to bite it; returns the line. */
	private static Rope bite() throws Exception {
		Game.waitFor("the line out", new Game.Condition() {
			public boolean holds() throws Exception {
				Rope r = (Rope) field(FishingScreen.getInstance(), "fishingSession");
				return ParkScreen.fishingRopes.contains(r) && r.state == 1;
			}
		});
		Game.waitFor("a bite", new Game.Condition() {
			public boolean holds() throws Exception {
				return ((Rope) field(FishingScreen.getInstance(), "fishingSession")).hooked;
			}
		});
		return (Rope) field(FishingScreen.getInstance(), "fishingSession");
	}

	private static void waitForCast() throws Exception {
		Game.waitFor("the line out", new Game.Condition() {
			public boolean holds() throws Exception {
				Rope r = (Rope) field(FishingScreen.getInstance(), "fishingSession");
				return ParkScreen.fishingRopes.contains(r) && r.state == 1 && !r.hooked
						&& FishingScreen.getInstance().rightCommand != null;
			}
		});
	}

	/** The reel turns one second after the bite; keys pressed before wait until then. */
	private static void waitForReeling() throws Exception {
		Game.waitFor("the reel", new Game.Condition() {
			public boolean holds() throws Exception {
				return ((Boolean) field(FishingScreen.getInstance(), "reeling")).booleanValue();
			}
		});
	}

	private static void waitForBanner(final String text) throws Exception {
		Game.waitFor("the banner \"" + text + "\"", new Game.Condition() {
			public boolean holds() throws Exception {
				return ((Vector) field(ParkScreen.getInstance(), "messageQueue")).contains(text);
			}
		});
	}

	private static void walkTo(int col, int row) throws InterruptedException {
		PlayerAvatar me = GameMidlet.localPlayer;
		for (int i = 0; i < 200 && Math.abs(me.posY - (row * 24 + 12)) > 2; i++) {
			hold(me.posY < row * 24 + 12 ? Game.DOWN : Game.UP, 1);
		}
		for (int i = 0; i < 200 && Math.abs(me.posX - (col * 24 + 12)) > 2; i++) {
			hold(me.posX < col * 24 + 12 ? Game.RIGHT : Game.LEFT, 1);
		}
	}

	/** Through the door at (2, 2) to park 14. */
	private static void toPark14() throws Exception {
		walkTo(2, 3);
		hold(Game.UP, 8);
		Game.waitFor("park 14", new Game.Condition() {
			public boolean holds() {
				return GameMap.currentMap == 14 && ParkScreen.parkId == 14;
			}
		});
		settle();
	}

	private static void settle() throws Exception {
		Game.waitFor("the bus and the transition", new Game.Condition() {
			public boolean holds() {
				return !BusAnimation.active && !GameCanvas.gameMap.showTransition && GameCanvas.softKeyBar == null;
			}
		});
		Game.frames(3);
	}

	/** Opens the park's "Menu" and chooses the entry with this label. */
	private static void menu(String label) throws Exception {
		Game.press(Game.LEFT_SOFT);
		Game.waitFor("the menu", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.scrollMenu.active;
			}
		});
		pick(label);
	}

	/** Chooses an entry of the open list menu: down to it, then fire. */
	private static void pick(String label) throws Exception {
		Game.frames(3);
		Vector items = (Vector) field(GameCanvas.scrollMenu, "items");
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			if (((MenuItem) items.elementAt(i)).label.equals(label)) {
				index = i;
			}
		}
		assertTrue("no menu entry " + label, index >= 0);
		for (int i = 0; i < 20 && GameCanvas.scrollMenu.selectedIndex != index; i++) {
			Game.press(Game.DOWN);
		}
		Game.press(Game.FIRE);
	}

	/** A second player in the game's park area at (x, y), over the protocol. */
	private static Bot player(String name, int x, int y) throws Exception {
		Bot bot = new Bot(Game.server, name, name);
		if (Game.server.account(name).items.size() < 2) {
			bot.send(Bot.out(-35).b(1).b(5).s(100).s(110).s(120).s(130).s(140));
			bot.expect(-35);
		}
		bot.send(Bot.out(-1).b(9));
		bot.expect(-1);
		bot.send(Bot.out(50).b(ParkScreen.parkId).b(ParkScreen.parkIndex).s(x).s(y));
		bot.expect(50);
		bot.send(Bot.out(54).s(x).s(y).b(0));
		return bot;
	}

	private static PlayerAvatar avatar(final Bot bot) throws Exception {
		Game.waitFor("player " + bot.id + " on the map", new Game.Condition() {
			public boolean holds() {
				PlayerAvatar p = GameMap.findTargetById(bot.id);
				return p != null && p.path.size() == 0 && !p.moving;
			}
		});
		return GameMap.findTargetById(bot.id);
	}

	private static void set(Object o, String name, int value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.setInt(o, value);
	}

	private static Object service(String simpleName) throws Exception {
		Vector services = (Vector) field(Game.server, "services");
		for (int i = 0; i < services.size(); i++) {
			if (services.elementAt(i).getClass().getSimpleName().equals(simpleName)) {
				return services.elementAt(i);
			}
		}
		throw new AssertionError("no " + simpleName);
	}
}
