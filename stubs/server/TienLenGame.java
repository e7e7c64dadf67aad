/*
 * Part of the stand-in for the game's server (see GameServer): Tiến lên at a table of the game hall.
 * It shuffles and deals, keeps the turns, relays the plays and passes, and ends the round when a hand
 * is empty. It does not judge the plays: the client's CardRules does that before it sends them.
 */
package server;

import java.io.IOException;
import java.util.Random;

/**
 * Cards are bytes 0..51, rank v/4 (0 = 3 ... 12 = 2), suit v%4 (0 = ♠). Requests: 21 play
 * (n, cards), 49 pass, 53 instant win claimed on the deal, 27 give up ("Xin thua"). Replies: 20 deal
 * (turn seconds, 13 cards, first player), 21 play (player, n, cards, next), 49 pass (player, next,
 * table cleared), 53 instant win (player, 13 cards), 51 result (player, place from 0, money,
 * experience), 50 end (player, n, cards still in that hand).
 */
public final class TienLenGame implements TableGame {
	/** Seconds a player has for a turn; the client passes by itself when they run out. */
	public static int turnSeconds = 20;
	/**
	 * Cards to deal first in the next round (then the others, shuffled): 13 for each seated player
	 * from seat 0 on. For tests and for trying a job in the game window (environment TIENLEN_DECK,
	 * comma separated; TIENLEN_SECONDS sets the turn); used once.
	 */
	public static int[] nextDeck;
	private static final Random random = new Random();

	static {
		nextDeck = TableGame.cards(System.getenv("TIENLEN_DECK"));
		String seconds = System.getenv("TIENLEN_SECONDS");
		if (seconds != null && seconds.trim().length() > 0) {
			turnSeconds = Integer.parseInt(seconds.trim());
		}
	}

	/** The cards each seat holds (true = held), and how many. */
	private final boolean[][] hands = new boolean[4][52];
	private final int[] held = new int[4];
	/** Seats dealt into this round and still at the table. */
	private final boolean[] inRound = new boolean[4];
	/** Seats that passed since the cards on the table were played. */
	private final boolean[] passed = new boolean[4];
	/** Seats that gave up ("Xin thua", 27) and are still at the table: last places at the end. */
	private final boolean[] gaveUp = new boolean[4];
	private int turn = -1;
	/** Seat whose cards lie on the table, -1 for an empty table (the player on turn leads). */
	private int lastSeat = -1;
	private int plays;
	/** Stakes of players who left during the round; the winner takes them too. */
	private int pot;
	/** Account ids by seat at the end of the last round, and its winner: the next round's opening. */
	private int[] lastPlayers;
	private int lastWinner = -1;

	public int seats() {
		return 4;
	}

	public void start(Table t) throws IOException {
		byte[] deck = new byte[52];
		for (int i = 0; i < 52; i++) {
			deck[i] = (byte) i;
		}
		int fixed = 0;
		if (nextDeck != null) {
			// the given cards to the front, in their order; the rest stays shuffled behind them
			for (int i = 0; i < nextDeck.length; i++) {
				for (int k = fixed; k < 52; k++) {
					if (deck[k] == nextDeck[i]) {
						deck[k] = deck[fixed];
						deck[fixed++] = (byte) nextDeck[i];
						break;
					}
				}
			}
			nextDeck = null;
		}
		for (int i = 51; i > fixed; i--) {
			int k = fixed + random.nextInt(i - fixed + 1);
			byte c = deck[i];
			deck[i] = deck[k];
			deck[k] = c;
		}
		boolean sameTable = lastPlayers != null;
		int dealt = 0;
		for (int seat = 0; seat < 4; seat++) {
			java.util.Arrays.fill(hands[seat], false);
			passed[seat] = false;
			gaveUp[seat] = false;
			inRound[seat] = t.at(seat) != null;
			held[seat] = 0;
			if (lastPlayers != null && (t.player(seat) == null ? -1 : t.player(seat).id) != lastPlayers[seat]) {
				sameTable = false;
			}
			if (inRound[seat]) {
				for (int i = 0; i < 13; i++) {
					hands[seat][deck[dealt++]] = true;
				}
				held[seat] = 13;
			}
		}
		lastSeat = -1;
		plays = 0;
		pot = 0;
		// the winner of the last round with the same players leads; otherwise whoever holds the
		// lowest card (the 3 of spades when four play)
		turn = sameTable && t.seatOfId(lastWinner) >= 0 ? t.seatOfId(lastWinner) : -1;
		for (int c = 0; c < 52 && turn < 0; c++) {
			for (int seat = 0; seat < 4; seat++) {
				if (inRound[seat] && hands[seat][c]) {
					turn = seat;
				}
			}
		}
		for (int seat = 0; seat < 4; seat++) {
			if (inRound[seat]) {
				Packet.Out out = t.out(20).b(turnSeconds);
				for (int c = 0; c < 52; c++) {
					if (hands[seat][c]) {
						out.b(c);
					}
				}
				t.at(seat).send(out.i(t.player(turn).id));
			}
		}
	}

	public boolean handle(Table t, Session s, int cmd, Packet.In in) throws IOException {
		int seat = t.seatOf(s);
		switch (cmd) {
		case 21: {
			int n = in.readByte();
			byte[] cards = new byte[Math.max(n, 0)];
			boolean holds = n > 0;
			for (int i = 0; i < cards.length; i++) {
				cards[i] = in.readByte();
				holds &= cards[i] >= 0 && cards[i] < 52 && hands[seat][cards[i]];
			}
			if (seat != turn || !holds) {
				return true;
			}
			for (int i = 0; i < cards.length; i++) {
				hands[seat][cards[i]] = false;
			}
			held[seat] -= cards.length;
			plays++;
			lastSeat = seat;
			java.util.Arrays.fill(passed, false);
			turn = held[seat] == 0 ? -1 : next(seat);
			Packet.Out out = t.out(21).i(s.account.id).b(cards.length);
			for (int i = 0; i < cards.length; i++) {
				out.b(cards[i]);
			}
			t.send(out.i(turn < 0 ? -1 : t.player(turn).id));
			if (held[seat] == 0) {
				finish(t, seat, false);
			}
			return true;
		}
		case 49:
			if (seat == turn) {
				pass(t, seat);
			}
			return true;
		case 27:
			// "Xin thua": out of the round, it pays the stake at the end like the last place
			if (inRound[seat]) {
				gaveUp[seat] = true;
				dropOut(t, seat);
			}
			return true;
		case 53:
			if (inRound[seat] && plays == 0) {
				Packet.Out out = t.out(53).i(s.account.id);
				for (int c = 0; c < 52; c++) {
					if (hands[seat][c]) {
						out.b(c);
					}
				}
				t.send(out);
				finish(t, seat, true);
			}
			return true;
		default:
			return false;
		}
	}

	/** The seat passes; after the last one who could answer the cards on the table, the table clears. */
	private void pass(Table t, int seat) throws IOException {
		passed[seat] = true;
		// the leader let the time run out: the table stays empty and the next player leads
		boolean cleared = lastSeat < 0;
		int from = seat;
		turn = -1;
		for (int k = 1; k <= 4 && turn < 0 && !cleared; k++) {
			int c = (seat + k) % 4;
			if (c == lastSeat) {
				cleared = true;
				from = c;
			} else if (inRound[c] && !passed[c]) {
				turn = c;
			}
		}
		if (cleared) {
			// nobody answered the cards on the table: their player leads (or the next one, when gone)
			java.util.Arrays.fill(passed, false);
			turn = from == lastSeat && inRound[from] ? from : next(from);
			lastSeat = -1;
		}
		t.send(t.out(49).i(t.player(seat).id).i(t.player(turn).id).z(cleared));
	}

	/** The next seat after this one that is in the round and has not passed. */
	private int next(int seat) {
		for (int k = 1; k <= 4; k++) {
			int c = (seat + k) % 4;
			if (inRound[c] && !passed[c]) {
				return c;
			}
		}
		return seat;
	}

	public void leaving(Table t, int seat) throws IOException {
		if (inRound[seat] || gaveUp[seat]) {
			// leaving counts as a loss: the stake goes to the winner
			t.player(seat).money -= t.stake;
			pot += t.stake;
			gaveUp[seat] = false;
			if (inRound[seat]) {
				dropOut(t, seat);
			}
		}
	}

	/** The seat is out of the round: its turn passes on, and a player left alone wins. */
	private void dropOut(Table t, int seat) throws IOException {
		if (seat == turn) {
			pass(t, seat);
		}
		inRound[seat] = false;
		int left = 0;
		int last = -1;
		for (int i = 0; i < 4; i++) {
			if (inRound[i]) {
				left++;
				last = i;
			}
		}
		if (left == 1) {
			finish(t, last, false);
		}
	}

	/**
	 * The round is over, won by the seat: everyone's place (the others by the cards they still hold),
	 * each loser pays the stake to the winner, and the last one shows the cards left in the hand.
	 */
	private void finish(Table t, int winner, boolean instant) throws IOException {
		int[] order = new int[4];
		int n = 0;
		order[n++] = winner;
		for (int count = 0; count <= 13; count++) {
			for (int k = 1; k < 4; k++) {
				int c = (winner + k) % 4;
				if (inRound[c] && held[c] == count) {
					order[n++] = c;
				}
			}
		}
		for (int k = 1; k < 4; k++) {
			if (gaveUp[(winner + k) % 4]) {
				order[n++] = (winner + k) % 4;
			}
		}
		Account win = t.player(winner);
		for (int place = 0; place < n; place++) {
			Account a = t.player(order[place]);
			int money = place == 0 ? t.stake * (n - 1) + pot : -t.stake;
			a.money += money;
			t.send(t.out(51).i(a.id).b(place).i(money).i(place == 0 ? 2 : 0));
		}
		Packet.Out end = t.out(50);
		if (!instant && n > 1) {
			int lastPlace = order[n - 1];
			end.i(t.player(lastPlace).id).b(held[lastPlace]);
			for (int c = 0; c < 52; c++) {
				if (hands[lastPlace][c]) {
					end.b(c);
				}
			}
		}
		t.send(end);
		lastPlayers = new int[4];
		for (int i = 0; i < 4; i++) {
			lastPlayers[i] = t.player(i) == null ? -1 : t.player(i).id;
		}
		lastWinner = win.id;
		turn = -1;
		t.end();
	}
}
