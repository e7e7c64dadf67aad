/*
 * Exercises park 9, which all the tests share and which is entered once in the class setup. The
 * tests run in no fixed order, so each one starts and ends on the park screen. Most tests bring in
 * a server.Bot as a second player and close it in finally. Then ParkPlay.gone waits for its avatar
 * to leave the map so that no focus lingers on it. The helpers chain: beside waits for the bot's
 * avatar to be in focus, playerMenu opens that player's menu and picks an entry, and expectAct
 * reads the action packet the bot receives. Tests that change local stats, coins, server money or
 * the park capacity save them first and restore them in finally.
 */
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
		PlayerAvatar me = GameMidlet.localPlayer;
		// The middle of cell (6, 4) is (156, 108). Holding UP for 20 frames must leave the player
		// in row 3, so row 2 above it does not let the player in.
		ParkPlay.walkTo(6, 4);
		// the wall row above the ground stops the walk
		ParkPlay.hold(Game.UP, 20);
		assertEquals(3, me.posY / 24);
		// a tap on a ground cell walks there
		final int col = (Camera.viewX + 130) / 24;
		Game.tap(col * 24 + 12 - Camera.viewX, 4 * 24 + 6 - Camera.viewY);
		Game.waitFor("the walk to the tapped cell", new Game.Condition() {
			public boolean holds() {
				return GameMidlet.localPlayer.posX / 24 == col && GameMidlet.localPlayer.posY / 24 == 4;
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
		// The exit question is answered with FIRE. Only then does the map change back to park 9.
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
		PlayerAvatar me = GameMidlet.localPlayer;
		// The bot joins 100 pixels to the right. avatarOf returns once its path is empty, so posX
		// must equal the join position exactly.
		Bot bot = ParkPlay.player("demo2", 1, me.posX + 100, me.posY);
		try {
			PlayerAvatar other = ParkPlay.avatarOf(bot);
			assertEquals("demo2", other.name);
			assertEquals(me.posX + 100, other.posX);

			// A command 54 packet carries x, y and a direction byte. The avatar walks to 60 pixels
			// right of the player and then faces the direction sent, which is checked after the
			// path empties.
			bot.send(Bot.out(54).s(me.posX + 60).s(me.posY).b(GameObject.idleAction));
			final PlayerAvatar o = other;
			final int to = me.posX + 60;
			Game.waitFor("the walk", new Game.Condition() {
				public boolean holds() {
					return o.posX == to && o.path.size() == 0;
				}
			});
			assertEquals(GameObject.idleAction, other.direction);

			// A single line must show both as the speaker's bubble (tooltip) and as "name: text"
			// in tab 0 of the chat screen.
			bot.send(Bot.out(55).u("chào cả nhà"));
			Game.waitFor("the bubble", new Game.Condition() {
				public boolean holds() {
					return o.tooltip != null;
				}
			});
			Game.waitFor("the line in the public tab", new Game.Condition() {
				public boolean holds() throws Exception {
					// the game makes the chat screen on its own thread as the line comes
					return ChatScreen.instance != null
							&& ((java.util.Vector) TablePlay.field(ChatScreen.instance.getTab(0), "lines")).contains("demo2: chào cả nhà");
				}
			});

			// Two command 57 bytes are sent. A value of 100 plus n sets idleX to n, here 107
			// giving 7, while STATE_POSE + 2 sets the state, as the own-menu test also shows from
			// the sending side.
			bot.send(Bot.out(57).b(100 + 7));
			bot.send(Bot.out(57).b(PlayerAvatar.STATE_POSE + 2));
			Game.waitFor("the mood and the pose", new Game.Condition() {
				public boolean holds() {
					return o.idleX == 7 && o.state == PlayerAvatar.STATE_POSE + 2;
				}
			});
		} finally {
			bot.close();
		}
		// After close, the test waits for the avatar to leave the map so the next test's focus
		// cannot fall on it.
		ParkPlay.gone(bot);
	}

	/** A second player standing next to the game's player, in focus. */
	private static PlayerAvatar beside(final Bot bot) throws Exception {
		// Besides the focus, the wait needs both emotes at 0 and the player standing still. This
		// lets the effects of an earlier action end before the centre key is pressed again.
		final PlayerAvatar other = ParkPlay.avatarOf(bot);
		Game.waitFor("the focus on " + other.name, new Game.Condition() {
			public boolean holds() {
				return ParkScreen.visitTarget == other && other.emote == 0 && GameMidlet.localPlayer.emote == 0
						&& GameMidlet.localPlayer.path.size() == 0;
			}
		});
		return other;
	}

	/** The player menu's entry, chosen with the centre key and the arrows. */
	private static void playerMenu(String entry) throws Exception {
		Game.press(Game.FIRE);
		ParkPlay.choose(entry);
	}

	/** "Tặng quà": waits for the gift list's last entry, the flowers, added after the list shows. */
	private static void openTheGifts() throws Exception {
		playerMenu("Tặng quà");
		Game.waitFor("the gift list with the flowers", new Game.Condition() {
			public boolean holds() {
				// The flowers are appended after the list is shown. Waiting for them as the last
				// element keeps size() - 1 from pointing at another slot.
				java.util.Vector list = ShopSteps.shownList();
				return list != null && !list.isEmpty() && list.lastElement() instanceof FlowerGiftItem;
			}
		});
	}

	private static int indexOf(java.util.Vector items, int code) {
		for (int i = 0; i < items.size(); i++) {
			if (((WearableItem) items.elementAt(i)).id == code) {
				return i;
			}
		}
		return -1;
	}

	/** Moves the item list's selection to slot n with the arrow keys. */
	private static void pickSlot(int n) throws Exception {
		// columns is a static field read by reflection. DOWN is pressed until slotIndex reaches
		// n's row, then RIGHT until it equals n. With 4 columns and n 9, that is row 2, then slot
		// 9. Each loop stops after 20 presses.
		int columns = ((Integer) TablePlay.field(ItemSelectScreen.class, "columns")).intValue();
		for (int i = 0; i < 20 && ItemSelectScreen.slotIndex / columns < n / columns; i++) {
			Game.press(Game.DOWN);
		}
		for (int i = 0; i < 20 && ItemSelectScreen.slotIndex != n; i++) {
			Game.press(Game.RIGHT);
		}
	}

	private static void expectAct(Bot bot, int code) throws Exception {
		// A command 59 packet carries the sender's id, the target's id and a short action code.
		// The tests expect 100 for the hit, 101 for the kiss and 0 for the falling flowers.
		Packet.In in = bot.expect(59);
		assertEquals(GameMidlet.localPlayer.id, in.readInt());
		assertEquals(bot.id, in.readInt());
		assertEquals(code, in.readShort());
	}

	private static void waitForSprite(final Class type) throws Exception {
		Game.waitFor("a " + type.getName(), new Game.Condition() {
			public boolean holds() {
				// Each poll scans the whole sprite list, since an effect may be added on any frame
				// after the packet.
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
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot bot = ParkPlay.player("demo3", 2, me.posX + 30, me.posY);
		try {
			PlayerAvatar her = beside(bot);
			playerMenu("Đánh");
			expectAct(bot, 100);
			waitForSprite(HitEffect.class);
			// Beyond the sprite, the hit must also queue the park message naming both players.
			assertTrue(((java.util.Vector) TablePlay.field(ParkScreen.getInstance(), "messageQueue")).contains("demo đánh demo3"));

			// The hit took the player out of the state beside waits for. The focus and the cleared
			// emotes are awaited again before each later menu.
			beside(bot);
			playerMenu("Hôn");
			expectAct(bot, 101);
			waitForSprite(HeartEffect.class);

			beside(bot);
			// The money is read before the gift, so the wait can demand exactly 1000 less. The
			// next assertion then requires the client's figure to equal the server account.
			final int money = me.getMoney();
			openTheGifts();
			// the falling flowers are the last entry, at 1000 xu
			pickSlot(ItemSelectScreen.getInstance().itemLists[ItemSelectScreen.listIndex].size() - 1);
			assertTrue(ItemSelectScreen.getInstance().centerCommand instanceof FlowerGiftItem);
			Game.press(Game.FIRE);
			Game.waitForBubble("Bạn muốn tặng hoa rơi không ?");
			Game.press(Game.FIRE);
			expectAct(bot, 0);
			Game.waitFor("the falling flowers and the price paid", new Game.Condition() {
				public boolean holds() {
					return FlowerEffect.flakes.size() > 0 && me.getMoney() == money - 1000;
				}
			});
			assertEquals(Game.server.account("demo").money, me.getMoney());
			assertEquals(ParkScreen.getInstance(), GameCanvas.currentScreen);
		} finally {
			bot.close();
		}
		ParkPlay.gone(bot);
	}

	@Test
	public void aGiftBoughtForAnotherPlayerIsWornByIt() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot bot = ParkPlay.player("demo3", 2, me.posX - 30, me.posY);
		try {
			final PlayerAvatar her = beside(bot);
			// coins[2] is the currency the bow is priced in. Buying code 21 must lower it by 2.
			int gold = me.coins[2];
			openTheGifts();
			pickSlot(indexOf(ItemShop.getInstance().items, 21));
			Game.press(Game.FIRE); // the item, tried on
			Game.press(Game.FIRE); // bought
			Game.waitForBubble("Bạn có muốn mua không?");
			Game.press(Game.FIRE);
			// A command 58 packet carries the buyer's id, the receiver's id and item code 21. The
			// bow then appears in the receiving avatar's inventory.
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
		ParkPlay.gone(bot);
	}

	@Test
	public void thePlayerMenuRefusesWhenHungryTooRoughTheSameGenderOrWithoutMoney() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot bot = ParkPlay.player("demo2", 1, me.posX + 30, me.posY);
		// Health, mischief, the server money and coins[2] are saved before any change. The finally
		// block restores all four whichever refusal's assertion fails.
		PlayerStats stats = GameMidlet.localStats;
		byte health = stats.health;
		byte rough = stats.mischief;
		int money = Game.server.account("demo").money;
		int gold = me.coins[2];
		try {
			beside(bot);
			// A health of 5 brings the hunger refusal and a mischief of 85 the rough one. Each
			// value is reset right after its bubble is dismissed, so the next entry is refused
			// only for its own reason.
			stats.health = 5;
			playerMenu("Đánh");
			Game.waitForBubble("Bạn đang đói bụng. Hãy đi kiếm gì ăn đi.");
			Game.press(Game.FIRE);
			stats.health = health;
			stats.mischief = 85;
			playerMenu("Đánh");
			Game.waitForBubble("Đừng hung dữ quá.");
			Game.press(Game.FIRE);
			stats.mischief = rough;
			// demo2 was made with kind 1, the same kind as the player here, so the kiss is
			// refused.
			playerMenu("Hôn");
			Game.waitForBubble("Bạn không được hôn người cùng giới tính.");
			Game.press(Game.FIRE);
			// the flowers cost 1000 xu on the server
			Game.server.account("demo").money = 300;
			openTheGifts();
			pickSlot(ItemSelectScreen.getInstance().itemLists[ItemSelectScreen.listIndex].size() - 1);
			Game.press(Game.FIRE);
			Game.waitForBubble("Bạn muốn tặng hoa rơi không ?");
			Game.press(Game.FIRE);
			Game.waitForBubble("Bạn không đủ tiền");
			Game.press(Game.FIRE);
			assertEquals(0, FlowerEffect.flakes.size());
			assertEquals(300, Game.server.account("demo").money);
			// the bow costs 2 lượng; with 1 the gift is not sent
			int serverGold = Game.server.account("demo").gold;
			// Only the client's count is lowered to 1. The server's gold is read first so the test
			// can check it is left unchanged.
			me.coins[2] = 1;
			beside(bot);
			openTheGifts();
			pickSlot(indexOf(ItemShop.getInstance().items, 21));
			Game.press(Game.FIRE);
			Game.press(Game.FIRE);
			Game.waitForBubble("Bạn có muốn mua không?");
			Game.press(Game.FIRE);
			Game.waitForBubble("Bạn không đủ tiền");
			Game.press(Game.FIRE);
			assertEquals(serverGold, Game.server.account("demo").gold);
			Game.press(Game.RIGHT_SOFT); // "Đóng" the list
			ParkPlay.screen("the park", ParkScreen.class);
		} finally {
			stats.health = health;
			stats.mischief = rough;
			Game.server.account("demo").money = money;
			me.coins[2] = gold;
			bot.close();
		}
		ParkPlay.gone(bot);
	}

	@Test
	public void aPlayerCanBeAskedToBeAFriendLookedAtAndWrittenTo() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot bot = ParkPlay.player("demo3", 2, me.posX - 30, me.posY);
		try {
			PlayerAvatar her = beside(bot);
			playerMenu("Kết bạn");
			Packet.In in = bot.expect(-21);
			assertEquals(me.id, in.readInt());
			assertEquals("demo", in.readUTF());
			Game.waitForBubble("Đã gửi lời mời kết bạn.");
			Game.press(Game.FIRE);
			// A command -19 packet with the player's id and true answers the invitation. The
			// avatar in the park must then be the same object the friend list finds, marked
			// online.
			bot.send(Bot.out(-19).i(me.id).z(true));
			Game.waitForBubble("demo3 đã chấp nhận lời mời kết bạn.");
			Game.press(Game.FIRE);
			assertEquals(her, FriendListScreen.findFriendById(bot.id));
			assertTrue(her.online);

			// The server's stats[0] is shown as friendliness in the second panel of the details
			// screen. 77 is simply a value that can be recognised there.
			Game.server.account("demo3").stats[0] = 77;
			playerMenu("Xem thông tin");
			ParkPlay.screen("her details", ItemSelectScreen.class);
			java.util.Vector panels = (java.util.Vector) TablePlay.field(ItemSelectScreen.getInstance(), "defaultItems");
			PlayerStats shown = (PlayerStats) TablePlay.field(panels.elementAt(1), "stats");
			assertEquals(77, shown.friendliness);
			Game.press(Game.RIGHT_SOFT); // "Đóng"
			ParkPlay.screen("the park", ParkScreen.class);

			beside(bot);
			playerMenu("Nhắn tin riêng");
			ParkPlay.screen("the chat", ChatScreen.class);
			ChatTab tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().currentIndex);
			assertEquals(bot.id, tab.id);
			Game.type("hi");
			Game.press(Game.FIRE);
			in = bot.expect(-6);
			assertEquals(me.id, in.readInt());
			// The second string of the packet is skipped. The third is the typed text.
			in.readUTF();
			assertEquals("hi", in.readUTF());
			Game.press(Game.LEFT_SOFT);
			ParkPlay.choose("Đóng");
			ParkPlay.screen("the park", ParkScreen.class);
		} finally {
			bot.close();
		}
		ParkPlay.gone(bot);
	}

	@Test
	public void theOwnMenuSendsPosesAndEmoticons() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot bot = ParkPlay.player("demo2", 1, me.posX + 150, me.posY);
		try {
			ParkPlay.avatarOf(bot);
			// The bot stands 150 pixels away and the test waits for an empty focus, so the centre
			// key opens the own menu rather than a player's menu.
			Game.waitFor("nobody in focus", new Game.Condition() {
				public boolean holds() {
					return ParkScreen.visitTarget == null;
				}
			});
			Game.press(Game.FIRE);
			ParkPlay.choose("Hành động");
			ParkPlay.choose(UiLabels.poseNames[2]);
			Packet.In in = bot.expect(57);
			assertEquals(me.id, in.readInt());
			assertEquals(PlayerAvatar.STATE_POSE + 2, in.readByte());
			assertEquals(PlayerAvatar.STATE_POSE + 2, me.state);

			Game.press(Game.FIRE);
			ParkPlay.choose("Cảm xúc");
			Game.waitFor("the emoticons", new Game.Condition() {
				public boolean holds() throws Exception {
					return ParkPlay.selectedEntry() != null && ParkPlay.entries().size() == 9;
				}
			});
			// The emoticon menu has 9 entries. The selected index i is sent as 100 + 4 + i and
			// sets idleX to 4 + i; for example, index 0 gives 104 and 4.
			int before = GameCanvas.scrollMenu.selectedIndex;
			Game.press(Game.FIRE);
			in = bot.expect(57);
			assertEquals(me.id, in.readInt());
			assertEquals(100 + 4 + before, in.readByte());
			assertEquals(4 + before, me.idleX);
		} finally {
			bot.close();
		}
	}

	@Test
	public void aTapOnTheOwnMenusFocusedIconIsRememberedAsTheCentreKeysChoiceIs() throws Exception {
		Game.waitFor("nobody in focus", new Game.Condition() {
			public boolean holds() {
				return ParkScreen.visitTarget == null;
			}
		});
		Game.press(Game.FIRE);
		Game.waitFor("the own menu", new Game.Condition() {
			public boolean holds() throws Exception {
				return ParkPlay.selectedEntry() != null && ParkPlay.entries().contains("Hành động");
			}
		});
		for (int i = 0; i < 12 && !"Hành động".equals(ParkPlay.selectedEntry()); i++) {
			ParkPlay.hold(Game.RIGHT, 1);
			Game.waitFor("the wheel to stop", new Game.Condition() {
				public boolean holds() throws Exception {
					return ParkPlay.selectedEntry() != null;
				}
			});
		}
		ScrollMenu menu = GameCanvas.scrollMenu;
		// This finds the focused icon's screen point on the wheel. The angle at the current
		// rotation is turned into fixed-point cos and sin, and the shift by 10 divides by 1024. x
		// is centerX plus radius times cos, and y is top minus radius times sin, because screen y
		// grows downward.
		int angle = MathUtil.normalizeAngle(((short[]) TablePlay.field(menu, "angles"))[BoardPlay.intField(menu, "rotation")]);
		int radius = BoardPlay.intField(menu, "radius");
		int x = BoardPlay.intField(menu, "centerX") + (radius * MathUtil.cos(angle) >> 10);
		int y = BoardPlay.intField(menu, "top") + (-(radius * MathUtil.sin(angle)) >> 10);
		// The expected next start is two entries on, wrapping by subtracting 4 past 6. For
		// example, 3 gives 5 and 5 gives 1, the same as after the centre key.
		int next = menu.selectedIndex + 2 > 6 ? menu.selectedIndex - 4 : menu.selectedIndex + 2;
		Game.tap(x, y); // the focused icon: "Hành động" opens the poses
		Game.waitFor("the poses", new Game.Condition() {
			public boolean holds() throws Exception {
				return ParkPlay.selectedEntry() != null && ParkPlay.entries().contains(UiLabels.poseNames[0]);
			}
		});
		Game.press(Game.RIGHT_SOFT);
		Game.waitFor("the poses shut", new Game.Condition() {
			public boolean holds() {
				return !GameCanvas.scrollMenu.active;
			}
		});
		assertEquals(next, ParkScreen.ownMenuStart); // where the own menu opens next, as after the centre key
	}

	@Test
	public void theAreaSignOpensTheAreasAndAFullAreaIsRefused() throws Exception {
		// capacity is a static on the server shared by every test. It is restored in finally
		// together with closing the bot.
		final int capacity = server.ParkService.capacity;
		// another player fills area 1 once the areas hold one player each
		Bot bot = ParkPlay.player("demo2", 1, 40, 80);
		// The bot moves itself to park 9 area 1 before the capacity drops to 1, so area 1 is full
		// when the player asks for it.
		bot.send(Bot.out(50).b(9).b(1).s(40).s(80));
		bot.expect(50);
		server.ParkService.capacity = 1;
		try {
			// The player stands under the area sign at (23, 2), and holding UP opens the area
			// selector.
			ParkPlay.walkTo(23, 3);
			ParkPlay.hold(Game.UP, 10);
			ParkPlay.screen("the areas", AreaSelector.class);
			assertEquals(server.ParkService.areas, AreaSelector.getInstance().cells.length);
			assertEquals(0, AreaSelector.getInstance().cells[1]);
			assertEquals(2, AreaSelector.getInstance().cells[2]);
			Game.press(Game.RIGHT);
			// The first RIGHT selects area 1, which is refused as full. After the bubble, the
			// second RIGHT selects area 2, which is accepted and leaves the player in area 2 of
			// park 9.
			assertEquals(1, AreaSelector.getInstance().selectedIndex);
			Game.press(Game.FIRE);
			Game.waitForBubble("Khu vực đã đầy.");
			Game.press(Game.FIRE);
			Game.press(Game.RIGHT);
			Game.press(Game.FIRE);
			Game.waitFor("area 2", new Game.Condition() {
				public boolean holds() {
					return ParkScreen.parkIndex == 2 && GameCanvas.currentScreen == ParkScreen.getInstance();
				}
			});
			ParkPlay.settle();
		} finally {
			server.ParkService.capacity = capacity;
			bot.close();
		}
	}
}
