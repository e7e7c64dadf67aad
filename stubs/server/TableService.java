/*
 * Part of the stand-in for the game's server (see GameServer): the game hall (service 3). Rooms,
 * tables, seats, owner, stake, password, player count, ready and start, kick, table chat; the rules of
 * each game type plug in through TableGame (one class per game, in its own file).
 */
package server;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Requests of a session that has switched to the game hall (-1 with 3): 61 game type, 6 rooms,
 * 7 tables of a room, 8 join, 28 find a table, 14 leave, 16 ready, 20 start, 19 stake, 10 password,
 * 56 player count, 11 kick, 9 chat; any other request of a player seated at a playing table goes to
 * its game.
 */
final class TableService implements Service {
	/** Rooms per game type, by level: ids 1-2 "sơ cấp", 3-4 "trung cấp", 5-6 "cao thủ". */
	static final int ROOMS = 6;
	static final int TABLES = 12;
	/** The starting stake of a table, by room level. */
	static final int[] STAKES = {100, 1000, 5000};

	private final GameServer server;
	/** Game type -> the TableGame class played at its tables. */
	private final Hashtable games = new Hashtable();
	/** Game type -> Table[ROOMS][TABLES], made when a player first chooses the game. */
	private final Hashtable halls = new Hashtable();
	/** Session -> Integer game type chosen with 61. */
	private final Hashtable chosen = new Hashtable();
	/** Session -> Integer room id of the last table list (7). */
	private final Hashtable viewed = new Hashtable();
	/** Session -> Table where it sits. */
	private final Hashtable sitting = new Hashtable();

	TableService(GameServer server) {
		this.server = server;
		game(3, TienLenGame.class);
		game(7, PhomGame.class);
		game(1, BoardGame.class);
		game(5, BoardGame.class);
	}

	/** Plugs a game's rules in: one object of the class per table of that game type. */
	private void game(int gameType, Class rules) {
		games.put(new Integer(gameType), rules);
	}

	/** Seats of a game type, as the client sets them on 61: 4 for the card games, 2 for the boards. */
	static int seatsOf(int gameType) {
		return gameType == 3 || gameType == 7 ? 4 : 2;
	}

	private Table[][] hall(int gameType) {
		Table[][] hall = (Table[][]) halls.get(new Integer(gameType));
		if (hall == null) {
			hall = new Table[ROOMS][TABLES];
			Class rules = (Class) games.get(new Integer(gameType));
			for (int r = 0; r < ROOMS; r++) {
				for (int t = 0; t < TABLES; t++) {
					TableGame game = null;
					if (rules != null) {
						try {
							game = (TableGame) rules.newInstance();
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
					hall[r][t] = new Table(gameType, r + 1, t + 1, game,
							game == null ? seatsOf(gameType) : game.seats(), STAKES[r / 2]);
				}
			}
			halls.put(new Integer(gameType), hall);
		}
		return hall;
	}

	/** The table of the session's game with this room id and number, or null. */
	private Table table(Session s, int room, int number) {
		Integer type = (Integer) chosen.get(s);
		if (type == null || room < 1 || room > ROOMS || number < 1 || number > TABLES) {
			return null;
		}
		return hall(type.intValue())[room - 1][number - 1];
	}

	/** The table the session sits at, if it is the one these bytes name. */
	private Table mine(Session s, int room, int number) {
		Table t = (Table) sitting.get(s);
		return t != null && t.room == room && t.number == number ? t : null;
	}

	public synchronized boolean handle(Session s, int cmd, Packet.In in) throws IOException {
		if (s.account == null || s.service != 3) {
			return false;
		}
		switch (cmd) {
		case 61: {
			int type = in.readByte();
			if (type != 1 && type != 3 && type != 5 && type != 7) {
				return true;
			}
			chosen.put(s, new Integer(type));
			s.send(new Packet.Out(61).b(type));
			return true;
		}
		case 6:
			sendRooms(s);
			return true;
		case 7: {
			int room = in.readByte();
			if (chosen.get(s) != null && room >= 1 && room <= ROOMS) {
				viewed.put(s, new Integer(room));
				sendTables(s, room);
			}
			return true;
		}
		case 8: {
			int room = in.readByte();
			int number = in.readByte();
			String password = in.readUTF();
			Table t = table(s, room, number);
			if (t == null) {
				s.send(new Packet.Out(-9).u("Không có bàn số " + number + "."));
			} else if (t.seatOf(s) < 0) {
				join(s, t, password, true);
			}
			return true;
		}
		case 28:
			findTable(s);
			return true;
		default:
			break;
		}
		if (cmd != 14 && cmd != 16 && cmd != 20 && cmd != 19 && cmd != 10 && cmd != 56 && cmd != 11 && cmd != 9) {
			return play(s, cmd, in);
		}
		// the table requests open with the room and table bytes of the table the player sits at
		Table t = mine(s, in.readByte(), in.readByte());
		if (t == null) {
			return true;
		}
		int seat = t.seatOf(s);
		boolean owner = t.owner == s.account.id;
		switch (cmd) {
		case 14:
			leave(s, t);
			return true;
		case 16: {
			boolean ready = in.readBoolean();
			if (!t.playing && !owner && (!ready || s.account.money >= t.stake)) {
				t.ready[seat] = ready;
			}
			t.send(new Packet.Out(16).i(s.account.id).z(t.ready[seat]));
			return true;
		}
		case 20:
			start(s, t, owner);
			return true;
		case 19: {
			int stake = in.readInt();
			if (owner && !t.playing && stake >= 0 && stake <= s.account.money) {
				t.stake = stake;
				t.end();
				t.send(t.out(19).i(stake));
			}
			return true;
		}
		case 10: {
			String password = in.readUTF();
			if (owner && !t.playing) {
				t.password = password;
			}
			return true;
		}
		case 56: {
			int n = in.readByte();
			if (owner && !t.playing && n >= 2 && n <= t.seats() && n >= t.count()) {
				t.maxPlayers = n;
			}
			return true;
		}
		case 11: {
			int id = in.readInt();
			int kicked = t.seatOfId(id);
			if (owner && !t.playing && kicked >= 0 && id != s.account.id) {
				t.send(t.out(11).i(id));
				unseat(t.at(kicked), t);
			}
			return true;
		}
		case 9: {
			String text = in.readUTF();
			t.sendExcept(s, t.out(9).i(s.account.id).u(text));
			return true;
		}
		default:
			return true;
		}
	}

	/**
	 * Another request of a player seated at a playing table, opening with that table's bytes, goes to
	 * its game; anything else is left to the other services.
	 */
	private boolean play(Session s, int cmd, Packet.In in) throws IOException {
		Table t = (Table) sitting.get(s);
		if (t == null || !t.playing || t.game == null || in.available() < 2) {
			return false;
		}
		in.mark(1 << 16);
		if (mine(s, in.readByte(), in.readByte()) == t && t.game.handle(t, s, cmd, in)) {
			return true;
		}
		in.reset();
		return false;
	}

	/** 6: the rooms of the chosen game; id, status (0 quiet, 1 some players, 2 busy), -, level. */
	private void sendRooms(Session s) throws IOException {
		Integer type = (Integer) chosen.get(s);
		if (type == null) {
			return;
		}
		Table[][] hall = hall(type.intValue());
		Packet.Out out = new Packet.Out(6);
		for (int r = 0; r < ROOMS; r++) {
			int players = 0;
			for (int t = 0; t < TABLES; t++) {
				players += hall[r][t].count();
			}
			out.b(r + 1).b(players == 0 ? 0 : players < TABLES ? 1 : 2).b(0).b(r / 2);
		}
		s.send(out);
	}

	/**
	 * 7: room id, then per table its number, seated players (low nibble) and allowed players (high
	 * nibble), flags (bit 0 playing, bit 1 password) and the stake.
	 */
	private void sendTables(Session s, int room) throws IOException {
		Table[] tables = hall(((Integer) chosen.get(s)).intValue())[room - 1];
		Packet.Out out = new Packet.Out(7).b(room);
		for (int i = 0; i < tables.length; i++) {
			Table t = tables[i];
			out.b(t.number).b(t.maxPlayers * 16 + t.count()).b((t.playing ? 1 : 0) | (t.password.length() > 0 ? 2 : 0))
					.i(t.stake);
		}
		s.send(out);
	}

	/** Seats the session at the table if it may sit there; tells why not (-9) when asked to. */
	private boolean join(Session s, Table t, String password, boolean say) throws IOException {
		String refusal = null;
		int free = -1;
		for (int i = t.seats() - 1; i >= 0; i--) {
			if (t.at(i) == null) {
				free = i;
			}
		}
		if (t.password.length() > 0 && !t.password.equals(password)) {
			refusal = "Sai mật khẩu.";
		} else if (t.playing) {
			refusal = "Bàn đang chơi, xin chọn bàn khác.";
		} else if (free < 0 || t.count() >= t.maxPlayers) {
			refusal = "Bàn đã đủ người.";
		} else if (s.account.money < t.stake) {
			refusal = "Bạn không đủ tiền cược của bàn này.";
		}
		if (refusal != null) {
			if (say) {
				s.send(new Packet.Out(-9).u(refusal));
			}
			return false;
		}
		Table old = (Table) sitting.get(s);
		if (old != null) {
			leave(s, old);
		}
		t.seated[free] = s;
		t.ready[free] = false;
		sitting.put(s, t);
		if (t.owner == -1) {
			t.owner = s.account.id;
			t.ready[free] = true;
		}
		Packet.Out arrival = new Packet.Out(12).b(free).i(s.account.id);
		t.writePlayer(arrival, s.account);
		t.sendExcept(s, arrival);
		Packet.Out out = t.out(8).i(t.owner).i(t.stake);
		for (int i = 0; i < t.seats(); i++) {
			Account a = t.player(i);
			if (a == null) {
				out.i(-1);
			} else {
				out.i(a.id);
				t.writePlayer(out, a);
				out.z(t.ready[i]);
			}
		}
		s.send(out);
		return true;
	}

	/** 28: the first open table that takes the player, fullest first, in the room last viewed if any. */
	private void findTable(Session s) throws IOException {
		Integer type = (Integer) chosen.get(s);
		if (type == null) {
			return;
		}
		Table[][] hall = hall(type.intValue());
		Integer room = (Integer) viewed.get(s);
		Table here = (Table) sitting.get(s);
		for (int players = hall[0][0].seats() - 1; players >= 0; players--) {
			for (int r = 0; r < ROOMS; r++) {
				if (room != null && room.intValue() != r + 1) {
					continue;
				}
				for (int t = 0; t < TABLES; t++) {
					Table table = hall[r][t];
					if (table != here && table.count() == players && table.password.length() == 0
							&& join(s, table, "", false)) {
						return;
					}
				}
			}
		}
		s.send(new Packet.Out(-9).u("Không tìm được bàn nào phù hợp, xin thử lại sau."));
	}

	/** 20 from the owner: every other seated player ready and able to pay the stake; the game starts. */
	private void start(Session s, Table t, boolean owner) throws IOException {
		if (!owner || t.playing) {
			return;
		}
		int others = 0;
		String refusal = null;
		for (int i = 0; i < t.seats(); i++) {
			Account a = t.player(i);
			if (a == null) {
				continue;
			}
			if (a.money < t.stake) {
				refusal = a.name + " không đủ tiền cược.";
			}
			if (a.id != t.owner) {
				others++;
				if (!t.ready[i]) {
					refusal = "Đối thủ chưa sẵn sàng";
				}
			}
		}
		if (others == 0) {
			refusal = "Đối thủ chưa sẵn sàng";
		} else if (t.game == null) {
			refusal = "Trò chơi này chưa mở.";
		}
		if (refusal != null) {
			s.send(new Packet.Out(-9).u(refusal));
			return;
		}
		t.playing = true;
		t.game.start(t);
	}

	/** 14: the player leaves; the others learn who left and who owns the table now. */
	private void leave(Session s, Table t) throws IOException {
		int id = s.account.id;
		if (t.playing && t.game != null) {
			t.game.leaving(t, t.seatOf(s));
		}
		unseat(s, t);
		t.send(new Packet.Out(14).i(id).i(t.owner));
	}

	/** Frees the session's seat; ownership passes to the next seated player; an empty table resets. */
	private void unseat(Session s, Table t) {
		int seat = t.seatOf(s);
		sitting.remove(s);
		if (seat < 0) {
			return;
		}
		t.seated[seat] = null;
		t.ready[seat] = false;
		if (t.owner == s.account.id) {
			int next = t.nextSeat(seat);
			t.owner = t.at(next) == null ? -1 : t.at(next).account.id;
			if (t.owner != -1) {
				t.ready[next] = true;
			}
		}
		if (t.count() == 0) {
			t.owner = -1;
			t.password = "";
			t.stake = t.defaultStake;
			t.maxPlayers = t.seats();
			t.playing = false;
		} else if (t.playing && t.count() < 2) {
			t.end();
		}
	}

	public synchronized void left(Session s) {
		Table t = (Table) sitting.get(s);
		if (t != null) {
			try {
				leave(s, t);
			} catch (IOException e) {
				// nothing more to tell
			}
		}
		chosen.remove(s);
		viewed.remove(s);
	}
}
