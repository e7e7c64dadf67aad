/*
 * Part of the stand-in for the game's server: log in, register, hotline, lost password, character
 * creation, the service switch, the top-up list and the money transfer of the farm yard.
 */
package server;

import java.io.IOException;

/** Log in, register, hotline, lost password, character creation, the service switch, top-up and transfer. */
final class AccountService implements Service {
	private final GameServer server;

	AccountService(GameServer server) {
		this.server = server;
	}

	public boolean handle(Session s, int cmd, Packet.In in) throws IOException {
		switch (cmd) {
		case -52: { // device id: the hash of the hotline the phone keeps
			if (in.readInt() != GameServer.hotline.hashCode()) {
				s.send(new Packet.Out(-52).u(GameServer.hotline).i(0));
			}
			return true;
		}
		case -4: {
			String name = in.readUTF();
			String password = in.readUTF();
			Account account = server.account(name);
			if (account == null || !account.password.equals(password)) {
				s.send(new Packet.Out(-5).u("Sai tên tài khoản hoặc mật khẩu."));
			} else if (server.sessionOf(account.id) != null) {
				s.send(new Packet.Out(-5).u("Tài khoản này đang được sử dụng."));
			} else {
				s.account = account;
				s.service = 8;
				sendLogin(s);
				sendRecords(s);
			}
			return true;
		}
		case -30: {
			String name = in.readUTF().toLowerCase();
			s.send(new Packet.Out(-30).u(name).z(server.account(name) == null).u("DK ").u("8000"));
			return true;
		}
		case -2: { // info requests: 3 other games, 4 lost password, 5 hotline, 6 info
			int kind = in.readByte();
			String arg = in.readUTF();
			if (kind == 4) {
				Account account = server.account(arg);
				if (account == null) {
					s.send(new Packet.Out(-9).u("Tài khoản " + arg + " không tồn tại."));
				} else {
					s.send(new Packet.Out(-54).u("Gửi tin nhắn để lấy lại mật khẩu của " + account.name + "?")
							.u("sms://8000").u("MK " + account.name));
				}
			} else if (kind == 5) {
				s.send(new Packet.Out(-52).u(GameServer.hotline).i(0));
			} else if (kind == 3) { // "Game khác": a link (-7), opened in the browser
				s.send(new Packet.Out(-7).u("Xem các game khác?").u("http://wap.example/games"));
			} else if (s.account != null) {
				Account a = s.account;
				s.send(new Packet.Out(-9).u(a.name + ": " + a.money + " xu, " + a.gold + " lượng, cấp " + a.stats[6]));
			} else {
				s.send(new Packet.Out(-9).u("Xin đăng nhập trước."));
			}
			return true;
		}
		case -35: {
			if (s.account == null) {
				return true;
			}
			int kind = in.readByte();
			int n = in.readByte();
			boolean ok = n > 0 && s.account.items.isEmpty();
			if (ok) {
				s.account.kind = kind;
				for (int i = 0; i < n; i++) {
					s.account.items.addElement(new Integer(in.readShort()));
				}
			}
			s.send(new Packet.Out(-35).z(ok));
			return true;
		}
		case -1: {
			if (s.account == null) {
				return true;
			}
			s.service = in.readByte();
			s.send(new Packet.Out(-1).b(s.service));
			return true;
		}
		case -23: // the top-up list ("Giao dịch", the inbox door of the park)
			if (s.account != null) {
				sendTopUp(s);
			}
			return true;
		case -42: { // the action of a map event record (DownloadLinkAction)
			int type = in.readByte();
			if (s.account != null && type == RECORD_TRANSFER) {
				sendTopUp(s);
			}
			return true;
		}
		case 75: { // top-up screen on the farm yard: i amount, b 1 main -> farm / 0 farm -> main
			if (s.account == null) {
				return true;
			}
			int amount = in.readInt();
			boolean toFarm = in.readByte() == 1;
			Account a = s.account;
			synchronized (a) {
				if (amount <= 0 || (toFarm ? a.money : a.farmMoney) < amount) {
					s.send(new Packet.Out(-9).u("Bạn không đủ tiền"));
					return true;
				}
				a.money += toFarm ? -amount : amount;
				a.farmMoney += toFarm ? amount : -amount;
				s.send(new Packet.Out(75).i(a.money).i(a.farmMoney));
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** The record (-42) whose action opens the top-up screen: on the farm yard it moves money (75). */
	static final int RECORD_TRANSFER = 1;

	/**
	 * -42, pushed after login: the map event records. One, on the farm yard (map 26, the wall cell
	 * (17, 2), reached by walking Up from (17, 3)): "Giao dịch", whose action (-42 b type) is answered
	 * with the top-up list, which there moves money between the main and the farm account.
	 */
	private void sendRecords(Session s) throws IOException {
		Packet.Out out = new Packet.Out(-42).b(1);
		out.s(RECORD_TRANSFER).u("Giao dịch").u("Chuyển tiền giữa tài khoản chính và tài khoản nông trại?").u("")
				.u("").u("").b(1).b(26).b(17).b(2);
		out.b(RECORD_TRANSFER);
		s.send(out);
	}

	/**
	 * -23: the top-up options {title, SMS syntax or web address, SMS number}. An SMS option goes
	 * out as syntax + user name to the number (under MicroEmulator it always fails: unpaid); a web
	 * address ("@username" filled in) opens the browser. On the farm yard the screen lists the
	 * transfers instead but still reads this list.
	 */
	private void sendTopUp(Session s) throws IOException {
		s.send(new Packet.Out(-23)
				.u("Nạp 10.000 xu (SMS 1.000đ)").u("NAP10 ").u("8010")
				.u("Nạp 50.000 xu (SMS 5.000đ)").u("NAP50 ").u("8050")
				.u("Nạp bằng thẻ cào trên web").u("http://pay.example/nap?u=@username").u(""));
	}

	/** -4: the player's record, in the order GameState reads it. */
	private void sendLogin(Session s) throws IOException {
		Account a = s.account;
		Packet.Out out = new Packet.Out(-4).i(a.id).b(a.items.size());
		for (int i = 0; i < a.items.size(); i++) {
			out.s(((Integer) a.items.elementAt(i)).intValue());
		}
		out.b(a.kind).b(a.stats[0]).b(a.stats[1]).i(a.money);
		for (int i = 2; i < 7; i++) {
			out.b(a.stats[i]);
		}
		out.i(a.gold).b(0);
		for (int i = 0; i < a.items.size(); i++) {
			out.b(1).u("");
		}
		s.send(out);
	}

	public void left(Session s) {
	}
}
