/*
 * Part of the stand-in for the game's server: payloads in the client's encoding.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Payload builders and readers in the client's encoding (big-endian, writeUTF strings). */
public final class Packet {
	private Packet() {
	}

	public static final class Out extends DataOutputStream {
		final int cmd;

		public Out(int cmd) {
			super(new ByteArrayOutputStream());
			this.cmd = cmd;
		}

		public Out b(int v) throws IOException {
			writeByte(v);
			return this;
		}

		public Out s(int v) throws IOException {
			writeShort(v);
			return this;
		}

		public Out i(int v) throws IOException {
			writeInt(v);
			return this;
		}

		public Out z(boolean v) throws IOException {
			writeBoolean(v);
			return this;
		}

		public Out u(String v) throws IOException {
			writeUTF(v);
			return this;
		}

		byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	public static final class In extends DataInputStream {
		public In(byte[] data) {
			super(new ByteArrayInputStream(data));
		}
	}
}
