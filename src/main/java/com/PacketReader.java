/*
 * Background loop that reads framed packets from the connection until it disconnects or a read
 * fails. Each frame is a 1-byte type, a 2-byte big-endian length and the payload. Once a key is
 * set, every byte goes through NetworkConnection.decrypt in arrival order. A type -27 packet
 * installs that key and turns decryption on; every other packet is passed to the listener's
 * handlePacket on this thread.
 */
package com;

final class PacketReader implements Runnable {

    PacketReader(NetworkConnection c) {
        this.connection = c;
    }

    public final void run() {
        while (this.connection.isConnected()) {
            try {
                byte code = this.connection.input.readByte();
                if (this.connection.encrypted) {
                    code = NetworkConnection.decrypt(this.connection, code);
                }
                int length;
                // Encrypted length bytes are each decrypted before they are combined, high byte
                // first.
                if (this.connection.encrypted) {
                    byte high = this.connection.input.readByte();
                    byte low = this.connection.input.readByte();
                    length = ((NetworkConnection.decrypt(this.connection, high) & 0xff) << 8) | (NetworkConnection.decrypt(this.connection, low) & 0xff);
                } else {
                    length = this.connection.input.readUnsignedShort();
                }
                byte[] data = new byte[length];
                int total = 0;
                int read = 0;
                // Keeps reading until the payload is full or the stream returns -1. An early end
                // leaves the rest of the buffer zero.
                while (read != -1 && total < length) {
                    read = this.connection.input.read(data, total, length - total);
                    if (read > 0) {
                        total += read;
                    }
                }
                // Counts the payload plus 5 for each packet.
                this.connection.bytesReceived += total + 5;
                if (this.connection.encrypted) {
                    for (int k = 0; k < data.length; k++) {
                        data[k] = NetworkConnection.decrypt(this.connection, data[k]);
                    }
                }
                DataPacket packet = new DataPacket(code, data);
                if (packet.type == -27) {
                    // key exchange: each key byte is chained with the previous one
                    byte keyLen = packet.reader().readByte();
                    this.connection.xorKey = new byte[keyLen];
                    for (int k = 0; k < keyLen; k++) {
                        this.connection.xorKey[k] = packet.reader().readByte();
                    }
                    // Each key byte is XORed with the already-chained byte before it, so a
                    // received 1, 2, 4 becomes 1, 3, 7.
                    for (int k = 0; k < this.connection.xorKey.length - 1; k++) {
                        this.connection.xorKey[k + 1] ^= this.connection.xorKey[k];
                    }
                    this.connection.encrypted = true;
                } else {
                    this.connection.listener.handlePacket(packet);
                }
            } catch (Exception e) {
                // Any exception ends the loop. The listener hears of the loss only if the
                // connection still counted as connected, and the socket is then closed.
                if (this.connection.connected) {
                    if (this.connection.listener != null) {
                        this.connection.listener.onDisconnect();
                    }
                    if (NetworkConnection.getSocket(this.connection) != null) {
                        NetworkConnection.closeConnection(this.connection);
                    }
                }
                return;
            }
        }
    }

    private NetworkConnection connection;
}
