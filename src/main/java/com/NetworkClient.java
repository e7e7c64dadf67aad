package com;

public final class NetworkClient {
    private NetworkConnection connection = NetworkConnection.getInstance();
    private static NetworkClient instance;
    DataPacket packet;

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /**
     * Each packet is closed after sending, so every request builds a new Message.
     */
    public final void send() {
        this.connection.send(this.packet);
        this.packet.close();
    }

    /**
     * Type 21 layout: kind, subKind, one length byte, then the raw bytes.
     */
    public final void sendWithData(byte kind, byte subKind, byte[] data) {
        this.packet = new DataPacket((byte) 21);
        try {
            this.packet.stream().writeByte(kind);
            this.packet.stream().writeByte(subKind);
            // Only the low 8 bits of the length are written, so data over 255 bytes gets a wrong
            // length.
            this.packet.stream().writeByte(data.length);
            for (int i = 0; i < data.length; i++) {
                this.packet.stream().write(data[i]);
            }
        } catch (Exception e) {
        }
        send();
    }

    public final void sendRequest(byte kind, byte subKind) {
        // Type 49 carries only the two kind bytes.
        this.packet = new DataPacket((byte) 49);
        try {
            this.packet.stream().writeByte(kind);
            this.packet.stream().writeByte(subKind);
        } catch (Exception e) {
        }
        send();
    }
}
