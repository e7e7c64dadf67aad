package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Bot;
import server.Packet;

/**
 * A game of Caro as the user plays it on GomokuBoard, with keys and taps, against server.Bot through
 * the stand-in (BoardGame). The bot owns room 1 table 1 and begins; the user readies. The steps run
 * in order: the turns and the cells a stone may go on, then the rule of exactly five in a row (six do
 * not win, nor a five blocked at both ends; the board's edge blocks nothing), the win and the results.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CaroTest {
	static Bot bot;
	static GomokuBoard board;
	static int me;

	@BeforeClass
	public static void toTheCaroTable() throws Exception {
		Game.start("demo:demo", "demo2:demo2");
		bot = BoardPlay.player("demo2", 1);
		bot.send(BoardPlay.out(8).u(""));
		bot.expect(8);
		BoardPlay.toTable(15, GomokuBoard.class);
		board = GomokuBoard.instance;
		assertEquals("Ca rô", RoomMenu.roomName);
		me = GameMidlet.localPlayer.id;
		bot.expect(12);
	}

	@Test
	public void step1ReadyAndStart() throws Exception {
		Game.press(Game.FIRE); // "Sẵn sàng"
		Packet.In ready = bot.expect(16);
		assertEquals(me, ready.readInt());
		assertTrue(ready.readBoolean());
		bot.send(BoardPlay.out(20));
		BoardPlay.next(bot, 20);
		Game.waitFor("the board", new Game.Condition() {
			public boolean holds() {
				return TableScene.inGame && board.playerOnTurn == bot.id;
			}
		});
		BoardPlay.waitForNotice("Đối thủ đánh trước.");
	}

	@Test
	public void step2StonesOnTurnAndOnEmptyCells() throws Exception {
		// not the user's turn: "Đánh" puts nothing down
		Game.press(Game.FIRE);
		assertEquals(-1, stone(10, 10));
		botMove(10, 10);
		// the bot's stone is there, under the cursor: "Đánh" on it does nothing either
		assertEquals(10, BoardPlay.intField(board, "cursorCol"));
		Game.press(Game.FIRE);
		assertEquals(bot.id, stone(10, 10));
		assertEquals(me, board.playerOnTurn);
		// taps: the first picks the cell, the second one on it puts the stone down
		tapCell(3, 8);
		botMove(10, 12);
		tapCell(4, 8);
		botMove(12, 10);
		// keys
		move(5, 8);
	}

	@Test
	public void step2bTapAtTheFarCorner() throws Exception {
		// scrolled to the end, a tap on the viewport's last pixels picks the last cell, and plays there
		botMove(19, 0);
		keysTo(18, 19);
		Game.waitFor("the board scrolled to its end", new Game.Condition() {
			public boolean holds() throws Exception {
				return BoardPlay.intField(board, "scrollX") == BoardPlay.intField(board, "maxScrollX")
						&& BoardPlay.intField(board, "scrollY") == BoardPlay.intField(board, "maxScrollY");
			}
		});
		BoardPlay.tapUntil(BoardPlay.intField(board, "boardLeft") + BoardPlay.intField(board, "boardWidth") + 1,
				BoardPlay.intField(board, "boardTop") + BoardPlay.intField(board, "boardHeight") + 1, new Game.Condition() {
					public boolean holds() throws Exception {
						return BoardPlay.intField(board, "cursorCol") == 19 && BoardPlay.intField(board, "cursorRow") == 19;
					}
				});
		Game.press(Game.FIRE);
		sent(19, 19);
	}

	@Test
	public void step3ExactlyFiveInARowWins() throws Exception {
		botMove(12, 12);
		move(7, 8);
		botMove(14, 10);
		move(8, 8);
		botMove(14, 12);
		// six in a row: sent as a plain move (21), not as a win
		move(6, 8);
		BoardPlay.waitForNotice("6 quân không thắng");
		// five between two of the bot's stones: a plain move too
		botMove(2, 14);
		move(3, 14);
		botMove(8, 14);
		move(4, 14);
		botMove(16, 10);
		move(5, 14);
		botMove(16, 12);
		move(6, 14);
		botMove(18, 10);
		move(7, 14);
		BoardPlay.waitForNotice("Chặn 2 đầu không thắng");
		// five from the board's edge, the bot's stone at the other end: the win (22)
		botMove(0, 5);
		move(0, 0);
		botMove(18, 12);
		move(0, 1);
		botMove(10, 16);
		move(0, 2);
		botMove(12, 16);
		move(0, 3);
		botMove(14, 16);
		keysTo(0, 4);
		int money = GameMidlet.localPlayer.getMoney();
		Game.press(Game.FIRE);
		Packet.In won = BoardPlay.next(bot, 22);
		assertEquals(me, won.readInt());
		assertEquals(0, won.readByte());
		assertEquals(4, won.readByte());
		GameResult result = BoardPlay.results("demo đã chiến thắng");
		assertEquals(1, result.type);
		assertEquals(100, result.moneyChange);
		// the experience won against the level's span: 10 of 100 is "Cấp:+10%"
		assertEquals(10, result.expPercent);
		assertEquals(money + 100, GameMidlet.localPlayer.getMoney());
		assertEquals(-1, board.playerOnTurn);
	}

	static int stone(int col, int row) throws Exception {
		return ((int[][]) TablePlay.field(board, "board"))[col][row];
	}

	/** The bot puts a stone down; the user sees it and has the turn. */
	static void botMove(final int col, final int row) throws Exception {
		bot.send(BoardPlay.out(21).b(col).b(row));
		assertEquals(bot.id, BoardPlay.next(bot, 21).readInt());
		Game.waitFor("the bot's stone at " + col + "," + row, new Game.Condition() {
			public boolean holds() throws Exception {
				return stone(col, row) == bot.id && board.playerOnTurn == me;
			}
		});
	}

	/** The user moves the cursor with the keys to the cell and presses "Đánh"; the move reaches the bot. */
	static void move(int col, int row) throws Exception {
		keysTo(col, row);
		Game.press(Game.FIRE);
		sent(col, row);
	}

	static void keysTo(int col, int row) throws Exception {
		while (BoardPlay.intField(board, "cursorCol") != col) {
			Game.press(BoardPlay.intField(board, "cursorCol") < col ? Game.RIGHT : Game.LEFT);
		}
		while (BoardPlay.intField(board, "cursorRow") != row) {
			Game.press(BoardPlay.intField(board, "cursorRow") < row ? Game.DOWN : Game.UP);
		}
	}

	/** Taps the cell twice where the board shows it. */
	static void tapCell(final int col, final int row) throws Exception {
		Game.waitFor("the board's scroll", new Game.Condition() {
			public boolean holds() throws Exception {
				return BoardPlay.intField(board, "scrollX") == BoardPlay.intField(board, "scrollTargetX")
						&& BoardPlay.intField(board, "scrollY") == BoardPlay.intField(board, "scrollTargetY");
			}
		});
		int cell = BoardPlay.intField(GomokuBoard.class, "cellSize");
		int x = BoardPlay.intField(board, "boardLeft") + col * cell + cell / 2 - BoardPlay.intField(board, "scrollX");
		int y = BoardPlay.intField(board, "boardTop") + row * cell + cell / 2 - BoardPlay.intField(board, "scrollY");
		assertTrue("cell " + col + "," + row + " on screen at " + x + "," + y, y < BoardPlay.intField(board, "boardTop")
				+ BoardPlay.intField(board, "boardHeight") && x < GameCanvas.screenWidth);
		BoardPlay.tapUntil(x, y, new Game.Condition() {
			public boolean holds() throws Exception {
				return BoardPlay.intField(board, "cursorCol") == col && BoardPlay.intField(board, "cursorRow") == row;
			}
		});
		BoardPlay.tapUntil(x, y, new Game.Condition() {
			public boolean holds() throws Exception {
				return stone(col, row) == me;
			}
		});
		sent(col, row);
	}

	/** The user's stone is down and the bot got the move with its own turn next. */
	static void sent(int col, int row) throws Exception {
		assertEquals(me, stone(col, row));
		Packet.In m = BoardPlay.next(bot, 21);
		assertEquals(me, m.readInt());
		assertEquals(col, m.readByte());
		assertEquals(row, m.readByte());
		assertEquals(bot.id, m.readInt());
	}
}
