package com;

/**
 * Requests of the board games (cờ tướng, caro) and of surrendering. Each request starts with the
 * room and the table (TableScene.roomId, tableId); its id is the id of the reply the server
 * sends for it (GamePacketHandler).
 */
public final class PacketSender {
    private NetworkConnection connection = NetworkConnection.getInstance();
    private DataPacket packet;
    private static PacketSender instance;

    public static PacketSender getInstance()
    {
        if(instance == null)
            instance = new PacketSender();
        return instance;
    }

    /**
     * The packet is closed right after sending, so it is never reused.
     */
    private void sendPacket()
    {
        connection.send(packet);
        packet.close();
    }

    /**
     * "Xin thua": gives up the running game (27; 27 comes back with the loser's id).
     */
    public final void sendSurrender(byte room, byte table)
    {
        packet = new DataPacket((byte)27);
        try
        {
            packet.getOutputStream().writeByte(room);
            packet.getOutputStream().writeByte(table);
        }
        catch(Exception exception) { }
        sendPacket();
    }

    /**
     * A move (21; echoed to both players as 21): the caro cell as column, row, or the cờ tướng
     * move as from-cell, to-cell.
     */
    public final void sendMove(byte room, byte table, byte first, byte second)
    {
        packet = new DataPacket((byte)21);
        try
        {
            packet.getOutputStream().writeByte(room);
            packet.getOutputStream().writeByte(table);
            packet.getOutputStream().writeByte(first);
            packet.getOutputStream().writeByte(second);
        }
        catch(Exception exception) { }
        sendPacket();
    }

    /**
     * The move that ends the game (22; 22 comes back with the winner's id and the move). Caro sends
     * the first stone and the direction of the five, then the stone played; cờ tướng sends
     * 6, 10, 1, 0, then its from-cell and to-cell.
     */
    public final void sendWinningMove(byte room, byte table, int startX, int startY, int stepX, int stepY, int first, int second)
    {
        packet = new DataPacket((byte)22);
        try
        {
            packet.getOutputStream().writeByte(room);
            packet.getOutputStream().writeByte(table);
            packet.getOutputStream().writeByte(startX);
            packet.getOutputStream().writeByte(startY);
            packet.getOutputStream().writeByte(stepX);
            packet.getOutputStream().writeByte(stepY);
            packet.getOutputStream().writeByte(first);
            packet.getOutputStream().writeByte(second);
        }
        catch(Exception exception) { }
        sendPacket();
    }

    /**
     * Answer to the opponent's draw offer (24): 25 accepts (25 "Ván hòa." comes back), 26 refuses
     * (the opponent gets 26 "Đối thủ không đồng ý").
     */
    public final void sendDrawAnswer(byte room, byte table, boolean accept)
    {
        packet = new DataPacket(accept ? (byte)25 : (byte)26);
        try
        {
            packet.getOutputStream().writeByte(room);
            packet.getOutputStream().writeByte(table);
        }
        catch(Exception exception) { }
        sendPacket();
    }
}
