/*
 * Part of the stand-in for the game's server (see GameServer): the plug of one game's rules into the
 * game hall (TableService). Each game type writes its own class in its own file and adds one line to
 * TableService's constructor; TableService makes one object of that class per table.
 */
package server;

import java.io.IOException;

/**
 * The rules of one game at one table. TableService keeps the rooms, tables, seats, owner, stake,
 * password, ready flags and the start; the game keeps what happens between the start and the end of
 * a round (hands, board, turns) and calls Table.end() when the round is over. All calls come under
 * the game hall's lock, one at a time.
 */
public interface TableGame {
	/** Seats at a table of this game: the client's TableScene.seatCount (4 cards, 2 boards). */
	int seats();

	/**
	 * The owner started (20) with at least one other player, every one of them ready and able to pay
	 * the stake; table.playing is already true. Deal or set up, tell each seated player, set the first
	 * turn.
	 */
	void start(Table table) throws IOException;

	/**
	 * A request of a seated player at this table whose first two bytes (room, table) matched and are
	 * already read from in. Returns false for a request the game does not know (it is then ignored).
	 * Called only while table.playing (requests between rounds are dropped).
	 */
	boolean handle(Table table, Session s, int cmd, Packet.In in) throws IOException;

	/**
	 * A seated player leaves (14, a kick cannot happen in a game, or the connection closes) while
	 * table.playing; the seat is still filled during this call and the others get 14 right after.
	 */
	void leaving(Table table, int seat) throws IOException;

	/** The cards of a deck given in the environment (comma separated ids), or null when none is. */
	static int[] cards(String ids) {
		if (ids == null || ids.trim().length() == 0) {
			return null;
		}
		String[] each = ids.split(",");
		int[] cards = new int[each.length];
		for (int i = 0; i < each.length; i++) {
			cards[i] = Integer.parseInt(each[i].trim());
		}
		return cards;
	}
}
