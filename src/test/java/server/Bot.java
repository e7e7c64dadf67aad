package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * A second player for the tests: a plain protocol client of the stand-in server (framing and XOR
 * as the game's own client), which sends requests and collects what the server sends it.
 */
public final class Bot {
	private final GameServer server;
	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	private byte[] key;
	private int readIndex;
	private int writeIndex;
	private final Vector received = new Vector();
	public int id;

	/** Connects, exchanges the key and logs in (the account must exist). */
	public Bot(GameServer server, String name, String password) throws Exception {
		this.server = server;
		socket = new Socket("127.0.0.1", server.port());
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		out.write(new byte[] {-27, 0, 0});
		in.readByte();
		in.readUnsignedShort();
		key = new byte[in.readByte()];
		in.readFully(key);
		for (int k = 0; k < key.length - 1; k++) {
			key[k + 1] ^= key[k];
		}
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						int cmd = (byte) get();
						byte[] data = new byte[(get() << 8) | get()];
						for (int i = 0; i < data.length; i++) {
							data[i] = (byte) get();
						}
						synchronized (received) {
							received.addElement(new Object[] {new Integer(cmd), data});
							received.notifyAll();
						}
					}
				} catch (IOException e) {
					// closed
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
		send(out(-4).u(name).u(password).u("bot"));
		id = expect(-4).readInt();
	}

	private int get() throws IOException {
		int b = (in.readUnsignedByte() ^ key[readIndex]) & 0xFF;
		readIndex = (readIndex + 1) % key.length;
		return b;
	}

	/** A request to fill and send. */
	public static Packet.Out out(int cmd) {
		return new Packet.Out(cmd);
	}

	public synchronized void send(Packet.Out p) throws IOException {
		byte[] data = p.bytes();
		byte[] frame = new byte[data.length + 3];
		frame[0] = (byte) p.cmd;
		frame[1] = (byte) (data.length >> 8);
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		for (int i = 0; i < frame.length; i++) {
			frame[i] ^= key[writeIndex];
			writeIndex = (writeIndex + 1) % key.length;
		}
		out.write(frame);
		out.flush();
	}

	/** Waits up to thirty seconds for the next packet of this command (older others stay queued). */
	public Packet.In expect(int cmd) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		synchronized (received) {
			while (true) {
				for (int i = 0; i < received.size(); i++) {
					Object[] p = (Object[]) received.elementAt(i);
					if (((Integer) p[0]).intValue() == cmd) {
						received.removeElementAt(i);
						return new Packet.In((byte[]) p[1]);
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					throw new AssertionError("the bot got no packet " + cmd);
				}
				received.wait(left);
			}
		}
	}

	/** Disconnects, and waits until the server has let the account go (it may log in again). */
	public void close() throws IOException {
		socket.close();
		try {
			for (int i = 0; i < 100 && server.sessionOf(id) != null; i++) {
				Thread.sleep(50);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
