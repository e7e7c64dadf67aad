/*
 * Builds the farm game's client requests and sends them to the server through one lazily created
 * instance. Each request method puts a new DataPacket with its own command byte into the shared
 * packet field and writes its payload to the packet's output stream. It then calls sendPacket,
 * which hands the packet to the NetworkConnection session and closes it. Payload write exceptions
 * are caught and discarded, so the packet is still sent with whatever was written. The two
 * purchase methods first compare the price with the local player's coins; when the coins fall
 * short they show a message and send nothing.
 */
package com;

import java.io.IOException;

import main.GameCanvas;
import main.GameMidlet;

public final class FarmNetwork {
	/**
	 * Taken from NetworkConnection's shared instance when this object is created; every packet
	 * goes out through it.
	 */
	private NetworkConnection session = NetworkConnection.getInstance();
	/**
	 * Holds only the request being built; each method overwrites it before sendPacket reads it.
	 */
	private DataPacket packet;
	private static FarmNetwork instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static FarmNetwork getInstance() {
		if (instance == null) instance = new FarmNetwork();
		return instance;
	}
	
	public final void requestFarm() {
		this.packet = new DataPacket((byte) 51);
		this.sendPacket();
	}

	public final void requestCropInfo(short cropId) {
		this.packet = new DataPacket((byte) 54);

		try {
			// The payload is the crop id as two bytes.
			this.packet.getOutputStream().writeShort(cropId);
		} catch (Exception ex) {
		}

		this.sendPacket();
		// Shown after the send; the farm data and farm info requests show the same loading text.
		GameCanvas.showMessage("Đang lấy dữ liệu nông trại...");
	}
	
	// ========== GỬI MESSAGE & DISPLAY =========
	public final void requestFarmData() {
		this.packet = new DataPacket((byte) 55);
		this.sendPacket();
		GameCanvas.showMessage("Đang lấy dữ liệu nông trại...");
	}
	
	public final void requestFarmInfo() {
		this.packet = new DataPacket((byte) 56);
		this.sendPacket();
		GameCanvas.showMessage("Đang lấy dữ liệu nông trại...");
	}

	public final void requestLeave() {
		this.packet = new DataPacket((byte) 60);
		this.sendPacket();
	}

	public final void requestEnterFarm(int targetId) {
		System.out.println("do join");
		this.packet = new DataPacket((byte) 61);

		try {
			// The payload is the target id as four bytes.
			this.packet.getOutputStream().writeInt(targetId);
		} catch (Exception ex) {
		}

		this.sendPacket();
	}
	
	public final void sendBuyItem(short itemId, byte amount, int currency, int cost) {
		// currency indexes the local player's coins; for example, a cost of 50 against 30 coins
		// shows the message and sends nothing.
		if (cost > GameMidlet.localPlayer.coins[currency]) {
			GameCanvas.showMessage("Bạn không đủ tiền");
			return;
		}
		this.packet = new DataPacket((byte) 62);
		try {
			// writeByte keeps only the low eight bits, so the item id, amount and currency each go
			// out as one byte; the cost itself is not sent.
			this.packet.getOutputStream().writeByte(itemId);
			this.packet.getOutputStream().writeByte(amount);
			this.packet.getOutputStream().writeByte(currency);
		} catch (IOException ioe) {}
		
		this.sendPacket();
		// Menus close only when the request was actually sent.
		GameCanvas.closeMenus();
	}

	public final void requestSellAllProducts() {
		this.packet = new DataPacket((byte) 63);
		this.sendPacket();
	}
	
	//========== HÀNH ĐỘNG =========
	public final void setCrop(int farmId, int plotIndex, int cropId) {
		// Wire layout is an int farm id followed by two bytes.
		this.packet = new DataPacket((byte) 64);

		try {
			this.packet.getOutputStream().writeInt(farmId);
			this.packet.getOutputStream().writeByte(plotIndex);
			this.packet.getOutputStream().writeByte(cropId);
		} catch (IOException ioe) {
		}

		this.sendPacket();
	}
	
	public final void useItem(int farmId, int targetId, int itemId) {
		MathUtil.log("do using item: " + itemId);
		this.packet = new DataPacket((byte) 65);

		try {
			this.packet.getOutputStream().writeInt(farmId);
			// Same layout as setCrop: the int farm id, then the target and the item as one byte
			// each.
			this.packet.getOutputStream().writeByte(targetId);
			this.packet.getOutputStream().writeByte(itemId);
		} catch (IOException ioe) {
		};

		this.sendPacket();
	}
	
	public final void harvest(int farmId, int plotIndex) {
		this.packet = new DataPacket((byte) 66);

		try {
			this.packet.getOutputStream().writeInt(farmId);
			// The payload is the farm id followed by one byte for the plot.
			this.packet.getOutputStream().writeByte(plotIndex);
		} catch (IOException ioe) {
		}
		this.sendPacket();
	}
	
	public final void sendOpenLandRequest(int farmId, int currency) {
		MathUtil.log("do open land: " + currency);
		this.packet = new DataPacket((byte) 70);

		try {
			this.packet.getOutputStream().writeInt(farmId);
			// The currency goes out as one byte after the farm id.
			this.packet.getOutputStream().writeByte(currency);
		} catch (Exception ex) {
		}

		this.sendPacket();
	}
	
	public final void requestLandPrice(int farmId) {
		MathUtil.log("do priceXu plant");
		this.packet = new DataPacket((byte) 69);

		try {
			this.packet.getOutputStream().writeInt(farmId);
		} catch (Exception ex) {
		}

		this.sendPacket();
	}
	
	public final void collectProduct(int farmId, int animalId) {
		MathUtil.log("do harvest animal");
		this.packet = new DataPacket((byte) 74);

		try {
			this.packet.getOutputStream().writeInt(farmId);
			this.packet.getOutputStream().writeByte(animalId);
		} catch (Exception ex) {
		}

		this.sendPacket();
	}
	
	/**
	 * The byte value goes out as one byte after the int farm id.
	 */
	public final void sellAnimal(int farmId, byte animalId) {
		MathUtil.log("do sell animal");
		this.packet = new DataPacket((byte) 73);

		try {
			this.packet.getOutputStream().writeInt(farmId);
			this.packet.getOutputStream().writeByte(animalId);
		} catch (Exception ex) {
		}

		this.sendPacket();
	}
	
	public final void buyAnimal(AnimalInfo animal, int currencyType) {
		MathUtil.log("do buy animal");
		// Menus close before the coin check, so they are gone even when the purchase is refused.
		GameCanvas.closeMenus();
		// Prices are indexed by currency minus one, so currency 1 compares against prices[0];
		// currency must be at least 1.
		if (GameMidlet.localPlayer.coins[currencyType] < animal.prices[currencyType - 1]) {
			GameCanvas.showMessage("Bạn không đủ tiền");
			return;
		}
		this.packet = new DataPacket((byte) 71);

		try {
			// Only the animal's kind and the currency are sent, not the price.
			this.packet.getOutputStream().writeByte(animal.kind);
			this.packet.getOutputStream().writeByte(currencyType);
		} catch (Exception ex) {
		}

		this.sendPacket();
	}

	private void sendPacket() {
		// The packet is closed right after it is sent, so each DataPacket serves exactly one
		// request.
		this.session.send(this.packet);
		this.packet.close();
	}
	
	public final void requestAnimalPrice(int farmId, int animalId) {
		MathUtil.log("do request priceXu animal");
		this.packet = new DataPacket((byte) 72);

		try {
			this.packet.getOutputStream().writeInt(farmId);
			this.packet.getOutputStream().writeByte(animalId);
		} catch (Exception ex) {
		}

		this.sendPacket();
	}

	public final void sendTransMoney(int amount, int toFarm) {
		MathUtil.log("do trans money");
		this.packet = new DataPacket((byte) 75);

		try {
			// The amount is written as a four-byte int, and the destination as one byte.
			this.packet.getOutputStream().writeInt(amount);
			this.packet.getOutputStream().writeByte(toFarm);
		} catch (Exception ex) {
		}

		this.sendPacket();
	}
}
