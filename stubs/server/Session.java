/*
 * Part of the stand-in for the game's server: one client connection (key exchange, XOR framing).
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;

/** One client connection: the key exchange (-27), then XOR framing both ways, then requests. */
public final class Session implements Runnable {
	final GameServer server;
	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	private byte[] key;
	private int readIndex;
	private int writeIndex;
	/** The logged-in account, or null. */
	public Account account;
	/** The service the client has switched to (-1): 8 city and shops, 9 park, 10 farm, 3 game hall. */
	public int service = 8;

	Session(GameServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		this.in = new DataInputStream(socket.getInputStream());
		this.out = socket.getOutputStream();
	}

	public void run() {
		try {
			int type = in.readByte();
			int length = in.readUnsignedShort();
			in.skipBytes(length);
			if (type != -27) {
				throw new IOException("expected the key request, got " + type);
			}
			// The client chains the bytes it receives (k[i] ^= k[i-1]); send the chain of a random key.
			Random random = new Random();
			byte[] effective = new byte[8 + random.nextInt(8)];
			random.nextBytes(effective);
			Packet.Out reply = new Packet.Out(-27);
			reply.writeByte(effective.length);
			for (int i = 0; i < effective.length; i++) {
				reply.writeByte(effective[i] ^ (i == 0 ? 0 : effective[i - 1]));
			}
			writePlain(reply);
			key = effective;
			while (true) {
				int cmd = (byte) get();
				int len = (get() << 8) | get();
				byte[] data = new byte[len];
				for (int i = 0; i < len; i++) {
					data[i] = (byte) get();
				}
				server.dispatch(this, cmd, new Packet.In(data));
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			close();
			server.left(this);
		}
	}

	private int get() throws IOException {
		int b = in.readUnsignedByte() ^ (key[readIndex] & 0xFF);
		readIndex = (readIndex + 1) % key.length;
		return b & 0xFF;
	}

	private synchronized void writePlain(Packet.Out p) throws IOException {
		byte[] data = p.bytes();
		out.write(p.cmd);
		out.write(data.length >> 8);
		out.write(data.length);
		out.write(data);
		out.flush();
	}

	/** Sends one packet, XORed with the session key. */
	public synchronized void send(Packet.Out p) {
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
		try {
			out.write(frame);
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public String toString() {
		return account == null ? "(not logged in)" : account.name;
	}
}
