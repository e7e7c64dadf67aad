/*
 * Sends client requests to the server through the shared NetworkConnection. Each request method
 * puts a new DataPacket of a fixed type into the packet field, writes its arguments and calls
 * flush, which sends and then closes that packet. Write errors are ignored, so a packet is sent
 * even if its body is incomplete. The data-fetching requests also show a waiting message after
 * sending.
 */
package com;

import main.GameMidlet;

public final class ServerRequestSender {

	private NetworkConnection connection = NetworkConnection.getInstance();

	private DataPacket packet;

	private static ServerRequestSender instance;

	public static ServerRequestSender getInstance() {
		if (instance == null)
			instance = new ServerRequestSender();
		return instance;
	}

	/**
	 * Sends the current packet, then closes its streams; the next request replaces the packet.
	 */
	private void flush() {
		this.connection.send(this.packet);
		this.packet.close();
	}

	public final void requestManifest() {
		this.packet = new DataPacket((byte) -11);
		flush();
	}

	public final void requestImage(short imageId) {
		this.packet = new DataPacket((byte) -14);
		try {
			this.packet.getOutputStream().writeShort(imageId);
		} catch (Exception ex) {
		}

		this.flush();
		main.GameCanvas.showWaiting("Đang cập nhật dữ liệu..");
	}

	public final void requestFrameTable() {
		System.out.println("do get img");
		this.packet = new DataPacket((byte) -15);
		this.flush();
		main.GameCanvas.showWaiting("Đang cập nhật dữ liệu..");
	}

	public final void requestItemTable() {
		System.out.println("do get part");
		this.packet = new DataPacket((byte) -16);
		this.flush();
		main.GameCanvas.showWaiting("Đang cập nhật dữ liệu..");
	}

	public final void requestShopItems() {
		System.out.println("do get item info");
		this.packet = new DataPacket((byte) -37);
		this.flush();
		main.GameCanvas.showWaiting("Đang cập nhật dữ liệu..");
	}

	public final void sendItemTypeMapRequest() {
		System.out.println("do map item type");
		this.packet = new DataPacket((byte) -40);
		this.flush();
	}

	public final void sendItemMapRequest() {
		System.out.println("do map item");
		this.packet = new DataPacket((byte) -41);
		this.flush();
	}

	/**
	 * Sent only when GameMidlet.currentService is 9.
	 */
	public final void sendParkStatus(int value) {
		if (GameMidlet.currentService != 9) {
				return;
		}

		this.packet = new DataPacket((byte) 57);

		try {
			this.packet.getOutputStream().writeByte(value);
		} catch (Exception ex) {
		}

		this.flush();
	}

	/**
	 * The body is the item id as 2 bytes followed by the currency as 1 byte; only the low 16 bits
	 * of the id and the low 8 bits of the currency are written.
	 */
	public final void requestItemPurchase(int itemId, int currency) {
		this.packet = new DataPacket((byte) -24);

		try {
			this.packet.getOutputStream().writeShort(itemId);
			this.packet.getOutputStream().writeByte(currency);
		} catch (Exception ex) {
		}

		this.flush();
	}

}
