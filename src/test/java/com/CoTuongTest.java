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
import server.BoardGame;
import server.Bot;
import server.Packet;

/**
 * Cờ tướng as the user plays it on XiangqiScreen and BoardView, with taps and keys, against server.Bot
 * through the stand-in (BoardGame). The user owns room 1 table 1 and starts each round; the players
 * take turns beginning. Rounds: the user (red) mates in three with the bot's help, then a refused and
 * an accepted draw offer, then the user resigns, then the bot lets its time run out; then the user
 * leaves the table. Cells: column 0..8 from red's left, row 0..9 from black's back rank.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoTuongTest {
	static Bot bot;
	static XiangqiScreen screen;
	static int me;

	@BeforeClass
	public static void toTheTable() throws Exception {
		Game.start("demo:demo", "demo2:demo2");
		BoardPlay.toTable(13, XiangqiScreen.class);
		assertEquals("Cờ tướng", RoomMenu.roomName);
		screen = XiangqiScreen.getInstance();
		me = GameMidlet.localPlayer.id;
		bot = BoardPlay.player("demo2", 5);
		bot.send(BoardPlay.out(8).u(""));
		bot.expect(8);
		Game.waitFor("the bot at the table", new Game.Condition() {
			public boolean holds() {
				return TableScene.findPlayer(bot.id) != null;
			}
		});
	}

	@Test
	public void step1StartAndOnlyLegalMovesByTaps() throws Exception {
		start(me);
		// a tap on the bottom edge of the last row (off the soft keys) picks the elephant in that row
		final BoardView v = view();
		int size = BoardPlay.intField(v, "cellSize");
		BoardPlay.tapUntil(BoardPlay.intField(v, "originX") + 2 * size + size / 2,
				BoardPlay.intField(v, "originY") + BoardPlay.intField(v, "topOffset") + 10 * size, new Game.Condition() {
					public boolean holds() throws Exception {
						return BoardPlay.intField(v, "selectedCell") == cell(2, 9);
					}
				});
		assertEquals(9, BoardPlay.intField(v, "cursorRow"));
		// the cannon cannot go off its lines: refused, nothing sent
		tap(1, 7);
		assertEquals(cell(1, 7), BoardPlay.intField(view(), "selectedCell"));
		tap(3, 6);
		BoardPlay.waitForNotice("Nước này không đi được");
		assertEquals(0, logic().cells[cell(3, 6)]);
		tap(1, 7);
		tap(1, 4);
		sent(1, 7, 1, 4);
	}

	@Test
	public void step2ChiếuTướngAndTheWin() throws Exception {
		botMove(0, 0, 0, 1);
		// keys: the cursor stayed on the cannon
		select(1, 4);
		play(2, 4);
		sent(1, 4, 2, 4);
		botMove(5, 0, 4, 1);
		select(2, 4);
		play(2, 0);
		BoardPlay.waitForNotice("Chiếu tướng");
		Packet.In won = BoardPlay.next(bot, 22);
		assertEquals(me, won.readInt());
		assertEquals(cell(2, 4), won.readUnsignedByte());
		assertEquals(cell(2, 0), won.readUnsignedByte());
		GameResult result = BoardPlay.results("demo đã chiến thắng");
		assertEquals(1, result.type);
		assertEquals(100, result.moneyChange);
	}

	@Test
	public void step3DrawOffer() throws Exception {
		// the bot opens at once with a pawn; the user (black, turned) sees it
		start(bot.id, new int[] {0, 6, 0, 5});
		assertTrue(BoardView.flipped);
		assertEquals(8 + 1 + 6, logic().cells[cell(0, 5)]);
		// the user picks his chariot and points at the cell before it; the offer comes in between
		select(0, 9);
		cursorTo(0, 8);
		bot.send(BoardPlay.out(24));
		Game.waitForBubble("Đối thủ muốn xin hòa");
		Game.press(Game.FIRE); // "Không": only the answer, no move under the question
		BoardPlay.next(bot, 26);
		assertNull(view().moveBuffer);
		assertEquals(0, logic().cells[cell(8, 1)]);
		play(0, 8);
		sent(8, 0, 8, 1);
		// the bot's turn: the user's pieces do not answer
		Game.press(Game.FIRE);
		Game.frames(2);
		assertEquals(0, BoardPlay.intField(view(), "selectedCell"));
		bot.send(BoardPlay.out(24));
		Game.waitForBubble("Đối thủ muốn xin hòa");
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE); // "OK"
		BoardPlay.next(bot, 25);
		GameResult result = BoardPlay.results("Ván hòa.");
		assertEquals(0, result.type);
		assertEquals(0, result.moneyChange);
	}

	@Test
	public void step4Resign() throws Exception {
		start(me);
		BoardPlay.menu("Xin thua");
		assertEquals(me, BoardPlay.next(bot, 27).readInt());
		GameResult result = BoardPlay.results("Bạn thua");
		assertEquals(-1, result.type);
		assertEquals(-100, result.moneyChange);
	}

	@Test
	public void step5TimeRunsOut() throws Exception {
		BoardGame.turnSeconds = 1;
		start(bot.id);
		BoardGame.turnSeconds = 60;
		assertEquals(bot.id, BoardPlay.next(bot, 23).readInt());
		GameResult result = BoardPlay.results("Bạn thắng do đối phương hết giờ mà ko đánh.");
		assertEquals(1, result.type);
	}

	@Test
	public void step6Leave() throws Exception {
		BoardPlay.menu("Rời bàn");
		Packet.In left = bot.expect(14);
		assertEquals(me, left.readInt());
		assertEquals(bot.id, left.readInt());
		TablePlay.screen("the table list", TableScreen.class);
	}

	static int cell(int col, int row) {
		return BoardLogic.indexAt(col + 3, row + 3);
	}

	static BoardView view() throws Exception {
		return (BoardView) TablePlay.field(XiangqiScreen.class, "playState");
	}

	static BoardLogic logic() throws Exception {
		return (BoardLogic) TablePlay.field(view(), "logic");
	}

	/** The bot readies, the user presses "Bắt đầu"; the round begins with the first player given. */
	static void start(int first) throws Exception {
		start(first, null);
	}

	/**
	 * The same, and the bot, first, makes its move (cells as red sees them) as soon as the round has
	 * begun: it reaches the user's board before the board is first painted.
	 */
	static void start(int first, int[] move) throws Exception {
		BoardPlay.ready(bot);
		Game.press(Game.FIRE);
		Packet.In started = BoardPlay.next(bot, 20);
		started.readByte();
		assertEquals(first, started.readInt());
		if (move != null) {
			bot.send(BoardPlay.out(21).b(cell(move[0], move[1])).b(cell(move[2], move[3])));
			assertEquals(bot.id, BoardPlay.next(bot, 21).readInt());
		}
		BoardPlay.waitForNotice(first == me ? "Bạn đánh trước." : "Đối thủ đánh trước.");
		final int turn = move == null ? first : me;
		Game.waitFor("the board", new Game.Condition() {
			public boolean holds() throws Exception {
				return TableScene.inGame && screen.playerOnTurn == turn && view() != null && view().state != 0 && idle()
						&& GameCanvas.softKeyBar == null && TablePlay.field(view(), "boardImage") != null;
			}
		});
		Game.frames(2); // the board's first paint sizes it
	}

	static boolean idle() throws Exception {
		return !((Boolean) TablePlay.field(view(), "moving")).booleanValue();
	}

	/*
	 * The keys: BoardView reads the arrows and "5" in update(), the screen then runs "Đánh" and clears
	 * them in handleInput(); a key that comes in between those two is lost, so each is pressed again
	 * until it took. Columns and rows here are the ones on the screen (turned for black).
	 */
	static void cursorTo(int col, int row) throws Exception {
		for (int i = 0; i < 40 && BoardPlay.intField(view(), "cursorCol") != col; i++) {
			Game.press(BoardPlay.intField(view(), "cursorCol") < col ? Game.RIGHT : Game.LEFT);
		}
		for (int i = 0; i < 40 && BoardPlay.intField(view(), "cursorRow") != row; i++) {
			Game.press(BoardPlay.intField(view(), "cursorRow") < row ? Game.DOWN : Game.UP);
		}
		assertEquals(col, BoardPlay.intField(view(), "cursorCol"));
		assertEquals(row, BoardPlay.intField(view(), "cursorRow"));
	}

	/** Picks the piece at the cell with "5". */
	static void select(int col, int row) throws Exception {
		cursorTo(col, row);
		int shown = BoardView.flipped ? BoardLogic.flipIndex(cell(col, row)) : cell(col, row);
		for (int i = 0; i < 5 && BoardPlay.intField(view(), "selectedCell") != shown; i++) {
			Game.press(Game.FIRE);
		}
		assertEquals(shown, BoardPlay.intField(view(), "selectedCell"));
	}

	/** Moves the picked piece to the cell with "5" ("Đánh" sends it in the same frame). */
	static void play(int col, int row) throws Exception {
		cursorTo(col, row);
		int from = BoardPlay.intField(view(), "selectedCell");
		for (int i = 0; i < 5 && BoardPlay.intField(view(), "selectedCell") == from; i++) {
			Game.press(Game.FIRE);
		}
	}

	/**
	 * Taps the middle of the cell where the board draws its piece (the user plays red: not turned).
	 * A tap that took moved the cursor there.
	 */
	static void tap(final int col, final int row) throws Exception {
		final BoardView v = view();
		int size = BoardPlay.intField(v, "cellSize");
		int x = BoardPlay.intField(v, "originX") + col * size + size / 2;
		int y = BoardPlay.intField(v, "originY") + BoardPlay.intField(v, "topOffset") + row * size + size / 2;
		BoardPlay.tapUntil(x, y, new Game.Condition() {
			public boolean holds() throws Exception {
				return BoardPlay.intField(v, "cursorCol") == col && BoardPlay.intField(v, "cursorRow") == row;
			}
		});
		Game.frames(1);
	}

	/** The bot moves (cells as red sees them); the user sees the piece arrive and has the turn. */
	static void botMove(int col, int row, final int toCol, final int toRow) throws Exception {
		final int piece = logic().cells[cell(col, row)];
		bot.send(BoardPlay.out(21).b(cell(col, row)).b(cell(toCol, toRow)));
		assertEquals(bot.id, BoardPlay.next(bot, 21).readInt());
		Game.waitFor("the bot's move", new Game.Condition() {
			public boolean holds() throws Exception {
				return logic().cells[cell(toCol, toRow)] == piece && screen.playerOnTurn == me && idle();
			}
		});
	}

	/** The user's move reached the bot, with the bot's turn next, and the board shows it. */
	static void sent(int col, int row, int toCol, int toRow) throws Exception {
		Packet.In m = BoardPlay.next(bot, 21);
		assertEquals(me, m.readInt());
		assertEquals(cell(col, row), m.readUnsignedByte());
		assertEquals(cell(toCol, toRow), m.readUnsignedByte());
		assertEquals(bot.id, m.readInt());
		assertEquals(0, logic().cells[cell(col, row)]);
		// the piece slides once the move came back, then the board waits for the bot
		Game.waitFor("the move shown", new Game.Condition() {
			public boolean holds() throws Exception {
				return idle() && view().state == 2;
			}
		});
	}
}
