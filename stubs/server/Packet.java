package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Payload builders and readers in the client's encoding (big-endian, writeUTF strings). */
final class Packet {
	private Packet() {
	}

	static final class Out extends DataOutputStream {
		final int cmd;

		Out(int cmd) {
			super(new ByteArrayOutputStream());
			this.cmd = cmd;
		}

		Out b(int v) throws IOException {
			writeByte(v);
			return this;
		}

		Out s(int v) throws IOException {
			writeShort(v);
			return this;
		}

		Out i(int v) throws IOException {
			writeInt(v);
			return this;
		}

		Out z(boolean v) throws IOException {
			writeBoolean(v);
			return this;
		}

		Out u(String v) throws IOException {
			writeUTF(v);
			return this;
		}

		byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	static final class In extends DataInputStream {
		In(byte[] data) {
			super(new ByteArrayInputStream(data));
		}
	}
}
