package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Bot;
import server.Packet;
import server.TienLenGame;

/**
 * The game hall and Tiến lên as the user plays them with the keys, against the stand-in, with
 * server.Bot in the other seats: the Tiến lên door of the hall, the rooms, the tables, joining (with
 * a password), ready, chat, being kicked, finding a table, the owner's settings and kick, the start,
 * and rounds of Tiến lên to their end. The steps run in order, each one a job.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableTest {
	/** The user's 13 cards (ranks 3 to K once, two 2s), then the bot's. */
	static final int[] DECK = {0, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 49, 50, 1, 2, 3, 4, 6, 7, 8, 10, 11, 12, 14,
			15, 16};
	static Bot bot;
	static Bot bot3;
	static CardTableScreen table;

	@BeforeClass
	public static void intoTheHall() throws Exception {
		TablePlay.intoTheRooms(0);
		table = CardTableScreen.getInstance();
		// another player sits at table 2 of room 1 and locks it
		bot = TablePlay.player("demo2", 3);
		bot.send(Bot.out(8).b(1).b(2).u(""));
		bot.expect(8);
		bot.send(Bot.out(10).b(1).b(2).u("pw"));
		bot3 = TablePlay.player("demo3", 3);
	}

	@Test
	public void step01RoomsAndTables() throws Exception {
		assertEquals("Tiến lên", RoomMenu.roomName);
		// three level headers, two rooms under each
		Vector rooms = (Vector) TablePlay.field(RoomMenu.getInstance(), "rooms");
		assertEquals(9, rooms.size());
		assertEquals(-1, ((RoomEntry) rooms.elementAt(0)).id);
		assertEquals(1, ((RoomEntry) rooms.elementAt(1)).id);
		Game.press(Game.FIRE);
		TablePlay.screen("the table list", TableScreen.class);
		TableScreen list = TableScreen.getInstance();
		assertEquals(1, list.roomId);
		assertEquals(12, list.tables.size());
		TableListEntry two = (TableListEntry) list.tables.elementAt(1);
		assertEquals(2, two.number);
		assertEquals(1, two.seated); // one player of four, locked
		assertEquals(4, two.seats);
		assertTrue(two.locked);
	}

	@Test
	public void step02JoinWithPasswordReadyAndChat() throws Exception {
		Game.frames(5);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		TablePlay.answer("xx");
		Game.waitForBubble("Sai mật khẩu.");
		TablePlay.ok();
		assertEquals(TableScreen.getInstance(), GameCanvas.currentScreen);
		// the other way in: "Đến bàn số..", the number, the password
		TablePlay.menu("Đến bàn số..");
		TablePlay.answer("2");
		TablePlay.answer("pw");
		TablePlay.screen("the table", table);
		Packet.In arrival = bot.expect(12);
		assertEquals(1, arrival.readByte());
		assertEquals(GameMidlet.localPlayer.id, arrival.readInt());
		assertEquals(bot.id, ((PlayerAvatar) TableScene.seats.elementAt(0)).id);
		assertEquals(2, TableScene.tableId);
		// the user walks in from the edge of the screen to the seat
		Game.waitFor("the user at the seat", new Game.Condition() {
			public boolean holds() {
				PlayerAvatar me = TableScene.findPlayer(GameMidlet.localPlayer.id);
				Point seat = (Point) TableScene.basePositions.elementAt(1);
				return me.posX == seat.x && me.posY == seat.y;
			}
		});
		// not the owner: "Sẵn sàng"
		TablePlay.centre("Sẵn sàng");
		Packet.In ready = bot.expect(16);
		assertEquals(GameMidlet.localPlayer.id, ready.readInt());
		assertTrue(ready.readBoolean());
		Game.waitFor("the user ready", new Game.Condition() {
			public boolean holds() {
				return TableScene.findPlayer(GameMidlet.localPlayer.id).ready && GameCanvas.softKeyBar == null;
			}
		});
		// table chat both ways
		Game.type("chao");
		Game.press(Game.FIRE);
		Packet.In chat = bot.expect(9);
		chat.readShort();
		assertEquals(GameMidlet.localPlayer.id, chat.readInt());
		assertEquals("chao", chat.readUTF());
		bot.send(Bot.out(9).b(1).b(2).u("xin chao"));
		Game.waitFor("the bot's words", new Game.Condition() {
			public boolean holds() {
				Tooltip t = TableScene.findPlayer(bot.id).tooltip; // read once: it is dropped when it expires
				return t != null && "xin chao".equals(TablePlay.text(t));
			}
		});
	}

	@Test
	public void step03Kicked() throws Exception {
		bot.send(Bot.out(11).b(1).b(2).i(GameMidlet.localPlayer.id));
		Game.waitForBubble("Bạn bị kick bởi chủ bàn");
		TablePlay.ok();
		TablePlay.screen("the table list", TableScreen.class);
	}

	@Test
	public void step04FindTableAndOwnersSettings() throws Exception {
		Game.frames(5);
		TablePlay.menu("Tự tìm bàn chơi");
		TablePlay.screen("the table", table);
		// table 2 is locked: the first open table, where the user is the owner
		assertEquals(1, TableScene.tableId);
		Game.waitFor("the start key", new Game.Condition() { // set on the table's next frame
			public boolean holds() {
				return "Bắt đầu".equals(TablePlay.centreLabel());
			}
		});
		// stake: more than the user has is refused, then 500
		TablePlay.menu("Cài đặt");
		TablePlay.pick("Đặt tiền cược");
		TablePlay.answer("90000");
		Game.waitForBubble("Bạn chỉ có 50000");
		TablePlay.ok();
		TablePlay.menu("Cài đặt");
		TablePlay.pick("Đặt tiền cược");
		TablePlay.answer("500");
		Game.waitFor("the stake", new Game.Condition() {
			public boolean holds() throws Exception {
				return ((Integer) TablePlay.field(TableScene.class, "stake")).intValue() == 500;
			}
		});
		// a password and two players at most
		TablePlay.menu("Cài đặt");
		TablePlay.pick("Đặt mật khẩu");
		TablePlay.answer("abc");
		Game.waitForBubble("Đã đặt mật khẩu");
		TablePlay.ok();
		TablePlay.menu("Cài đặt");
		TablePlay.pick("Đặt số người");
		TablePlay.pick("Solo 2 người");
		Game.frames(5);
		bot3.send(Bot.out(8).b(1).b(1).u("abc"));
		bot3.expect(8);
		Game.waitFor("demo3 at the table", new Game.Condition() {
			public boolean holds() {
				return TableScene.findPlayer(bot3.id) != null;
			}
		});
		// kick demo3
		TablePlay.menu("Kick..");
		TablePlay.pick("demo3");
		Packet.In kick = bot3.expect(11);
		kick.readShort();
		assertEquals(bot3.id, kick.readInt());
		Game.waitFor("demo3 gone", new Game.Condition() {
			public boolean holds() {
				return TableScene.findPlayer(bot3.id) == null;
			}
		});
		// demo2 takes the second seat; with two players the table is full for demo3
		bot.send(Bot.out(14).b(1).b(2));
		bot.send(Bot.out(8).b(1).b(1).u("abc"));
		bot.expect(8);
		bot3.send(Bot.out(8).b(1).b(1).u("abc"));
		assertEquals("Bàn đã đủ người.", bot3.expect(-9).readUTF());
	}

	@Test
	public void step05Start() throws Exception {
		Game.waitFor("demo2 at the table", new Game.Condition() {
			public boolean holds() {
				return TableScene.findPlayer(bot.id) != null;
			}
		});
		TablePlay.centre("Bắt đầu");
		Game.waitForBubble("Đối thủ chưa sẵn sàng");
		TablePlay.ok();
		bot.send(Bot.out(16).b(1).b(1).z(true));
		Game.waitFor("demo2 ready", new Game.Condition() {
			public boolean holds() {
				return TableScene.findPlayer(bot.id).ready;
			}
		});
		TienLenGame.nextDeck = DECK;
		TablePlay.centre("Bắt đầu");
		Game.waitFor("the deal", new Game.Condition() {
			public boolean holds() {
				return TableScene.inGame && GameCanvas.softKeyBar == null;
			}
		});
		assertEquals("[0, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 49, 50]", Arrays.toString(hand()));
		// the 3 of spades opens
		assertEquals(GameMidlet.localPlayer.id, table.turnPlayerId);
		assertTrue(table.mustPlayStart);
		bot.expect(20);
	}

	@Test
	public void step05bLastCardUnderThePointer() throws Exception {
		// the last card picked up (down), then the pointer on its right part: it is put down again
		for (int n = 0; n < 20 && table.cardOffset != 12; n++) {
			Game.press(Game.LEFT);
		}
		Game.press(Game.DOWN);
		assertEquals(12, table.pickedIndex);
		int x = BoardPlay.intField(table, "handStartX") - TableScene.seatWidth / 2 + table.cardSpacing * 13;
		// above the soft keys' zone, which takes its taps
		BoardPlay.tapUntil(x, BoardPlay.intField(table, "handY") - TableScene.seatHeight / 2, new Game.Condition() {
			public boolean holds() {
				return table.pickedIndex == -1;
			}
		});
		assertEquals("[0, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 49, 50]", Arrays.toString(hand()));
		assertEquals("[]", Arrays.toString(table.getSelectedCards()));
	}

	@Test
	public void step06OpeningRule() throws Exception {
		// select the third card alone and play
		TablePlay.select(2);
		TablePlay.centre("Đánh"); // the label is set on the frame after the toggle
		TablePlay.waitForWords(GameMidlet.localPlayer.id, "Bạn bắt buộc phải đánh bài chứa con 3 bích.");
		TablePlay.select(2);
		TablePlay.select(0);
		Game.press(Game.FIRE);
		assertEquals("[0]", TablePlay.played(bot, GameMidlet.localPlayer.id));
	}

	@Test
	public void step07BeatsAndQuickSelect() throws Exception {
		play(bot, 7);
		// the 4 of clubs (5) is lower than the 4 of hearts (7)
		TablePlay.select(0);
		Game.press(Game.FIRE);
		TablePlay.waitForWords(GameMidlet.localPlayer.id, "Không cùng loại hoặc nhỏ hơn bài đang trên bàn.");
		TablePlay.select(0);
		Game.press(Game.RIGHT_SOFT); // "Chọn nhanh": the smallest card above: the 5 of clubs
		assertEquals("[9]", Arrays.toString(table.getSelectedCards()));
		Game.press(Game.FIRE);
		assertEquals("[9]", TablePlay.played(bot, GameMidlet.localPlayer.id));
	}

	@Test
	public void step08Pass() throws Exception {
		play(bot, 11);
		TablePlay.centre("Bỏ lượt");
		Game.waitForBubble("Bạn có chắc muốn bỏ lượt?");
		TablePlay.choose("Có");
		Packet.In pass = bot.expect(49);
		pass.readShort();
		assertEquals(GameMidlet.localPlayer.id, pass.readInt());
		assertEquals(bot.id, pass.readInt());
		assertTrue(pass.readBoolean()); // nobody left to answer the bot: the table clears
		Game.waitFor("the table cleared", new Game.Condition() {
			public boolean holds() throws Exception {
				return ((Vector) TablePlay.field(table, "playedCards")).size() == 0;
			}
		});
		play(bot, 12);
		Game.press(Game.RIGHT_SOFT);
		Game.press(Game.FIRE);
		assertEquals("[13]", TablePlay.played(bot, GameMidlet.localPlayer.id));
		botPasses();
	}

	@Test
	public void step09RoundToTheEnd() throws Exception {
		// a straight of seven (7 to K), the pair of 2s, then the last card
		for (int i = 1; i <= 7; i++) {
			TablePlay.select(i);
		}
		// a tap on the upper half of "Đánh", over the hand's lower edge, plays just the raised cards
		BoardPlay.tapUntil(GameScreen.softKeys[1].x + 20, GameScreen.softKeys[1].y + 2, new Game.Condition() {
			public boolean holds() {
				return table.turnPlayerId != GameMidlet.localPlayer.id;
			}
		});
		assertEquals("[17, 21, 25, 29, 33, 37, 41]", TablePlay.played(bot, GameMidlet.localPlayer.id));
		botPasses();
		TablePlay.select(1);
		TablePlay.select(2);
		Game.press(Game.FIRE);
		assertEquals("[49, 50]", TablePlay.played(bot, GameMidlet.localPlayer.id));
		botPasses();
		TablePlay.select(0);
		Game.press(Game.FIRE);
		assertEquals("[5]", TablePlay.played(bot, GameMidlet.localPlayer.id));
		Game.waitFor("the end of the round", new Game.Condition() {
			public boolean holds() {
				return TableScene.gameEnded && "Tiếp tục".equals(TablePlay.centreLabel());
			}
		});
		// the hand is empty: the keys that pick up and select a card do nothing
		Game.press(Game.DOWN);
		Game.press(Game.UP);
		// first, the stake from the bot; the bot's remaining cards shown
		TablePlay.waitForWords(GameMidlet.localPlayer.id, "Tới 1");
		TablePlay.waitForWords(bot.id, "Tới 2");
		assertEquals(50500, GameMidlet.localPlayer.getMoney());
		assertEquals(10, ((Vector) TablePlay.field(table, "pileCards")).size());
		Game.press(Game.FIRE);
		Game.waitFor("the table's lobby", new Game.Condition() {
			public boolean holds() {
				return !TableScene.inGame && "Bắt đầu".equals(TablePlay.centreLabel());
			}
		});
	}

	@Test
	public void step10InstantWin() throws Exception {
		// four 2s: the client claims the round on the deal
		bot.send(Bot.out(16).b(1).b(1).z(true));
		bot.expect(16);
		TienLenGame.nextDeck = new int[] {48, 49, 50, 51, 0, 5, 9, 13, 17, 21, 25, 29, 33};
		TablePlay.centre("Bắt đầu");
		Packet.In instant = bot.expect(53);
		instant.readShort();
		assertEquals(GameMidlet.localPlayer.id, instant.readInt());
		Game.waitFor("the end of the round", new Game.Condition() {
			public boolean holds() {
				return TableScene.gameEnded && "Tiếp tục".equals(TablePlay.centreLabel());
			}
		});
		TablePlay.waitForWords(GameMidlet.localPlayer.id, "Tới 1");
		assertEquals(13, ((Vector) TablePlay.field(table, "pileCards")).size());
		assertEquals(51000, GameMidlet.localPlayer.getMoney());
		Game.press(Game.FIRE);
	}

	@Test
	public void step11TurnTimerAndGivingUp() throws Exception {
		bot.send(Bot.out(16).b(1).b(1).z(true));
		bot.expect(16);
		TienLenGame.nextDeck = DECK;
		TienLenGame.turnSeconds = 2;
		TablePlay.centre("Bắt đầu");
		// the last winner leads; the time runs out and the client passes for the user
		Packet.In pass = bot.expect(49);
		pass.readShort();
		assertEquals(GameMidlet.localPlayer.id, pass.readInt());
		assertEquals(bot.id, pass.readInt());
		TienLenGame.turnSeconds = 20;
		// "Xin thua": the bot, alone in the round, wins it
		TablePlay.menu("Xin thua");
		Game.waitFor("the end of the round", new Game.Condition() {
			public boolean holds() {
				return TableScene.gameEnded && "Tiếp tục".equals(TablePlay.centreLabel());
			}
		});
		TablePlay.waitForWords(bot.id, "Tới 1");
		TablePlay.waitForWords(GameMidlet.localPlayer.id, "Tới 2");
		assertEquals(50500, GameMidlet.localPlayer.getMoney());
		Game.press(Game.FIRE);
	}

	@Test
	public void step12Leaving() throws Exception {
		bot.send(Bot.out(16).b(1).b(1).z(true));
		bot.expect(16);
		// a fixed deal: a shuffled one may hold a special hand, which ends the round at once
		TienLenGame.nextDeck = DECK;
		TablePlay.centre("Bắt đầu");
		Game.waitFor("the deal", new Game.Condition() {
			public boolean holds() {
				return TableScene.inGame && GameCanvas.softKeyBar == null;
			}
		});
		// leaving a game asks first (it counts as lost); the table list follows
		TablePlay.menu("Rời bàn");
		Game.waitForBubble("Nếu thoát bạn sẽ bị xử thua");
		TablePlay.choose("Có");
		TablePlay.screen("the table list", TableScreen.class);
		Packet.In left = bot.expect(14);
		assertEquals(GameMidlet.localPlayer.id, left.readInt());
		assertEquals(bot.id, left.readInt());
		assertFalse(TableScene.inGame);
		assertEquals(1, ((TableListEntry) TableScreen.getInstance().tables.elementAt(0)).seated);
	}

	static byte[] hand() {
		byte[] ids = new byte[table.handCards.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Card) table.handCards.elementAt(i)).id;
		}
		return ids;
	}

	/** The bot plays one card and the user sees it on the table, with the turn. */
	static void play(Bot bot, final int card) throws Exception {
		bot.send(Bot.out(21).b(1).b(1).b(1).b(card));
		bot.expect(21);
		Game.waitFor("the bot's card on the table", new Game.Condition() {
			public boolean holds() throws Exception {
				byte[] dealt = (byte[]) TablePlay.field(table, "playedBytes");
				return dealt.length == 1 && dealt[0] == card && table.turnPlayerId == GameMidlet.localPlayer.id;
			}
		});
	}

	static void botPasses() throws Exception {
		bot.send(Bot.out(49).b(1).b(1));
		bot.expect(49);
		Game.waitFor("the user to lead", new Game.Condition() {
			public boolean holds() throws Exception {
				return ((Vector) TablePlay.field(table, "playedCards")).size() == 0
						&& table.turnPlayerId == GameMidlet.localPlayer.id;
			}
		});
	}
}
