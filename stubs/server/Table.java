/*
 * Part of the stand-in for the game's server (see GameServer): one table of the game hall, its seats
 * and the game (TableGame) played at it.
 */
package server;

import java.io.IOException;

/** A table: seats, owner, stake, password, ready flags, and the game played at it. */
public final class Table {
	/** Game type as the client sends it in 61: 1 caro, 3 Tiến lên, 5 cờ tướng, 7 Phỏm. */
	public final int gameType;
	/** Room id and table number: the two bytes that open every table packet. */
	public final int room;
	public final int number;
	/** The game's rules at this table; null for a game type nobody has plugged in yet. */
	public final TableGame game;
	/** The session seated at each seat, or null for an empty seat. */
	final Session[] seated;
	/** Ready flags by seat (the owner counts as ready, as the client shows it). */
	public final boolean[] ready;
	/** Account id of the owner, -1 when the table is empty. */
	public int owner = -1;
	public int stake;
	final int defaultStake;
	/** "" for a table without a password. */
	public String password = "";
	/** Players allowed at the table (56: 2..seats). */
	public int maxPlayers;
	/** True from the start (20) until the game calls end(). */
	public boolean playing;

	Table(int gameType, int room, int number, TableGame game, int seats, int stake) {
		this.gameType = gameType;
		this.room = room;
		this.number = number;
		this.game = game;
		this.seated = new Session[seats];
		this.ready = new boolean[seats];
		this.maxPlayers = seats;
		this.stake = stake;
		this.defaultStake = stake;
	}

	/** Number of seats (the entries of the join reply 8). */
	public int seats() {
		return seated.length;
	}

	/** The session at the seat, or null. */
	public Session at(int seat) {
		return seated[seat];
	}

	/** The account at the seat, or null. */
	public Account player(int seat) {
		return seated[seat] == null ? null : seated[seat].account;
	}

	/** The seat of the session, or -1. */
	public int seatOf(Session s) {
		for (int i = 0; i < seated.length; i++) {
			if (seated[i] == s) {
				return i;
			}
		}
		return -1;
	}

	/** The seat of the account id, or -1. */
	public int seatOfId(int accountId) {
		for (int i = 0; i < seated.length; i++) {
			if (seated[i] != null && seated[i].account.id == accountId) {
				return i;
			}
		}
		return -1;
	}

	/** Seated players. */
	public int count() {
		int n = 0;
		for (int i = 0; i < seated.length; i++) {
			if (seated[i] != null) {
				n++;
			}
		}
		return n;
	}

	/** The next filled seat after the given one, going round (the seat itself when it is alone). */
	public int nextSeat(int seat) {
		for (int i = 1; i <= seated.length; i++) {
			int k = (seat + i) % seated.length;
			if (seated[k] != null) {
				return k;
			}
		}
		return seat;
	}

	/** A packet of this table: cmd, then the room and table bytes. */
	public Packet.Out out(int cmd) throws IOException {
		return new Packet.Out(cmd).b(room).b(number);
	}

	/** Sends the packet to every seated player. */
	public void send(Packet.Out p) {
		sendExcept(null, p);
	}

	/** Sends the packet to every seated player but one. */
	public void sendExcept(Session except, Packet.Out p) {
		for (int i = 0; i < seated.length; i++) {
			if (seated[i] != null && seated[i] != except) {
				seated[i].send(p);
			}
		}
	}

	/** The round is over: back to the table's lobby, nobody ready but the owner. */
	public void end() {
		playing = false;
		for (int i = 0; i < ready.length; i++) {
			ready[i] = seated[i] != null && seated[i].account.id == owner;
		}
	}

	/** The seat record of joins (8) and arrivals (12): name, lượng, worn items, xu. */
	void writePlayer(Packet.Out out, Account a) throws IOException {
		out.u(a.name).i(a.gold).b(a.items.size());
		for (int i = 0; i < a.items.size(); i++) {
			out.s(((Integer) a.items.elementAt(i)).intValue());
		}
		out.i(a.money);
	}
}
