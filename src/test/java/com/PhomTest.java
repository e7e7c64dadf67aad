package com;

import static com.TablePlay.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Bot;
import server.Packet;
import server.PhomGame;

/**
 * One round of Phỏm for two, as the user plays it with the keys in PhomTableScreen, against the
 * stand-in (PhomGame) with server.Bot in the other seat. The bot owns room 1 table 1 and goes
 * first; the deck is set so that every job comes up: the user eats the bot's first discard, lays
 * down on his last turn, the bot eats his last discard, so he draws once more and lays that card
 * off on his run, and the round ends with the scores. The steps run in order, each one a job.
 * Cards: id = rank * 4 + suit, rank 0 = A ... 12 = K.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhomTest {
	/** The bot's nine cards, the user's nine, then the draws (the bot's tenth card first). */
	static final int[] DECK = {0, 5, 18, 24, 29, 37, 48, 49, 51, 7, 11, 15, 25, 26, 33, 42, 47, 50, 30, 20, 44, 13,
			39, 2, 43, 19};
	static Bot bot;
	static PhomTableScreen table;

	@BeforeClass
	public static void toThePhomTable() throws Exception {
		TablePlay.intoTheRooms(1);
		bot = TablePlay.player("demo2", 7);
		bot.send(Bot.out(8).b(1).b(1).u(""));
		bot.expect(8);
		assertEquals("Phỏm", RoomMenu.roomName);
		Game.frames(5);
		Game.press(Game.FIRE);
		TablePlay.screen("the table list", TableScreen.class);
		Game.frames(5);
		Game.press(Game.FIRE);
		TablePlay.screen("the Phỏm table", PhomTableScreen.class);
		table = PhomTableScreen.getInstance();
		Game.frames(5);
		bot.expect(12);
		Game.press(Game.FIRE); // "Sẵn sàng"
		Packet.In ready = bot.expect(16);
		assertEquals(GameMidlet.localPlayer.id, ready.readInt());
		assertTrue(ready.readBoolean());
	}

	@Test
	public void step1DealtHand() throws Exception {
		PhomGame.nextDeck = DECK;
		bot.send(Bot.out(20).b(1).b(1));
		Game.waitFor("the deal", new Game.Condition() {
			public boolean holds() throws Exception {
				return TableScene.inGame && hand().length == 9;
			}
		});
		// sorted, the run 2-3-4 of hearts grouped; the bot, first, has the turn
		assertEquals("[7, 11, 15, 25, 26, 33, 42, 47, 50]", Arrays.toString(hand()));
		assertEquals(bot.id, table.playerOnTurn);
		assertEquals(4, card(0).group);
		assertEquals(4, card(2).group);
		assertEquals(0, card(3).group);
		assertEquals(null, table.centerCommand);
		bot.expect(20);
		Packet.In tenth = bot.expect(63);
		tenth.readShort();
		assertEquals(30, tenth.readByte());
	}

	@Test
	public void step2Eat() throws Exception {
		botDiscards(24);
		assertEquals("ăn", table.centerCommand.label);
		assertEquals("Nhận", table.rightCommand.label);
		// one card is too few, and a card that makes no run or set with the 7 of spades is refused
		pick(25);
		Game.press(Game.FIRE);
		Game.waitForBubble("Năng ít nhất 2 lá để ăn.");
		Game.press(Game.FIRE);
		pick(33);
		Game.press(Game.FIRE);
		Game.waitForBubble("Không phải là phỏm.");
		Game.press(Game.FIRE);
		unpick(33);
		pick(26);
		Game.press(Game.FIRE);
		Packet.In eat = bot.expect(64);
		eat.readShort();
		assertTrue(eat.readBoolean());
		assertEquals(2, eat.readByte());
		assertEquals(GameMidlet.localPlayer.id, eat.readInt()); // the star passes to the user
		Game.waitFor("the eaten meld", new Game.Condition() {
			public boolean holds() throws Exception {
				return hand().length == 10 && "Đánh".equals(label());
			}
		});
		// the 7 of spades joins the hand with the two sevens as eaten group 1, at the end
		assertEquals(24, card(9).id);
		assertEquals(1, card(9).group);
		assertEquals(1, card(8).group);
		assertEquals(1, card(7).group);
		assertEquals(24, ((Card[]) field(table, "fixedCards"))[0].id);
	}

	@Test
	public void step3Discard() throws Exception {
		// nothing, two cards, a card of the eaten meld: refused by the client
		Game.press(Game.FIRE);
		Game.waitForBubble("Bạn chưa chọn bài.");
		Game.press(Game.FIRE);
		pick(50);
		pick(47);
		Game.press(Game.FIRE);
		Game.waitForBubble("Bạn chỉ được đánh một lá.");
		Game.press(Game.FIRE);
		unpick(47);
		unpick(50);
		pick(25);
		Game.press(Game.FIRE);
		Game.waitForBubble("Nếu đánh lá này bạn sẽ phá phỏm");
		Game.press(Game.FIRE);
		unpick(25);
		discard(50, 0);
	}

	@Test
	public void step4Draw() throws Exception {
		botDrawsAndDiscards(20, 0);
		draw(44);
		assertTrue(Arrays.toString(hand()).indexOf("44") >= 0);
		assertEquals("Đánh", label());
		discard(47, 1);
		botDrawsAndDiscards(13, 5);
		draw(39);
		discard(42, 2);
		botDrawsAndDiscards(2, 18);
	}

	@Test
	public void step5LayDown() throws Exception {
		// three discards in the row: after this draw the user must lay down before the last one
		draw(43);
		assertEquals("Hạ Phỏm", label());
		Game.press(Game.FIRE);
		Packet.In down = bot.expect(65);
		down.readShort();
		assertEquals(GameMidlet.localPlayer.id, down.readInt());
		assertTrue(down.readBoolean());
		assertFalse(down.readBoolean());
		assertEquals("[7, 11, 15, -1, 26, 25, 24]", Arrays.toString(readCards(down)));
		Game.waitFor("the melds on the table", new Game.Condition() {
			public boolean holds() throws Exception {
				return "Đánh".equals(label());
			}
		});
		int[] laid = ((int[][]) field(table, "seatHands"))[TableScene.mySeatIndex];
		assertEquals("[7, 11, 15, -1, 26, 25, 24, -1, -1, -1, -1, -1]", Arrays.toString(laid));
		assertEquals("[33, 39, 43, 44]", Arrays.toString(hand()));
		discard(33, 3);
	}

	@Test
	public void step6LayOff() throws Exception {
		// the bot eats the user's last discard; the star is the user, so his row loses that card
		bot.send(Bot.out(64).b(1).b(1).b(29).b(37).b(-1).b(-1).b(-1).b(1));
		Packet.In eat = bot.expect(64);
		eat.readShort();
		assertTrue(eat.readBoolean());
		bot.send(Bot.out(65).b(1).b(1).b(29).b(33).b(37).b(-1).b(48).b(49).b(51));
		Packet.In down = bot.expect(65);
		down.readShort();
		assertEquals(bot.id, down.readInt());
		assertTrue(down.readBoolean());
		settle();
		bot.send(Bot.out(21).b(1).b(1).b(30));
		bot.expect(21);
		Game.waitFor("the user's extra turn", new Game.Condition() {
			public boolean holds() throws Exception {
				return "ăn".equals(label()) && !flag("dragging");
			}
		});
		// the drawn 5 of hearts goes onto the user's laid run by itself
		Game.press(Game.RIGHT_SOFT);
		Packet.In off = bot.expect(67);
		off.readShort();
		assertTrue(off.readBoolean());
		assertEquals(19, off.readByte());
		Game.waitFor("the card laid off", new Game.Condition() {
			public boolean holds() throws Exception {
				return !flag("dealing") && hand().length == 3;
			}
		});
		int[] laid = ((int[][]) field(table, "seatHands"))[TableScene.mySeatIndex];
		assertEquals(19, laid[3]);
		assertEquals("[39, 43, 44]", Arrays.toString(hand()));
	}

	@Test
	public void step7EndWithScores() throws Exception {
		// the last turn again: lay down (nothing more), then the last discard ends the round
		assertEquals("Hạ Phỏm", label());
		Game.press(Game.FIRE);
		Packet.In down = bot.expect(65);
		down.readShort();
		down.readInt();
		assertTrue(down.readBoolean());
		Game.waitFor("the discard command", new Game.Condition() {
			public boolean holds() throws Exception {
				return "Đánh".equals(label());
			}
		});
		discard(44, 3);
		Packet.In end = bot.expect(50);
		end.readShort();
		Game.waitFor("the scores", new Game.Condition() {
			public boolean holds() throws Exception {
				return "Tiếp tục".equals(label());
			}
		});
		int me = TableScene.mySeatIndex;
		int other = TableScene.seatBy(bot.id);
		int[] scores = (int[]) field(table, "seatScores");
		// the bot keeps A, 4 and 6 (11 points), the user 10 and J (21): the bot wins
		assertEquals(11, scores[other]);
		assertEquals(21, scores[me]);
		assertEquals(other, ((Integer) field(table, "highlightSeat")).intValue());
		int[][] shown = (int[][]) field(table, "revealedHands");
		assertEquals(39, shown[me][0]);
		assertEquals(43, shown[me][1]);
		assertEquals(-1, shown[me][2]);
		Game.press(Game.FIRE); // "Tiếp tục": back to the table's lobby
		Game.waitFor("the lobby", new Game.Condition() {
			public boolean holds() {
				return !TableScene.inGame;
			}
		});
	}

	@Test
	public void step8UOnAnEatenCard() throws Exception {
		// the next round: the user eats the bot's first discard into his third meld, a full hand (Ù),
		// which he may lay down at once; the discarder of the eaten card pays for all (53)
		Game.press(Game.FIRE); // "Sẵn sàng"
		bot.expect(16);
		PhomGame.nextDeck = new int[] {42, 1, 6, 11, 16, 21, 26, 31, 36, 19, 23, 27, 32, 33, 34, 40, 41, 50, 46};
		bot.send(Bot.out(20).b(1).b(1));
		bot.expect(20);
		bot.expect(63);
		Game.waitFor("the deal", new Game.Condition() {
			public boolean holds() throws Exception {
				return TableScene.inGame && hand().length == 9;
			}
		});
		botDiscards(42);
		pick(40);
		pick(41);
		Game.press(Game.FIRE); // "ăn"
		bot.expect(64);
		Game.waitFor("the lay-down command", new Game.Condition() {
			public boolean holds() throws Exception {
				return "Hạ Phỏm".equals(label()) && !flag("showingAdjust");
			}
		});
		Game.press(Game.FIRE);
		Packet.In down = bot.expect(65);
		down.readShort();
		down.readInt();
		assertTrue(down.readBoolean());
		assertTrue(down.readBoolean()); // finished
		bot.expect(53);
		bot.expect(50);
		Game.waitFor("the scores", new Game.Condition() {
			public boolean holds() throws Exception {
				return "Tiếp tục".equals(label()) && ((int[]) field(table, "seatScores"))[TableScene.mySeatIndex] == 0;
			}
		});
		assertTrue(flag("revealMode"));
		assertEquals(TableScene.mySeatIndex, ((Integer) field(table, "highlightSeat")).intValue());
		assertEquals(TableScene.seatBy(bot.id), ((Integer) field(table, "secondHighlight")).intValue());
		assertEquals("[50]", Arrays.toString(hand()));
		Game.press(Game.FIRE);
		Game.waitFor("the lobby", new Game.Condition() {
			public boolean holds() {
				return !TableScene.inGame;
			}
		});
	}

	@Test
	public void step9TheOtherPlayerLeaves() throws Exception {
		// a round left by the only other player is won by the one who stays (54)
		Game.press(Game.FIRE); // "Sẵn sàng"
		bot.expect(16);
		bot.send(Bot.out(20).b(1).b(1));
		Game.waitFor("the deal", new Game.Condition() {
			public boolean holds() throws Exception {
				return TableScene.inGame && hand().length == 9;
			}
		});
		bot.send(Bot.out(14).b(1).b(1));
		Game.waitFor("the win", new Game.Condition() {
			public boolean holds() throws Exception {
				return "Tiếp tục".equals(label()) && TableScene.findPlayer(bot.id) == null;
			}
		});
		assertEquals(TableScene.mySeatIndex, ((Integer) field(table, "highlightSeat")).intValue());
		Game.press(Game.FIRE);
		Game.waitFor("the lobby", new Game.Condition() {
			public boolean holds() {
				return !TableScene.inGame;
			}
		});
	}

	// ---- moves of the user and the bot

	/** The bot discards; the user's client shows the card landing in the bot's row. */
	static void botDiscards(int card) throws Exception {
		bot.send(Bot.out(21).b(1).b(1).b(card));
		Packet.In d = bot.expect(21);
		d.readShort();
		assertEquals(bot.id, d.readInt());
		assertEquals(card, d.readByte());
		land(card);
	}

	static void botDrawsAndDiscards(int drawn, int card) throws Exception {
		bot.send(Bot.out(63).b(1).b(1));
		Packet.In d = bot.expect(63);
		d.readShort();
		assertEquals(drawn, d.readByte());
		botDiscards(card);
	}

	/** "Nhận": the user draws the card the server deals him. */
	static void draw(final int card) throws Exception {
		assertEquals("Nhận", table.rightCommand.label);
		Game.press(Game.RIGHT_SOFT);
		Game.waitFor("the drawn card", new Game.Condition() {
			public boolean holds() throws Exception {
				return !flag("dealing") && Arrays.toString(hand()).indexOf(String.valueOf(card)) >= 0;
			}
		});
	}

	/** "Đánh" with the card picked; the bot sees it land in the user's row at the slot. */
	static void discard(int card, int slot) throws Exception {
		pick(card);
		Game.press(Game.FIRE);
		Packet.In d = bot.expect(21);
		d.readShort();
		assertEquals(GameMidlet.localPlayer.id, d.readInt());
		assertEquals(card, d.readByte());
		assertEquals(slot, d.readByte());
		land(card);
		assertEquals(card, ((int[][]) field(table, "seatMelds"))[TableScene.mySeatIndex][slot]);
	}

	/** Moves the cursor onto the card with the arrow keys and raises it (selects it). */
	static void pick(int card) throws Exception {
		for (int i = 0; i < 12 && card(table.cardOffset).id != card; i++) {
			Game.press(Game.RIGHT);
		}
		assertEquals(card, card(table.cardOffset).id);
		Game.press(Game.UP);
		assertEquals(0, ((int[]) field(table, "selected"))[table.cardOffset]);
	}

	/**
	 * Lowers the card again: key 8 steps the selection level down (2 selected, 1 neutral, 0 lifts the
	 * card to move it), so from level 1 it takes an up first.
	 */
	static void unpick(int card) throws Exception {
		for (int i = 0; i < 12 && card(table.cardOffset).id != card; i++) {
			Game.press(Game.RIGHT);
		}
		if (((Integer) field(table, "selectLevel")).intValue() < 2) {
			Game.press(Game.UP);
		}
		Game.press(Game.DOWN);
		assertEquals(-1, ((int[]) field(table, "selected"))[table.cardOffset]);
	}

	/** Waits for the discarded card to land in a row (the bot may hear of the discard before the game). */
	static void land(final int card) throws Exception {
		Game.waitFor("the card " + card + " in a row", new Game.Condition() {
			public boolean holds() throws Exception {
				int[][] rows = (int[][]) field(table, "seatMelds");
				for (int i = 0; i < rows.length; i++) {
					for (int j = 0; j < rows[i].length; j++) {
						if (rows[i][j] == card) {
							return true;
						}
					}
				}
				return false;
			}
		});
		settle();
	}

	/** Waits for the card flights of the table to end. */
	static void settle() throws Exception {
		Game.waitFor("the cards to land", new Game.Condition() {
			public boolean holds() throws Exception {
				return !flag("dragging") && !flag("dealing") && !flag("showingAdjust");
			}
		});
		Game.frames(2);
	}

	// ---- what the table shows

	static int[] hand() throws Exception {
		Card[] cards = (Card[]) field(table, "handCards");
		int n = 0;
		for (int i = 0; i < cards.length; i++) {
			if (cards[i].id != -1) {
				n++;
			}
		}
		int[] ids = new int[n];
		n = 0;
		for (int i = 0; i < cards.length; i++) {
			if (cards[i].id != -1) {
				ids[n++] = cards[i].id;
			}
		}
		return ids;
	}

	static Card card(int slot) throws Exception {
		return ((Card[]) field(table, "handCards"))[slot];
	}

	static String label() {
		return table.centerCommand == null ? null : table.centerCommand.label;
	}

	static boolean flag(String name) throws Exception {
		return ((Boolean) field(table, name)).booleanValue();
	}

	static int[] readCards(Packet.In in) throws Exception {
		int[] cards = new int[in.readByte()];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = in.readByte();
		}
		return cards;
	}

	// ---- getting there
}
