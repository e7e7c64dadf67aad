package com;

import java.io.IOException;

/**
 * Cung cấp phương thức gửi dạng dữ liệu cho máy chủ. Mọi dữ liệu đều qua
 * buffer.
 */
public final class ServerRequests {

    /**
     * NetworkConnection lấy từ `getInstance`.
     */
    private NetworkConnection connection = NetworkConnection.getInstance();
    /**
     * Created on the first getInstance call, without any locking.
     */
    private static ServerRequests instance;

    public static ServerRequests getInstance() {
        if (instance == null) {
            instance = new ServerRequests();
        }
        return instance;
    }
    /**
     * Gói tin đang được soạn để gửi cho máy chủ.
     */
    private DataPacket pendingMessage;

    /**
     * Gửi gói tin đang soạn rồi đóng nó.
     */
    private void sendPending() {
        connection.send(pendingMessage);
        pendingMessage.close();
    }

    /**
     * Gửi gói tin ( p = 6 ).
     */
    public final void requestRoomList() {
        pendingMessage = new DataPacket((byte) 6);
        sendPending();

    }

    /**
     * Gửi gói tin kèm một byte ( p = 7 ).
     */
    public final void requestTableList(byte roomId) {
        pendingMessage = new DataPacket((byte) 7);
        // A write failure is swallowed and the packet is still sent.
        try {
            pendingMessage.getStream().writeByte(roomId);
        } catch (IOException ex) {
        }
        sendPending();

    }

	public final void sendPlayerCount(byte roomId, byte tableId, int playerCount) {
		// Packet 56 carries roomId, tableId and playerCount, each written with writeByte.
		pendingMessage = new DataPacket((byte) 56);
		try {
			pendingMessage.getStream().writeByte(roomId);
			pendingMessage.getStream().writeByte(tableId);
			pendingMessage.getStream().writeByte(playerCount);

		} catch (Exception ex) {
		}
		sendPending();
	}

	/**
	 * Xin vào một bàn, kèm mật khẩu của bàn (p = 8).
	 */
	public final void requestJoinTable(byte roomId, byte tableId, String password) {
		pendingMessage = new DataPacket((byte) 8);
		try {
			pendingMessage.getStream().writeByte(roomId);
			pendingMessage.getStream().writeByte(tableId);
			pendingMessage.getStream().writeUTF(password);
		} catch (IOException ex) {
		}
		sendPending();
	}

	/**
	 * Tự tìm bàn chơi (p = 28).
	 */
	public final void requestQuickTable() {
		pendingMessage = new DataPacket((byte) 28);
		sendPending();
	}

	/**
	 * Gửi tin nhắn về bảng xếp hạng của người chơi về sức mạnh (m = 30).
	 */
	public final void requestStrongestList(int page) {
		System.out.println("do strongest list");
		pendingMessage = new DataPacket((byte) 30);
		try {
			// The page number is written as a single byte.
			pendingMessage.getStream().writeByte(page);
		} catch (IOException ex) {
		}
		sendPending();
	}

	/**
	 * Gửi gói tin (p = -18).
	 */
	public final void requestFriendList() {
		// The friend-list request has no payload.
		pendingMessage = new DataPacket((byte)-18);
		sendPending();
	}

	/**
	 * Gửi tin nhắn về bảng xếp hạng của người chơi về tiền tài (m = 31).
	 */
	public final void requestRichestList(int page) {
		System.out.println("do richest list");
		pendingMessage = new DataPacket((byte) 31);
		try {
			pendingMessage.getStream().writeByte(page);
		} catch (IOException ex) {
		}
		sendPending();
	}
}
