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
    private NetworkConnection session = NetworkConnection.getInstance();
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
        session.send(pendingMessage);
        pendingMessage.close();
    }

    /**
     * Gửi gói tin ( p = 6 ).
     */
    public final void sendJoinQueue() {
        pendingMessage = new DataPacket((byte) 6);
        sendPending();

    }

    /**
     * Gửi gói tin kèm một byte ( p = 7 ).
     */
    public final void sendByteCommand(byte b) {
        pendingMessage = new DataPacket((byte) 7);
        // A write failure is swallowed and the packet is still sent.
        try {
            pendingMessage.getStream().writeByte(b);
        } catch (IOException ex) {
        }
        sendPending();

    }

	public final void sendMoveRequest(byte col, byte row, int action) {
		// Packet 56 carries col, row and action, each written with writeByte.
		pendingMessage = new DataPacket((byte) 56);
		try {
			pendingMessage.getStream().writeByte(col);
			pendingMessage.getStream().writeByte(row);
			pendingMessage.getStream().writeByte(action);

		} catch (Exception ex) {
		}
		sendPending();
	}

	/**
	 * Gửi tin nhắn trò chuyện (p = 8).
	 */
	public final void sendChatMessage(byte i1, byte i2, String text) {
		pendingMessage = new DataPacket((byte) 8);
		try {
			pendingMessage.getStream().writeByte(i1);
			pendingMessage.getStream().writeByte(i2);
			pendingMessage.getStream().writeUTF(text);
		} catch (IOException ex) {
		}
		sendPending();
	}

	/**
	 * Gửi tin nhắn hủy (p = 28).
	 */
	public final void sendCancel() {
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
	public final void sendHeartbeat() {
		// The heartbeat packet has no payload.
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
