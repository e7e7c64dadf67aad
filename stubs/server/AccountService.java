package server;

import java.io.IOException;

/** Log in, register, hotline, lost password, character creation and the service switch. */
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
		default:
			return false;
		}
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
