/*
 * Holds one network message: a type byte plus either a buffer being written for sending or a
 * received byte array being read. The constructor used decides which side exists, and the other
 * side's streams stay null. So toBytes and the output getters apply only to packets built with
 * DataPacket(byte), and the input getters only to received ones.
 */
package com;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataPacket {

	public byte type;

	private ByteArrayOutputStream outBuffer = null;

	private DataOutputStream outStream = null;

	private ByteArrayInputStream inBuffer = null;

	private DataInputStream inStream = null;

	public DataPacket() {
	}

	public DataPacket(byte type) {
		this.type = type;
		this.outBuffer = new ByteArrayOutputStream();
		this.outStream = new DataOutputStream(this.outBuffer);
	}

	DataPacket(byte type, byte[] data) {
		this.type = type;
		this.payload = data;
		this.inBuffer = new ByteArrayInputStream(data);
		this.inStream = new DataInputStream(this.inBuffer);
	}

	/**
	 * The received payload as it came from the wire (GameData caches downloaded tables with it).
	 */
	private byte[] payload;

	final byte[] payload() {
		return this.payload;
	}

	/**
	 * Returns a copy of everything written so far; on a received packet there is no buffer and
	 * this throws NullPointerException.
	 */
	public final byte[] toBytes() {
		return this.outBuffer.toByteArray();
	}

	public final DataInputStream input() {
		return this.inStream;
	}

	public final DataOutputStream getOutputStream() {
		return this.outStream;
	}

	// Other names the callers use for the same two streams.
	public final DataInputStream reader() { return input(); }

	public final DataInputStream readStream() { return input(); }

	public final DataInputStream getInput() { return input(); }

	public final DataOutputStream getStream() { return getOutputStream(); }

	public final DataOutputStream output() { return getOutputStream(); }

	public final DataOutputStream stream() { return getOutputStream(); }

	public final DataOutputStream writeStream() { return getOutputStream(); }

	/**
	 * Closes whichever streams exist. An IOException is swallowed, and if closing the input fails,
	 * the output stream is left open.
	 */
	public final void close() {
		try {
			if (this.inStream != null) {
				this.inStream.close();
			}

			if (this.outStream == null) {
				return;
			}

			this.outStream.close();
		} catch (IOException ex) {
			return;
		}
	}
}
