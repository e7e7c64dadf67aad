/*
 * Opens a socket for a NetworkConnection on its own thread while a separate timeout thread runs
 * alongside. On success it stores the socket and both data streams in the connection, starts the
 * send-queue and packet-reader threads, and queues an opening packet of type -27. On failure it
 * waits half a second and stops quietly if the static timedOut flag was set in the meantime.
 * Otherwise it disconnects and shows a failure message, but only when a listener is attached.
 */
package com;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class ConnectTask
  implements Runnable
{
  final NetworkConnection connection;
  private final String host;
  private final int port;
  
  ConnectTask(NetworkConnection connection, String host, int port)
  {
    this.connection = connection;
    this.host = host;
    this.port = port;
  }
  
  public final void run()
  {
    // Cleared before each attempt, because the failure path below reads it to decide whether to
    // report the error.
    NetworkConnection.timedOut = false;
    System.out.println("Connect: " + host + ":" + port);
    new Thread(new ConnectionTimeoutTask(this)).start();
    
    connection.connecting = true;
    // The blocking open runs at the lowest thread priority, 1.
    Thread.currentThread().setPriority(1);
    connection.connected = true;
    try {
      NetworkConnection.setSocket(connection, (SocketConnection)Connector.open("socket://" + host + ":" + port));
      NetworkConnection.setOutput(connection, NetworkConnection.getSocket(connection).openDataOutputStream());
      connection.input = NetworkConnection.getSocket(connection).openDataInputStream();
      
      // Both streams exist before either worker thread starts, and connecting stays true until the
      // opening packet has been queued.
      new Thread(NetworkConnection.getSendQueue(connection)).start();
      connection.readThread = new Thread(new PacketReader(connection));
      connection.readThread.start();
      NetworkConnection.sendPacket(connection, new DataPacket((byte)-27));
      connection.connecting = false;
    } catch (Exception ex) {
      // The pause gives timedOut time to be set before it is read; when it is set, this attempt
      // reports nothing.
      try {
        Thread.sleep(500L);
      } catch (InterruptedException interrupted) {}
      
      if (NetworkConnection.timedOut) {
        return;
      }
      System.out.println("cannot connect to " + host + ":" + port);
      if (connection.listener != null) {
        connection.disconnect();
        main.GameCanvas.showMessage("Kết nối thất bại. Xin kiểm tra kết nối, chọn thành phố khác hoặc cập nhật lại danh sách Thành Phố.");
      }
    }
  }
}
