/*
 * Part of the stand-in for the game's server (see GameServer): Phỏm at a table of the game hall. It
 * shuffles and deals, keeps the deck, the turns, the discard rows and the laid melds, relays what the
 * players do to the others at the table, and scores the round at its end. What the client's
 * PhomTableScreen already judges (which cards may be grouped, picked or discarded) it only checks far
 * enough to keep its own state true: the cards must be in the player's hand, melds must be runs or sets.
 */
package server;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

/**
 * Cards are bytes 0..51, rank v/4 (0 = A ... 12 = K, worth rank + 1 points), suit v%4. Every packet
 * opens with the room and table bytes. Requests: 63 draw, 64 eat (5 card bytes, -1 padded, then 1
 * run / 0 set), 21 discard (card), 65 lay down (groups of card bytes, -1 between them), 67 lay off
 * (a laid meld of the player with the new card, sorted), 68 regroup an eaten meld (the eaten card,
 * then the cards of its group). Replies (PhomPacketHandler reads them): 20 deal (turn seconds, 9
 * cards, first player, star player; the first player then gets his tenth card as a 63), 63 card, 64
 * eat (accepted, count, next star player, slot), 21 discard (player, card, slot, next player), 65
 * lay down (player, valid, finished, n, cards with -1 between melds), 66 turn (player, star player),
 * 67 lay off (accepted, card), 68 regroup (0 accepted), 53 u (player), 54 win, 50 end (per seat:
 * score, n, cards).
 * <p>
 * Each seat has a row of four discards. A player whose row holds three after taking a card lays down
 * before the last discard; the round ends when the next player's row is full. When a player eats, the
 * eaten card leaves the discarder's row, and the latest discard of the star player (the first to lay
 * down) fills its place; the star passes to the next player. The client does the same moves with the
 * slots given in 21 and 64, so both keep the same rows.
 */
public final class PhomGame implements TableGame {
	/**
	 * Seconds a player has for a turn (at most 127: one byte); the client draws, discards or lays down
	 * by itself after them. Environment PHOM_SECONDS for the game window.
	 */
	public static int turnSeconds = 30;
	/**
	 * Cards to deal first in the next round (then the others, shuffled): nine for each player from the
	 * first one round the table, then the draws in order. For tests and for trying a job in the game
	 * window (environment PHOM_DECK, comma separated); used once.
	 */
	public static int[] nextDeck;
	private static final Random random = new Random();

	static {
		nextDeck = TableGame.cards(System.getenv("PHOM_DECK"));
		String seconds = System.getenv("PHOM_SECONDS");
		if (seconds != null && seconds.trim().length() > 0) {
			turnSeconds = Integer.parseInt(seconds.trim());
		}
	}

	private final int[] deck = new int[52];
	private int drawn;
	/** Seats dealt into this round and still at the table. */
	private final boolean[] inRound = new boolean[4];
	/** Cards in each hand (Integer ids), laid melds (int[]) and eaten cards not laid yet. */
	private final Vector[] hands = new Vector[4];
	private final Vector[] laid = new Vector[4];
	private final Vector[] eaten = new Vector[4];
	private final boolean[] hasLaid = new boolean[4];
	/** Discard rows, -1 for an empty slot, and the slot of each seat's card that an eat would move. */
	private final int[][] rows = new int[4][4];
	private final int[] slotOf = new int[4];
	private int turn = -1;
	/** The player on turn has drawn or eaten; he has laid down in this turn. */
	private boolean taken;
	private boolean laidNow;
	private boolean ateNow;
	private int star = -1;
	private int lastCard = -1;
	private int discarder = -1;
	/** Stakes of players who left during the round; the winner takes them. */
	private int pot;
	private int lastWinner = -1;

	public int seats() {
		return 4;
	}

	public void start(Table t) throws IOException {
		shuffle();
		drawn = 0;
		pot = 0;
		int first = t.seatOfId(lastWinner);
		if (first < 0) {
			first = t.seatOfId(t.owner);
		}
		for (int seat = 0; seat < 4; seat++) {
			inRound[seat] = t.at(seat) != null;
			hands[seat] = new Vector();
			laid[seat] = new Vector();
			eaten[seat] = new Vector();
			hasLaid[seat] = false;
			slotOf[seat] = 0;
			for (int i = 0; i < 4; i++) {
				rows[seat][i] = -1;
			}
		}
		int seat = first;
		do {
			for (int i = 0; i < 9; i++) {
				hands[seat].addElement(new Integer(deck[drawn++]));
			}
			seat = next(seat);
		} while (seat != first);
		turn = first;
		star = first;
		lastCard = -1;
		discarder = -1;
		taken = false;
		laidNow = false;
		ateNow = false;
		for (seat = 0; seat < 4; seat++) {
			if (inRound[seat]) {
				Packet.Out out = t.out(20).b(turnSeconds).b(9);
				for (int i = 0; i < 9; i++) {
					out.b(card(hands[seat], i));
				}
				t.at(seat).send(out.i(t.player(first).id).i(t.player(star).id));
			}
		}
		log(t, "deals; " + t.player(first).name + " goes first");
		draw(t);
	}

	/** A new deck: the cards of nextDeck first, the others shuffled after them. */
	private void shuffle() {
		boolean[] used = new boolean[52];
		int n = 0;
		if (nextDeck != null) {
			for (int i = 0; i < nextDeck.length && n < 52; i++) {
				if (nextDeck[i] >= 0 && nextDeck[i] < 52 && !used[nextDeck[i]]) {
					used[nextDeck[i]] = true;
					deck[n++] = nextDeck[i];
				}
			}
			nextDeck = null;
		}
		int fixed = n;
		for (int c = 0; c < 52; c++) {
			if (!used[c]) {
				deck[n++] = c;
			}
		}
		for (int i = 51; i > fixed; i--) {
			int k = fixed + random.nextInt(i - fixed + 1);
			int c = deck[i];
			deck[i] = deck[k];
			deck[k] = c;
		}
	}

	/** The player on turn takes the top card of the deck (63, to him alone). */
	private void draw(Table t) throws IOException {
		if (drawn >= 52) {
			finish(t, -1);
			return;
		}
		int c = deck[drawn++];
		hands[turn].addElement(new Integer(c));
		taken = true;
		log(t, t.player(turn).name + " draws " + c);
		t.at(turn).send(t.out(63).b(c));
	}

	public boolean handle(Table t, Session s, int cmd, Packet.In in) throws IOException {
		int seat = t.seatOf(s);
		if (turn < 0 || !inRound[seat]) {
			return cmd == 21 || cmd == 63 || cmd == 64 || cmd == 65 || cmd == 67 || cmd == 68;
		}
		switch (cmd) {
		case 63:
			if (seat == turn && !taken && emptySlot(seat) >= 0) {
				draw(t);
			}
			return true;
		case 64: {
			int[] cards = new int[5];
			int n = 0;
			for (int i = 0; i < 5; i++) {
				int c = in.readByte();
				if (c != -1) {
					cards[n++] = c;
				}
			}
			in.readByte(); // 1 run, 0 set: the cards say it
			eat(t, s, seat, trim(cards, n));
			return true;
		}
		case 21:
			discard(t, s, seat, in.readByte());
			return true;
		case 65:
			layDown(t, s, seat, in);
			return true;
		case 67: {
			int[] cards = rest(in);
			int c = -1;
			int[] meld = new int[Math.max(cards.length - 1, 0)];
			int m = 0;
			for (int i = 0; i < cards.length; i++) {
				if (c == -1 && hands[seat].contains(new Integer(cards[i]))) {
					c = cards[i];
				} else if (m < meld.length) {
					meld[m++] = cards[i];
				}
			}
			int k = seat == turn && taken && c != -1 && m == meld.length ? laidMeld(seat, meld) : -1;
			if (k < 0 || !isMeld(cards)) {
				s.send(t.out(67).z(false).b(c));
				return true;
			}
			hands[seat].removeElement(new Integer(c));
			laid[seat].setElementAt(cards, k);
			log(t, s.account.name + " lays off " + c);
			t.send(t.out(67).z(true).b(c));
			return true;
		}
		case 68: {
			int fixed = in.readByte();
			int[] group = rest(in);
			boolean ok = eaten[seat].contains(new Integer(fixed)) && isMeld(group);
			boolean has = false;
			for (int i = 0; i < group.length; i++) {
				ok &= hands[seat].contains(new Integer(group[i]));
				has |= group[i] == fixed;
			}
			s.send(t.out(68).b(ok && has ? 0 : 1));
			return true;
		}
		default:
			return false;
		}
	}

	/** 64: the player on turn takes the last discard into a meld with cards of his hand. */
	private void eat(Table t, Session s, int seat, int[] cards) throws IOException {
		boolean ok = seat == turn && !taken && !hasLaid[seat] && lastCard != -1 && cards.length >= 2
				&& emptySlot(seat) >= 0;
		int[] meld = new int[cards.length + 1];
		for (int i = 0; i < cards.length; i++) {
			ok &= hands[seat].contains(new Integer(cards[i])) && !eaten[seat].contains(new Integer(cards[i]));
			meld[i] = cards[i];
		}
		meld[cards.length] = lastCard;
		if (!ok || !isMeld(meld)) {
			s.send(t.out(64).z(false).b(0).i(t.player(star).id).b(0));
			return;
		}
		hands[seat].addElement(new Integer(lastCard));
		eaten[seat].addElement(new Integer(lastCard));
		taken = true;
		ateNow = true;
		// the moves the client's applyDecision makes with the star and the slot sent here; it makes none
		// when the discarder has left the table
		int slot = 0;
		if (inRound[discarder]) {
			if (discarder != star) {
				rows[discarder][slotOf[discarder]] = rows[star][slotOf[star]];
			}
			rows[star][slotOf[star]] = -1;
			for (int i = 0; i < 4; i++) {
				if (rows[star][i] != -1) {
					slot = i;
				}
			}
			slotOf[star] = slot;
			star = next(star);
		}
		log(t, t.player(seat).name + " eats " + meld[cards.length] + " with " + java.util.Arrays.toString(cards));
		lastCard = -1;
		t.send(t.out(64).z(true).b(cards.length).i(t.player(star).id).b(slot));
	}

	/** 21: the player on turn discards; the turn passes on, or the round ends when the next row is full. */
	private void discard(Table t, Session s, int seat, int c) throws IOException {
		Integer card = new Integer(c);
		int slot = emptySlot(seat);
		if (seat != turn || !taken || slot < 0 || !hands[seat].contains(card) || eaten[seat].contains(card)
				|| slot == 3 && !laidNow) {
			s.send(t.out(21).i(s.account.id).b(-1).b(0).i(t.player(turn).id));
			return;
		}
		hands[seat].removeElement(card);
		rows[seat][slot] = c;
		slotOf[seat] = slot;
		lastCard = c;
		discarder = seat;
		int after = next(seat);
		log(t, s.account.name + " discards " + c + " into slot " + slot);
		t.send(t.out(21).i(s.account.id).b(c).b(slot).i(t.player(after).id));
		turn = after;
		taken = false;
		laidNow = false;
		ateNow = false;
		if (emptySlot(after) < 0) {
			finish(t, -1);
		}
	}

	/** 65: the groups of the hand the player lays down, each a run or set; all his eaten cards in them. */
	private void layDown(Table t, Session s, int seat, Packet.In in) throws IOException {
		int[] bytes = rest(in);
		Vector groups = new Vector();
		Vector hand = (Vector) hands[seat].clone();
		boolean ok = seat == turn;
		int start = 0;
		for (int i = 0; i <= bytes.length; i++) {
			if (i == bytes.length || bytes[i] == -1) {
				if (i > start) {
					int[] group = new int[i - start];
					System.arraycopy(bytes, start, group, 0, group.length);
					ok &= isMeld(group);
					for (int k = 0; k < group.length; k++) {
						ok &= hand.removeElement(new Integer(group[k]));
					}
					groups.addElement(group);
				}
				start = i + 1;
			}
		}
		for (int i = 0; i < eaten[seat].size(); i++) {
			ok &= !hand.contains(eaten[seat].elementAt(i));
		}
		// a full hand in melds (Ù) may be laid at any time; otherwise only in the last turn, after taking
		boolean finished = ok && groups.size() > 0 && hand.size() <= (taken ? 1 : 0);
		ok &= finished || taken && emptySlot(seat) == 3;
		if (!ok) {
			s.send(t.out(65).i(s.account.id).z(false).z(false).b(0));
			return;
		}
		hands[seat] = hand;
		hasLaid[seat] = true;
		laidNow = true;
		log(t, s.account.name + " lays down " + java.util.Arrays.toString(bytes) + (finished ? " (Ù)" : ""));
		Packet.Out out = t.out(65).i(s.account.id).z(true).z(finished);
		int n = 0;
		for (int g = 0; g < groups.size(); g++) {
			n += ((int[]) groups.elementAt(g)).length + (g > 0 ? 1 : 0);
		}
		out.b(n);
		for (int g = 0; g < groups.size(); g++) {
			int[] group = (int[]) groups.elementAt(g);
			if (g > 0) {
				out.b(-1);
			}
			for (int k = 0; k < group.length; k++) {
				out.b(group[k]);
			}
			laid[seat].addElement(group);
		}
		t.send(out);
		if (finished) {
			if (ateNow && inRound[discarder]) {
				// Ù on an eaten card: the discarder pays for everyone
				t.send(t.out(53).i(s.account.id));
			}
			finish(t, seat);
		}
	}

	public void leaving(Table t, int seat) throws IOException {
		if (turn < 0 || !inRound[seat]) {
			return;
		}
		Account a = t.player(seat);
		log(t, a.name + " leaves the round");
		a.money -= t.stake * 4;
		pot += t.stake * 4;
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
			t.player(last).money += pot;
			t.at(last).send(t.out(54));
			lastWinner = t.player(last).id;
			turn = -1;
			t.end();
			return;
		}
		if (star == seat) {
			star = next(seat);
		}
		if (turn == seat) {
			turn = next(seat);
			taken = false;
			laidNow = false;
			ateNow = false;
			if (emptySlot(turn) < 0) {
				finish(t, -1);
				return;
			}
		}
		t.sendExcept(t.at(seat), t.out(66).i(t.player(turn).id).i(t.player(star).id));
	}

	/**
	 * The round is over: 50 with each seat's score (the points of the cards not laid, -2 for a player
	 * who laid no meld, 0 for the player with Ù) and those cards. The lowest score wins; the others pay
	 * him the stake once for second place, twice for third, three times for the last, four times when
	 * they laid nothing, five times when he made Ù.
	 */
	private void finish(Table t, int u) throws IOException {
		int[] score = new int[4];
		for (int seat = 0; seat < 4; seat++) {
			score[seat] = -1;
			if (inRound[seat]) {
				score[seat] = seat == u ? 0 : laid[seat].isEmpty() ? -2 : points(hands[seat]);
			}
		}
		int winner = -1;
		for (int seat = 0; seat < 4; seat++) {
			if (score[seat] >= 0 && (winner < 0 || score[seat] < score[winner])) {
				winner = seat;
			}
		}
		Packet.Out end = t.out(50);
		for (int seat = 0; seat < 4; seat++) {
			int n = inRound[seat] ? hands[seat].size() : 0;
			end.i(score[seat]).b(n);
			for (int i = 0; i < n; i++) {
				end.b(card(hands[seat], i));
			}
		}
		if (winner >= 0) {
			int won = pot;
			for (int seat = 0; seat < 4; seat++) {
				if (!inRound[seat] || seat == winner) {
					continue;
				}
				int times = 1;
				for (int other = 0; other < 4; other++) {
					if (other != winner && other != seat && score[other] >= 0 && (score[other] < score[seat]
							|| score[other] == score[seat] && other < seat)) {
						times++;
					}
				}
				times = u >= 0 ? 5 : score[seat] == -2 ? 4 : times;
				t.player(seat).money -= t.stake * times;
				won += t.stake * times;
			}
			t.player(winner).money += won;
			lastWinner = t.player(winner).id;
		}
		String scores = "";
		for (int seat = 0; seat < 4; seat++) {
			if (inRound[seat]) {
				scores += " " + t.player(seat).name + " " + score[seat];
			}
		}
		log(t, "round over, scores" + scores);
		t.send(end);
		turn = -1;
		t.end();
	}

	private static void log(Table t, String what) {
		System.out.println("stand-in: Phỏm " + t.room + "/" + t.number + ": " + what);
	}

	/** The next seat after this one that is in the round. */
	private int next(int seat) {
		for (int k = 1; k <= 4; k++) {
			int c = (seat + k) % 4;
			if (inRound[c]) {
				return c;
			}
		}
		return seat;
	}

	/** The first empty slot of the seat's discard row, -1 when the row is full (as the client counts). */
	private int emptySlot(int seat) {
		for (int i = 0; i < 4; i++) {
			if (rows[seat][i] == -1) {
				return i;
			}
		}
		return -1;
	}

	/** The index of the player's laid meld that holds exactly these cards, or -1. */
	private int laidMeld(int seat, int[] cards) {
		for (int k = 0; k < laid[seat].size(); k++) {
			int[] meld = (int[]) laid[seat].elementAt(k);
			boolean same = meld.length == cards.length;
			for (int i = 0; same && i < cards.length; i++) {
				boolean found = false;
				for (int j = 0; j < meld.length; j++) {
					found |= meld[j] == cards[i];
				}
				same = found;
			}
			if (same) {
				return k;
			}
		}
		return -1;
	}

	/** A run (three or more of one suit in rising ranks, A low, no wrap) or a set (three or more of a rank). */
	static boolean isMeld(int[] cards) {
		if (cards.length < 3) {
			return false;
		}
		int[] c = (int[]) cards.clone();
		java.util.Arrays.sort(c);
		boolean run = true;
		boolean set = true;
		for (int i = 1; i < c.length; i++) {
			if (c[i] < 0 || c[i] > 51 || c[i] == c[i - 1]) {
				return false;
			}
			run &= c[i] / 4 == c[i - 1] / 4 + 1 && c[i] % 4 == c[i - 1] % 4;
			set &= c[i] / 4 == c[i - 1] / 4;
		}
		return c[0] >= 0 && (run || set);
	}

	private static int points(Vector hand) {
		int sum = 0;
		for (int i = 0; i < hand.size(); i++) {
			sum += card(hand, i) / 4 + 1;
		}
		return sum;
	}

	private static int card(Vector hand, int i) {
		return ((Integer) hand.elementAt(i)).intValue();
	}

	/** The card bytes left in the request. */
	private static int[] rest(Packet.In in) throws IOException {
		int[] cards = new int[in.available()];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = in.readByte();
		}
		return cards;
	}

	private static int[] trim(int[] cards, int n) {
		int[] c = new int[n];
		System.arraycopy(cards, 0, c, 0, n);
		return c;
	}
}
