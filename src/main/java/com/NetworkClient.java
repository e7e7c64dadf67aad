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
     * Each packet is closed after sending, so every request builds a new DataPacket.
     */
    public final void send() {
        this.connection.send(this.packet);
        this.packet.close();
    }

    /**
     * Type 21 layout: roomId, tableId, one length byte, then the raw bytes.
     */
    public final void playCards(byte roomId, byte tableId, byte[] data) {
        this.packet = new DataPacket((byte) 21);
        try {
            this.packet.stream().writeByte(roomId);
            this.packet.stream().writeByte(tableId);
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

    public final void passTurn(byte roomId, byte tableId) {
        // Type 49 carries only the room and table bytes.
        this.packet = new DataPacket((byte) 49);
        try {
            this.packet.stream().writeByte(roomId);
            this.packet.stream().writeByte(tableId);
        } catch (Exception e) {
        }
        send();
    }
}
