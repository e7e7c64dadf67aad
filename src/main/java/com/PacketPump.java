/*
 * Sends packets for a NetworkConnection in the background. enqueue appends packets, and run loops
 * while the connection is marked connected, polling every 10 ms. It sends the queue front to back
 * through NetworkConnection.sendPacket, but only once the connection is marked encrypted; until
 * then packets wait. Any exception other than an interrupted sleep ends the loop after a stack
 * trace.
 */
package com;

import java.util.Vector;

final class PacketPump implements Runnable
{
    private final Vector queue = new Vector();
    private NetworkConnection owner;

    public PacketPump(NetworkConnection connection)
    {
        owner = connection;
    }

    public final void enqueue(DataPacket packet)
    {
        queue.addElement(packet);
    }

    /**
     * Drops every packet still waiting, so nothing queued for an earlier connection goes out on
     * the next one.
     */
    public final void clear()
    {
        queue.removeAllElements();
    }

    public final void run()
    {
        try
        {
            while (owner.connected)
            {
                if (owner.encrypted)
                {
                    // Each packet is taken off the front before it is sent, so sending keeps the
                    // order in which packets were queued.
                    while (queue.size() > 0)
                    {
                        DataPacket packet = (DataPacket)queue.elementAt(0);
                        queue.removeElementAt(0);
                        NetworkConnection.sendPacket(owner, packet);
                    }
                }
                try
                {
                    Thread.sleep(10L);
                }
                catch (InterruptedException ex)
                {
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
