/*
 * Stand-in for the game's server, not the real one: a plain in-memory server on 127.0.0.1 that speaks
 * the client's framing and XOR key exchange and answers the requests the client's jobs send, from the
 * state it keeps (accounts, money, items, friends, farms, tables). Nothing is stored on disk.
 * Start: java server.GameServer [--port 19128] [--account name:password]...
 */
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GameServer {
	public static final int DEFAULT_PORT = 19128;
	/** The hotline number the client asks for (-52). */
	public static String hotline = "0900000000";

	final Hashtable accounts = new Hashtable();
	final Vector sessions = new Vector();
	final Vector services = new Vector();
	private ServerSocket socket;
	private int nextId = 1;
	/** The catalogue the client downloads after login; each Service adds its entries in its constructor. */
	public final Catalog catalog = new Catalog();

	public GameServer() {
		services.addElement(new AccountService(this));
		services.addElement(new TableService(this));
		services.addElement(new CatalogService(this));
		services.addElement(new ShopService(this));
		services.insertElementAt(new ParkService(this), 0); // first: it also sees the service switch (-1)
		services.insertElementAt(new FishingService(this), 0); // before the park: it watches joins, moves and chat commands there
		services.insertElementAt(new FarmService(this), 0); // first: farm ids 51-75 and 30/31 while in service 10 (it passes -1 on)
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer();
		int port = DEFAULT_PORT;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) {
				port = Integer.parseInt(args[i + 1]);
			} else if (args[i].equals("--account")) {
				int colon = args[i + 1].indexOf(':');
				server.addAccount(args[i + 1].substring(0, colon), args[i + 1].substring(colon + 1));
			}
		}
		server.start(port);
		System.out.println("stand-in server on 127.0.0.1:" + server.port());
	}

	public synchronized Account addAccount(String name, String password) {
		Account account = new Account(nextId++, name.toLowerCase(), password);
		accounts.put(account.name, account);
		return account;
	}

	public synchronized Account account(String name) {
		return (Account) accounts.get(name.toLowerCase());
	}

	public synchronized Account accountById(int id) {
		for (Enumeration e = accounts.elements(); e.hasMoreElements();) {
			Account a = (Account) e.nextElement();
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** The accounts that have made their character (the players of the rankings). */
	public synchronized Vector players() {
		Vector players = new Vector();
		for (Enumeration e = accounts.elements(); e.hasMoreElements();) {
			Account a = (Account) e.nextElement();
			if (!a.items.isEmpty()) {
				players.addElement(a);
			}
		}
		return players;
	}

	/** The session of a logged-in player, or null when the player is offline. */
	public Session sessionOf(int accountId) {
		synchronized (sessions) {
			for (int i = 0; i < sessions.size(); i++) {
				Session s = (Session) sessions.elementAt(i);
				if (s.account != null && s.account.id == accountId) {
					return s;
				}
			}
		}
		return null;
	}

	public void start(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (!socket.isClosed()) {
					try {
						Socket client = socket.accept();
						Session session = new Session(GameServer.this, client);
						sessions.addElement(session);
						new Thread(session).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		accept.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() throws IOException {
		socket.close();
		synchronized (sessions) {
			for (int i = 0; i < sessions.size(); i++) {
				((Session) sessions.elementAt(i)).close();
			}
		}
	}

	/** Hands a request to the first service that takes it; unknown requests are ignored. */
	void dispatch(Session session, int cmd, Packet.In in) throws IOException {
		for (int i = 0; i < services.size(); i++) {
			if (((Service) services.elementAt(i)).handle(session, cmd, in)) {
				return;
			}
		}
		System.out.println("stand-in: ignored request " + cmd + " from " + session);
	}

	void left(Session session) {
		sessions.removeElement(session);
		for (int i = 0; i < services.size(); i++) {
			((Service) services.elementAt(i)).left(session);
		}
	}
}
