/*
 * Part of the stand-in for the game's server (see GameServer): Caro and Cờ tướng at a table of the
 * game hall. It keeps the turns and the turn clock, relays the moves between the two players, keeps
 * the board to know where a game ends, and hands out the results.
 */
package server;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import com.BoardLogic;

/**
 * Two players; the first one moves first (and plays red in Cờ tướng). Requests, each after the room
 * and table bytes: 21 move (caro column, row; Cờ tướng from-cell, to-cell), 22 the move that ends the
 * game (caro: first stone and direction of the five, then column, row; Cờ tướng: 6, 10, 1, 0, then
 * from-cell, to-cell), 24 draw offer, 25 / 26 accept / refuse the other's offer, 27 resign.
 * Replies: 20 start (turn seconds, first player), 21 move (player, two bytes, next player), 22 won by
 * the move (winner, two bytes), 23 lost on time (player), 24 the other offers a draw, 25 draw, 26 offer
 * refused, 27 resigned (player), 37 results (no room and table bytes; per player: b 1 won / 0 draw /
 * -1 lost, i id, i experience, i money).
 * The clients judge the moves (turn, empty cell, the rules of the pieces, five in a row, mate); the
 * stand-in refuses only moves out of turn or onto a cell it cannot take, and reads a Cờ tướng game end
 * with the client's own BoardLogic: no move left or a third repetition won by the mover, a third
 * repetition or the hundredth move without a capture drawn, a third repetition of the mover's checks
 * lost by the mover.
 */
public final class BoardGame implements TableGame {
	/** Seconds a player has for a move; past them (and a little more) the player loses (23). */
	public static int turnSeconds = 60;
	/** Experience a win brings; the client shows it against its level as "Cấp:+N%". */
	public static final int WIN_EXPERIENCE = 10;
	private static final Timer clock = new Timer(true);

	/** The two seats playing this round, the one on turn, and the one that offered a draw (-1). */
	private final int[] players = new int[2];
	private int turn = -1;
	private int drawOffer = -1;
	private long deadline;
	/** Caro: account id of the stone at [column][row], 0 for none. */
	private final int[][] stones = new int[20][20];
	/** Cờ tướng: the position, as the clients keep it. */
	private BoardLogic position;
	/** The first player of the last round: the next round the other one begins. */
	private int lastFirst = -1;
	/** The hall's lock (all TableGame calls come under it); the clock takes it too. */
	private Object lock;
	/** Rounds started at this table: a round's clock stops when the next one starts. */
	private int round;

	public int seats() {
		return 2;
	}

	public void start(final Table t) throws IOException {
		int n = 0;
		for (int seat = 0; seat < 2; seat++) {
			if (t.at(seat) != null) {
				players[n++] = seat;
			}
		}
		// the owner begins the first round, then the players take turns beginning
		int first = t.seatOfId(t.owner);
		if (lastFirst >= 0 && t.player(lastFirst) != null) {
			first = t.nextSeat(lastFirst);
		}
		lastFirst = first;
		for (int i = 0; i < 20; i++) {
			java.util.Arrays.fill(stones[i], 0);
		}
		position = new BoardLogic();
		position.load(BoardLogic.presets[0]);
		drawOffer = -1;
		turn = first;
		deadline = System.currentTimeMillis() + turnSeconds * 1000L;
		t.send(t.out(20).b(turnSeconds).i(t.player(first).id));
		watch(t);
	}

	/** The turn clock of the round: a player who lets the turn run out loses. */
	private void watch(final Table t) {
		if (lock == null) {
			GameServer server = t.at(turn).server;
			for (int i = 0; i < server.services.size(); i++) {
				if (server.services.elementAt(i) instanceof TableService) {
					lock = server.services.elementAt(i);
				}
			}
		}
		final int started = ++round;
		clock.schedule(new TimerTask() {
			public void run() {
				synchronized (lock) {
					if (!t.playing || turn < 0 || round != started) {
						cancel();
					} else if (System.currentTimeMillis() > deadline + 2000) {
						cancel();
						try {
							Account late = t.player(turn);
							t.send(t.out(23).i(late.id));
							finish(t, t.nextSeat(turn), false);
						} catch (IOException e) {
							// the players went away
						}
					}
				}
			}
		}, 500, 500);
	}

	public boolean handle(Table t, Session s, int cmd, Packet.In in) throws IOException {
		int seat = t.seatOf(s);
		if (turn < 0) {
			return cmd >= 21 && cmd <= 27;
		}
		switch (cmd) {
		case 21: {
			int a = in.readUnsignedByte();
			int b = in.readUnsignedByte();
			if (seat == turn && play(t, a, b)) {
				next(t, seat, a, b);
			}
			return true;
		}
		case 22: {
			int x0 = in.readByte();
			int y0 = in.readByte();
			int dx = in.readByte();
			int dy = in.readByte();
			int a = in.readUnsignedByte();
			int b = in.readUnsignedByte();
			if (seat != turn || !play(t, a, b)) {
				return true;
			}
			if (t.gameType == 1 ? five(s.account.id, x0, y0, dx, dy) : position.isFinished()) {
				t.send(t.out(22).i(s.account.id).b(a).b(b));
				finish(t, seat, false);
				return true;
			}
			if (t.gameType == 1) {
				next(t, seat, a, b);
				return true;
			}
			// Cờ tướng: a third repetition, or the hundredth move since the last capture
			int repetition = position.findMove(3);
			int value = repetition > 0 ? position.evaluate(repetition) : 0;
			if (value < -9800) {
				t.send(t.out(22).i(s.account.id).b(a).b(b));
				finish(t, seat, false);
			} else if (value > 9800) {
				next(t, seat, a, b);
				t.send(t.out(27).i(s.account.id));
				finish(t, t.nextSeat(seat), false);
			} else if (repetition > 0 || position.turns >= 100) {
				next(t, seat, a, b);
				t.send(t.out(25));
				finish(t, seat, true);
			} else {
				next(t, seat, a, b);
			}
			return true;
		}
		case 24:
			if (drawOffer < 0) {
				drawOffer = seat;
				t.at(t.nextSeat(seat)).send(t.out(24));
			}
			return true;
		case 25:
		case 26:
			if (drawOffer >= 0 && drawOffer != seat) {
				if (cmd == 25) {
					t.send(t.out(25));
					finish(t, seat, true);
				} else {
					t.at(drawOffer).send(t.out(26));
					drawOffer = -1;
				}
			}
			return true;
		case 27:
			t.send(t.out(27).i(s.account.id));
			finish(t, t.nextSeat(seat), false);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Puts the move on the stand-in's board: a caro stone on an empty cell, a Cờ tướng piece of the
	 * side on turn by its rules (the move the client made). False for a move the board cannot take.
	 */
	private boolean play(Table t, int a, int b) {
		if (t.gameType == 1) {
			if (a >= 20 || b >= 20 || stones[a][b] != 0) {
				return false;
			}
			stones[a][b] = t.player(turn).id;
			return true;
		}
		int move = BoardLogic.pack(a, b);
		boolean capture = BoardLogic.isValidCell(b) && position.cells[b] != 0;
		if (!position.isValidMove(move) || !position.canMove(move)) {
			return false;
		}
		if (capture) {
			position.clearFlags();
		}
		return true;
	}

	/** Caro: five stones of the player from (x0, y0) on, step (dx, dy). */
	private boolean five(int id, int x0, int y0, int dx, int dy) {
		for (int i = 0; i < 5; i++) {
			int x = x0 + i * dx;
			int y = y0 + i * dy;
			if (x < 0 || x >= 20 || y < 0 || y >= 20 || stones[x][y] != id) {
				return false;
			}
		}
		return true;
	}

	/** The move goes to both players with the player now on turn, whose clock starts. */
	private void next(Table t, int seat, int a, int b) {
		turn = t.nextSeat(seat);
		deadline = System.currentTimeMillis() + turnSeconds * 1000L;
		try {
			t.send(t.out(21).i(t.player(seat).id).b(a).b(b).i(t.player(turn).id));
		} catch (IOException e) {
			// cannot happen: the packet is built in memory
		}
	}

	public void leaving(Table t, int seat) throws IOException {
		if (turn >= 0) {
			finish(t, t.nextSeat(seat), false);
		}
	}

	/**
	 * The round is over, won by the seat (or drawn): the loser pays the stake to the winner, the winner
	 * gains experience, both get the results (37).
	 */
	private void finish(Table t, int winner, boolean draw) throws IOException {
		Packet.Out results = new Packet.Out(37);
		for (int i = 0; i < 2; i++) {
			Account a = t.player(players[i]);
			if (a == null) {
				continue;
			}
			boolean won = !draw && players[i] == winner;
			int money = draw ? 0 : won ? t.stake : -t.stake;
			a.money += money;
			results.b(draw ? 0 : won ? 1 : -1).i(a.id).i(won ? WIN_EXPERIENCE : 0).i(money);
		}
		t.send(results);
		turn = -1;
		drawOffer = -1;
		t.end();
	}
}
