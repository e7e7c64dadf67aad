/*
 * Builds and sends card-game packets to the server. Each send method creates a DataPacket with its
 * own type byte, writes the room and table bytes and a payload, and then calls sendPacket, which
 * sends the packet and closes it. Write failures are swallowed, so a packet that was cut short is
 * still sent. The packet being built lives in one field, so building and sending must stay within
 * a single method.
 */
package com;

public final class ProtocolSender {
    private NetworkConnection connection = NetworkConnection.getInstance();
    private DataPacket packet;

    public static ProtocolSender getInstance()
    {
        // Created on the first call.
        if(instance == null)
            instance = new ProtocolSender();
        return instance;
    }

    private void sendPacket()
    {
        connection.send(packet);
        packet.close();
    }

    public final void sendDiscard(byte room, byte table, byte cardId)
    {
        packet = new DataPacket((byte)21);
        try
        {
            packet.getStream().writeByte(room);
            packet.getStream().writeByte(table);
            packet.getStream().writeByte(cardId);
        }
        catch(Exception exception) { }
        sendPacket();
    }

    public final void sendDrawRequest(byte room, byte table)
    {
        packet = new DataPacket((byte)63);
        try
        {
            packet.getStream().writeByte(room);
            packet.getStream().writeByte(table);
        }
        catch(Exception exception) { }
        sendPacket();
    }

    public final void sendDeclaration(byte b1, byte b2, int ai[], byte byte0)
    {
        packet = new DataPacket((byte)64);
        try
        {
            packet.getStream().writeByte(b1);
            packet.getStream().writeByte(b2);
            // b1 is written first and then reused as the loop counter. Each int is written as its
            // low byte.
            for(b1 = 0; b1 < ai.length; b1++)
                packet.getStream().writeByte(ai[b1]);

            packet.getStream().writeByte(byte0);
        }
        catch(Exception exception) { }
        sendPacket();
    }

    public final void sendHand(int map, int region, Card cards[])
    {
        packet = new DataPacket((byte)65);
        try
        {
            packet.getStream().writeByte(map);
            packet.getStream().writeByte(region);
            // a -1 byte closes each run of cards of the same kind
            int currentGroup = -1;
            // Only the first ten cards are read. Groups 1,1,0,2,2,3,0 with ids a to g write a b -1
            // d e -1 f -1. A run still open at the tenth card gets no closing -1.
            for(int i = 0; i < 10; i++)
                if(cards[i].group != 0)
                {
                    if(cards[i].group != currentGroup && currentGroup != -1)
                    {
                        System.out.println(i + ": " + -1);
                        packet.getStream().writeByte(-1);
                    }
                    currentGroup = cards[i].group;
                    // Each written byte is also printed to standard output with its card index.
                    System.out.println(i + ": " + cards[i].id);
                    packet.getStream().writeByte(cards[i].id);
                } else
                if(currentGroup != -1)
                {
                    System.out.println(i + ": " + -1);
                    packet.getStream().writeByte(-1);
                    currentGroup = -1;
                }

        }
        catch(Exception exception) { }
        sendPacket();
    }

    public final void sendCardArray(byte b1, byte b2, int ai[])
    {
        packet = new DataPacket((byte)67);
        try
        {
            packet.getStream().writeByte(b1);
            packet.getStream().writeByte(b2);
            for(b1 = 0; b1 < ai.length; b1++)
                if(ai[b1] != -1)
                    packet.getStream().writeByte(ai[b1]);

        }
        catch(Exception exception) { }
        sendPacket();
    }

    public final void sendPoints(byte b1, byte b2, int ai[], int i)
    {
        packet = new DataPacket((byte)68);
        try
        {
            packet.getStream().writeByte(b1);
            packet.getStream().writeByte(b2);
            packet.getStream().writeByte(i);
            // Values stop after the fifth one or at the first -1. An array shorter than five with
            // no -1 ends the loop with an exception, and the bytes written so far are still sent.
            for(b1 = 0; b1 < 5 && ai[b1] != -1; b1++)
                packet.getStream().writeByte(ai[b1]);

        }
        catch(Exception exception) { }
        sendPacket();
    }

    private static ProtocolSender instance;
}
