package com;

import java.io.DataOutputStream;

import main.GameMidlet;

/**
 * Single shared sender for the main service: login, service switching, game choice, table
 * requests, character creation, register, private chat, sounds and chest items. Each request
 * builds a new packet with the command id of the reply the client reads for it, writes its fields
 * in the order the server reads them and sends it at once.
 */
public final class MessageSender {
	/**
	 * The connection is fetched once, when the shared instance is first created.
	 */
	private NetworkConnection connection = NetworkConnection.getInstance();
	private DataPacket packet;
	private static MessageSender instance = null;

	/**
	 * Created on first call and reused afterwards.
	 */
	public static MessageSender getInstance() {
		if (instance == null) instance = new MessageSender();
		return instance;
	}

	private DataOutputStream out() {
		return this.packet.getOutputStream();
	}

	private void sendPacket() {
		this.connection.send(this.packet);
		this.packet.close();
	}

	/**
	 * Called right after a connect: drops the packets still queued for an earlier connection, so
	 * the new one starts with the requests made from now on.
	 */
	public final void flush() {
		NetworkConnection.getSendQueue(this.connection).clear();
	}

	// ========== LOGIN =========

	/**
	 * Hash of the stored hotline number; the server answers -52 with the current hotline.
	 */
	public final void sendDeviceId(int hash) {
		this.packet = new DataPacket((byte) -52);
		try {
			out().writeInt(hash);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Answered by -4 (login accepted) or -5 (reason of the refusal).
	 */
	public final void sendLogin(String name, String password, String version) {
		this.packet = new DataPacket((byte) -4);
		try {
			out().writeUTF(name);
			out().writeUTF(password);
			out().writeUTF(version);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Answered by -30 (name, free or taken, SMS prefix and number).
	 */
	public final void register(String name) {
		this.packet = new DataPacket((byte) -30);
		try {
			out().writeUTF(name);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Sends the gender (PlayerAvatar.kind) and the codes of the items worn in the character creator;
	 * answered by -35 (created or not).
	 */
	public final void sendCreateCharacter() {
		this.packet = new DataPacket((byte) -35);
		try {
			out().writeByte(GameMidlet.localPlayer.kind);
			out().writeByte(GameMidlet.localPlayer.inventory.size());
			for (int i = 0; i < GameMidlet.localPlayer.inventory.size(); i++) {
				out().writeShort(((ItemRecord) GameMidlet.localPlayer.inventory.elementAt(i)).code);
			}
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Tells the server about an SMS the player has just sent (register or top-up): the text and
	 * the number it went to.
	 */
	public final void sendMessage(String text, String recipient) {
		this.packet = new DataPacket((byte) -54);
		try {
			out().writeUTF(text);
			out().writeUTF(recipient);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	public final void send(String text, String recipient) {
		sendMessage(text, recipient);
	}

	/**
	 * Information request of one kind (3 other games, 4 forgotten password with the account name,
	 * 5 hotline, 6 game info). The server answers with a -7 link, a -52 hotline or a -53/-9/-10
	 * text. A null argument goes out as an empty text.
	 */
	public final void sendRequest(byte kind, String argument) {
		this.packet = new DataPacket((byte) -2);
		try {
			out().writeByte(kind);
			out().writeUTF(argument == null ? "" : argument);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	public final void send(byte kind, String argument) {
		sendRequest(kind, argument);
	}

	/**
	 * Answer to a -53 confirmation.
	 */
	public final void answerConfirm(int state) {
		this.packet = new DataPacket((byte) -53);
		try {
			out().writeByte(state);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	// ========== SERVICES =========

	/**
	 * Switches to another service (8 city and shops, 9 park, 10 farm, 3 game hall). The server
	 * answers -1 with the service id, and GameState installs that service's handler.
	 */
	public final void switchService(int serviceId) {
		this.packet = new DataPacket((byte) -1);
		try {
			out().writeByte(serviceId);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	public final void sendRequest(int serviceId) {
		switchService(serviceId);
	}

	public final void changeRoom(int serviceId) {
		switchService(serviceId);
	}

	public final void requestScreen(int serviceId) {
		switchService(serviceId);
	}

	public final void sendEvent(int serviceId) {
		switchService(serviceId);
	}

	/**
	 * Picks a game in the game hall (1 Ca ro, 3 Tien len, 5 Co tuong, 7 Phom); answered by 61.
	 */
	public final void chooseGame(int gameType) {
		this.packet = new DataPacket((byte) 61);
		try {
			out().writeByte(gameType);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Asks for the recharge list; answered by -23.
	 */
	public final void requestRechargeList() {
		this.packet = new DataPacket((byte) -23);
		this.sendPacket();
	}

	/**
	 * Runs the action of a map event record (the type byte that came with it in -42).
	 */
	public final void sendRecord(int type) {
		this.packet = new DataPacket((byte) -42);
		try {
			out().writeByte(type);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	// ========== FRIENDS, CHAT, SOUNDS, CHEST =========

	/**
	 * Private chat; the peer receives -6 with the sender's id and name.
	 */
	public final void sendChat(int peerId, String text) {
		this.packet = new DataPacket((byte) -6);
		try {
			out().writeInt(peerId);
			out().writeUTF(text);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	public final void removeFriend(int friendId) {
		this.packet = new DataPacket((byte) -20);
		try {
			out().writeInt(friendId);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Answered by -51 with the sound id and its MIDI bytes.
	 */
	public final void requestSound(byte soundId) {
		this.packet = new DataPacket((byte) -51);
		try {
			out().writeByte(soundId);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Uses (wears or drinks) a chest item; answered by -48 with the player id and the code.
	 */
	public final void useItem(short code, byte amount) {
		this.packet = new DataPacket((byte) -48);
		try {
			out().writeShort(code);
			out().writeByte(amount);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Sells a chest item; the server answers -36 with the player id and the item.
	 */
	public final void sendSellItem(short itemId, int amount) {
		this.packet = new DataPacket((byte) -36);
		try {
			out().writeShort(itemId);
			out().writeByte(amount);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Asks for the own chest (op 0), or to upgrade it (op 1); answered by -47 with the chest list.
	 */
	public final void requestChest(byte op) {
		this.packet = new DataPacket((byte) -47);
		try {
			out().writeByte(op);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	// ========== TABLES (room, table) =========

	/**
	 * Answered by 16 with the player id and the flag.
	 */
	public final void sendReady(byte room, byte table, boolean ready) {
		this.packet = new DataPacket((byte) 16);
		try {
			out().writeByte(room);
			out().writeByte(table);
			out().writeBoolean(ready);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Answered by 20, the deal or the first turn of the game in play.
	 */
	public final void sendStart(byte room, byte table) {
		this.packet = new DataPacket((byte) 20);
		try {
			out().writeByte(room);
			out().writeByte(table);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Table chat; everyone at the table, the sender too, receives 9.
	 */
	public final void sendChat(byte room, byte table, String text) {
		this.packet = new DataPacket((byte) 9);
		try {
			out().writeByte(room);
			out().writeByte(table);
			out().writeUTF(text);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * The others at the table receive 14 with the id that left and the new owner.
	 */
	public final void sendLeaveTable(byte room, byte table) {
		this.packet = new DataPacket((byte) 14);
		try {
			out().writeByte(room);
			out().writeByte(table);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * New stake of the table; answered by 19.
	 */
	public final void sendBet(byte room, byte table, int amount) {
		this.packet = new DataPacket((byte) 19);
		try {
			out().writeByte(room);
			out().writeByte(table);
			out().writeInt(amount);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Kicks a player from the table; answered by 11 with the kicked id.
	 */
	public final void kickPlayer(byte room, byte table, int playerId) {
		this.packet = new DataPacket((byte) 11);
		try {
			out().writeByte(room);
			out().writeByte(table);
			out().writeInt(playerId);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}

	/**
	 * Sets the table password (no reply); players then join it with 8 and the password.
	 */
	public final void setTablePassword(byte room, byte table, String password) {
		this.packet = new DataPacket((byte) 10);
		try {
			out().writeByte(room);
			out().writeByte(table);
			out().writeUTF(password);
		} catch (Exception ex) {
		}
		this.sendPacket();
	}
}
