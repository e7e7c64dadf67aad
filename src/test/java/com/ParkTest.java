package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Bot;
import server.Packet;

/** The park: walking, the cells, other players, the player menus and the area selector. */
public class ParkTest {
	@BeforeClass
	public static void intoThePark() throws Exception {
		ParkPlay.intoThePark();
	}

	@Test
	public void walkingByKeysAndTapsStopsAtWallsAndTheDoorCellTakesThePlayerIn() throws Exception {
		FarmInfo me = GameMidlet.assets;
		ParkPlay.walkTo(6, 4);
		// the wall row above the ground stops the walk
		ParkPlay.hold(Game.UP, 20);
		assertEquals(3, me.posY / 24);
		// a tap on a ground cell walks there
		final int col = (Camera.viewX + 130) / 24;
		Game.tap(col * 24 + 12 - Camera.viewX, 4 * 24 + 6 - Camera.viewY);
		Game.waitFor("the walk to the tapped cell", new Game.Condition() {
			public boolean holds() {
				return GameMidlet.assets.posX / 24 == col && GameMidlet.assets.posY / 24 == 4;
			}
		});
		// up into the game hall's door (cell (2,2) of park 9) runs its cell action: park 10
		ParkPlay.walkTo(2, 3);
		ParkPlay.hold(Game.UP, 10);
		Game.waitFor("the game hall", new Game.Condition() {
			public boolean holds() {
				return GameMap.currentMap == 10 && ParkScreen.parkId == 10;
			}
		});
		ParkPlay.settle();
		// and its exit asks first, then takes the player back to park 9
		ParkPlay.walkTo(3, 4);
		ParkPlay.hold(Game.UP, 10);
		Game.waitForBubble("Bạn có muốn thoát không ?");
		Game.press(Game.FIRE);
		Game.waitFor("park 9 again", new Game.Condition() {
			public boolean holds() {
				return GameMap.currentMap == 9 && ParkScreen.parkId == 9;
			}
		});
		ParkPlay.settle();
	}

	@Test
	public void anotherPlayerComesMovesChatsChangesMoodAndLeaves() throws Exception {
		FarmInfo me = GameMidlet.assets;
		Bot bot = ParkPlay.player("demo2", 1, me.posX + 100, me.posY);
		FarmInfo other = ParkPlay.avatarOf(bot);
		assertEquals("demo2", other.name);
		assertEquals(me.posX + 100, other.posX);

		bot.send(Bot.out(54).s(me.posX + 60).s(me.posY).b(GameObject.idleAction));
		final FarmInfo o = other;
		final int to = me.posX + 60;
		Game.waitFor("the walk", new Game.Condition() {
			public boolean holds() {
				return o.posX == to && o.path.size() == 0;
			}
		});
		assertEquals(GameObject.idleAction, other.direction);

		bot.send(Bot.out(55).u("chào cả nhà"));
		Game.waitFor("the bubble", new Game.Condition() {
			public boolean holds() {
				return o.tooltip != null;
			}
		});
		assertTrue(((java.util.Vector) ParkPlay.field(ChatScreen.getInstance().getTab(0), "lines")).contains("demo2: chào cả nhà"));

		bot.send(Bot.out(57).b(100 + 7));
		bot.send(Bot.out(57).b(FarmInfo.STATE_POSE + 2));
		Game.waitFor("the mood and the pose", new Game.Condition() {
			public boolean holds() {
				return o.idleX == 7 && o.state == FarmInfo.STATE_POSE + 2;
			}
		});

		bot.close();
		final int id = bot.id;
		Game.waitFor("the player to go", new Game.Condition() {
			public boolean holds() {
				return GameMap.findTargetById(id) == null;
			}
		});
	}

	/** A second player standing next to the game's player, in focus. */
	private static FarmInfo beside(final Bot bot) throws Exception {
		final FarmInfo other = ParkPlay.avatarOf(bot);
		Game.waitFor("the focus on " + other.name, new Game.Condition() {
			public boolean holds() {
				return ParkScreen.visitTarget == other && other.emote == 0 && GameMidlet.assets.emote == 0
						&& GameMidlet.assets.path.size() == 0;
			}
		});
		return other;
	}

	/** The player menu's entry, chosen with the centre key and the arrows. */
	private static void playerMenu(String entry) throws Exception {
		Game.press(Game.FIRE);
		ParkPlay.choose(entry);
	}

	private static void expectAct(Bot bot, int code) throws Exception {
		Packet.In in = bot.expect(59);
		assertEquals(GameMidlet.assets.id, in.readInt());
		assertEquals(bot.id, in.readInt());
		assertEquals(code, in.readShort());
	}

	private static void waitForSprite(final Class type) throws Exception {
		Game.waitFor("a " + type.getName(), new Game.Condition() {
			public boolean holds() {
				for (int i = 0; i < GameMap.sprites.size(); i++) {
					if (type.isInstance(GameMap.sprites.elementAt(i))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void hitKissAndFallingFlowersShowTheirEffects() throws Exception {
		FarmInfo me = GameMidlet.assets;
		Bot bot = ParkPlay.player("demo3", 2, me.posX + 30, me.posY);
		try {
			FarmInfo her = beside(bot);
			playerMenu("Đánh");
			expectAct(bot, 100);
			waitForSprite(HitEffect.class);
			assertEquals("demo đánh demo3", ((java.util.Vector) ParkPlay.field(ParkScreen.getInstance(), "messageQueue")).elementAt(0));

			beside(bot);
			playerMenu("Hôn");
			expectAct(bot, 101);
			waitForSprite(HeartEffect.class);

			beside(bot);
			playerMenu("Tặng quà");
			ParkPlay.screen("the gift list", ItemSelectScreen.getInstance());
			for (int i = 0; i < 30 && !(ItemSelectScreen.getInstance().centerCommand instanceof ImageMenuItem); i++) {
				Game.press(Game.RIGHT);
			}
			Game.press(Game.FIRE);
			Game.waitForBubble("Bạn muốn tặng hoa rơi không ?");
			Game.press(Game.FIRE);
			expectAct(bot, 0);
			Game.waitFor("the falling flowers", new Game.Condition() {
				public boolean holds() {
					return FlowerEffect.flakes.size() > 0;
				}
			});
			assertEquals(ParkScreen.getInstance(), GameCanvas.currentScreen);
		} finally {
			bot.close();
		}
	}

	@Test
	public void aGiftBoughtForAnotherPlayerIsWornByIt() throws Exception {
		FarmInfo me = GameMidlet.assets;
		Bot bot = ParkPlay.player("demo3", 2, me.posX - 30, me.posY);
		try {
			final FarmInfo her = beside(bot);
			int gold = me.coins[2];
			playerMenu("Tặng quà");
			ParkPlay.screen("the gift list", ItemSelectScreen.getInstance());
			java.util.Vector items = ItemShop.getInstance().items;
			int bow = -1;
			for (int i = 0; i < items.size(); i++) {
				if (((SpriteFrame2) items.elementAt(i)).id == 21) {
					bow = i;
				}
			}
			for (int i = 0; i < bow; i++) {
				Game.press(Game.RIGHT);
			}
			Game.press(Game.FIRE); // the item, tried on
			Game.press(Game.FIRE); // bought
			Game.waitForBubble("Bạn có muốn mua không?");
			Game.press(Game.FIRE);
			Packet.In in = bot.expect(58);
			assertEquals(me.id, in.readInt());
			assertEquals(bot.id, in.readInt());
			assertEquals(21, in.readShort());
			Game.waitFor("the bow on her", new Game.Condition() {
				public boolean holds() {
					return Assets.findItemById(her.inventory, 21) != null;
				}
			});
			assertEquals(gold - 2, me.coins[2]);
		} finally {
			bot.close();
		}
	}
}
