package com;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.SocketConnection;

/**
 * Single shared connection, created eagerly. Sending goes through sendQueue, and the static
 * helpers give ConnectTask and PacketPump access.
 */
public final class NetworkConnection {

	private static NetworkConnection instance = new NetworkConnection();
	private DataOutputStream output;
	public DataInputStream input;
	public GameState listener;
	private SocketConnection socket;
	public boolean connected;
	public boolean connecting;
	private final PacketPump sendQueue = new PacketPump(this);
	private Thread connectThread;
	public Thread readThread;
	public int bytesSent;
	public int bytesReceived;
	boolean encrypted;
	public byte[] xorKey = null;
	private byte readKeyIndex;
	private byte writeKeyIndex;
	public static boolean timedOut;

	public static NetworkConnection getInstance() {
		return instance;
	}

	public final boolean isConnected() {
		return connected;
	}

	public final void setListener(GameState listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * Connects to the game server.
	 * 
	 * @param host host address.
	 * @param port server port number.
	 * 
	 */
	public final void connect(String host, int port) {
		// A second call while connected or connecting is ignored rather than opening another
		// socket.
		if (connected || connecting) {
			return;
		}
		// Each new connection starts unencrypted with no socket until the background task supplies
		// one.
		encrypted = false;
		socket = null;
		connectThread = new Thread(new ConnectTask(this, host, port));
		connectThread.start();
	}

	public final void send(DataPacket packet) {
		sendQueue.enqueue(packet);
	}

	/**
	 * 
	 * Writes and encrypts a packet to the output stream.
	 * 
	 * @param packet the packet to be written.
	 * 
	 */
	private synchronized void writePacket(DataPacket packet) {
		try {

			byte[] packetData = packet.toBytes();

			// Encrypt the packet type if encryption is enabled.
			if (encrypted) {
				output.writeByte(encrypt(packet.type));
			} else {
				output.writeByte(packet.type);
			}

			if (packetData != null) {

				// Encrypt the packet data length if encryption is enabled.
				int length = packetData.length;
				if (encrypted) {
					// High then low length byte, each using one key byte. An encrypted packet with
					// n data bytes advances the key by n + 3.
					output.writeByte(encrypt((byte) (length >> 8)));

					length = encrypt((byte) length);
					output.writeByte(length);
				} else {
					output.writeShort(length);
				}

				// Encrypt each byte of the packet data if encryption is
				// enabled.
				if (encrypted) {
					for (int i = 0; i < packetData.length; i++) {
						// Encrypts packetData in place, so the array from toBytes holds ciphertext
						// afterwards.
						packetData[i] = encrypt(packetData[i]);
					}
				}

				// Write the packet data to the output stream.
				output.write(packetData);
				bytesSent += 5 + packetData.length;
			} else {

				// Write zero length if there is no packet data.
				output.writeShort(0);
				bytesSent += 5;
			}

			output.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * Applies a simple XOR encryption to the given byte.
	 * 
	 * @param value The byte to be encrypted.
	 * 
	 * @return The encrypted value.
	 */
	private byte encrypt(byte value) {
		// xorKey must be set whenever encrypted is true. The index wraps at the key length: with a
		// 4-byte key, index 3 uses key[3], then becomes 4 and wraps to 0.
		int keyByte = xorKey[writeKeyIndex++] & 0xFF;
		value = (byte) ((value & 0xFF) ^ keyByte);
		if (writeKeyIndex >= xorKey.length) {
			writeKeyIndex %= xorKey.length;
		}

		return value;
	}

	public final void disconnect() {
		close();
	}

	private void close() {
		// Drops the key and resets both indices, so the next session starts at key offset 0 on
		// both sides.
		xorKey = null;
		readKeyIndex = 0;
		writeKeyIndex = 0;
		connected = false;
		connecting = false;
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
			if (input != null) {
				input.close();
				input = null;
			}
			readThread = null;
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static SocketConnection getSocket(NetworkConnection connection) {
		return connection.socket;
	}

	static void setSocket(NetworkConnection connection, SocketConnection socket) {
		connection.socket = socket;
	}

	static void setOutput(NetworkConnection connection, DataOutputStream output) {
		connection.output = output;
	}

	static PacketPump getSendQueue(NetworkConnection connection) {
		return connection.sendQueue;
	}

	static void sendPacket(NetworkConnection connection, DataPacket packet) {
		connection.writePacket(packet);
	}

	static void closeConnection(NetworkConnection connection) {
		connection.close();
	}

	/**
	 * 
	 * Decrypts a received byte with the XOR key, using the read-side key index.
	 * 
	 * @param value The byte to be decrypted.
	 * 
	 * @return The decrypted value.
	 */
	static byte decrypt(NetworkConnection connection, byte value) {
		// Uses its own readKeyIndex, so incoming bytes track the key independently of outgoing
		// ones.
		value = (byte) (connection.xorKey[connection.readKeyIndex++] & 0xFF ^ value & 0xFF);
		if (connection.readKeyIndex >= connection.xorKey.length) {
			connection.readKeyIndex %= connection.xorKey.length;
		}
		return value;
	}

}
