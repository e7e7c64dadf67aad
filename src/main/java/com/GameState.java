/*
 * Dispatches incoming server packets for the session-wide game state and reacts to a lost
 * connection. handlePacket first tries a fixed set of message types that it handles itself, each
 * of which returns at once except -54. Any other type, and -54 after its confirm is shown, goes to
 * nextHandler when one is installed. Only when no listener is set does it fall back to the -5 and
 * -4 cases, the latter building the local player. The two static list handlers parse ranked player
 * pages into FriendListScreen and re-request page 0 when a non-zero page comes back empty.
 */
package com;

import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Holds one GameFlags object that is handed to every dialog callback this class creates, so those
 * callbacks all work on the same flags.
 */
public final class GameState {

	private GameFlags flags = new GameFlags();
	/**
	 * Created lazily by getInstance and never reset in this class.
	 */
	private static GameState instance;
	/**
	 * Listener installed by the active service. When it is non-null, it receives every packet that
	 * the first switch of handlePacket does not consume, and its presence also gates the service
	 * setup in case -1.
	 */
	public PacketListener nextHandler;

	/**
	 * Returns the single instance, creating it on the first call.
	 */
	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	/**
	 * Tears down session and UI state after the connection drops. It closes any dialog and sets
	 * the current service to 8. Off the login screen it shows an alert with a LogoutCallback; on
	 * the login screen it shows a plain message. It then deactivates the scroll menu, removes all
	 * renderables, closes sound and resets the farm catalogue.
	 */
	public final void onDisconnect() {
		MathUtil.log("dis connect");
		GameCanvas.closeDialog();
		GameMidlet.currentService = 8;
		if (GameCanvas.currentScreen != LoginScreen.instance) {
			GameCanvas.showAlert("M\u1ea5t k\u1ebft n\u1ed1i", new LogoutCallback());
		} else {
			GameCanvas.showMessage("M\u1ea5t k\u1ebft n\u1ed1i.");
		}
		GameCanvas.scrollMenu.active = false;
		GameCanvas.renderables.removeAllElements();
		SoundPlayer.instance.close();
		FarmCatalogue.reset();
	}

	/**
	 * Reads each payload through message.reader() in the exact field order the server writes it,
	 * so any change to the reads must match the wire format. A short or malformed payload raises
	 * IOException, which is caught and printed, leaving whatever state was set before the failure.
	 */
	public final void handlePacket(DataPacket message) {
		GameCanvas.log("SvDisMain   " + message.type);
		try {
			switch (message.type) {
			case -1: {
				// GameMidlet.currentService still holds the previous service until the assignment
				// at the end of this case, so every check below compares against the old value.
				byte serviceId = message.reader().readByte();
				MathUtil.log("on get handler: " + serviceId);
				// When the previous service was 9, this clears the link-offer flag that case -7
				// sets.
				if (GameMidlet.currentService == 9) {
					GameFlags.linkOfferShown = false;
				}
				// handler specific setup only runs while a listener is installed
				if (getInstance().nextHandler != null) {
					switch (serviceId) {
					// Installs the packet router, then joins a park. If service 3 was active, it
					// sends sendJoinPark with 10. A pending ParkScreen target sends 12 when the
					// shop mapId exceeds 3 (mapId 4 gives 12, mapId 3 gives 9) and then clears the
					// target. Otherwise the city map joins its selected park.
					case 9:
						PacketRouter.install();
						if (GameMidlet.currentService == 3) {
							FishingSender.getInstance().sendJoinPark(10, -1);
						} else if (ParkScreen.selectedTarget != -1) {
							if (ItemShop.getInstance().mapId > 3)
								FishingSender.getInstance().sendJoinPark(12, -1);
							else
								FishingSender.getInstance().sendJoinPark(9, -1);
							ParkScreen.selectedTarget = -1;
						} else {
							CityMapScene.getInstance().joinSelectedPark();
						}

						break;
					// With no loaded catalogue (catalogId -1), the farm is requested from the
					// server; otherwise map 26 is loaded and the farm screen is shown directly.
					case 10:
						FarmPacketHandler.install();
						if (FarmCatalogue.catalogId == -1) {
							FarmNetwork.getInstance().requestFarm();
						} else {
							GameCanvas.gameMap.loadMap(26);
							FarmScreen.loadImages();
							FarmScreen.getInstance().onShow();
							GameCanvas.closeDialog();
						}
						break;

					// Re-initialises the room handler before running the action ParkScreen kept
					// pending.
					case 3:
						RoomPacketHandler.init();
						ParkScreen.getInstance().runPendingAction();
						break;
					// With a pending target, it loads that target's shop items, then loads map 57
					// plus the shop's mapId (mapId 2 gives map 59). It also sets local player
					// state 4 and records the park index before showing the shop. Without a
					// target, it returns to the city map.
					case 8:
						ShopPacketHandler.init();
						if (ParkScreen.selectedTarget != -1) {
							ItemShop.getInstance().loadItems(ParkScreen.selectedTarget,
									GameMidlet.localPlayer);
							GameCanvas.gameMap.loadMap(57 + ItemShop.getInstance().mapId);
							GameMidlet.localPlayer.setState(4);
							ItemShop.getInstance().park = ParkScreen.parkIndex;
							GameCanvas.closeDialog();
							ItemShop.getInstance().onShow();
						} else {

							GameCanvas.closeDialog();
							CityMapScene.getInstance().onShow();
						}

						break;
					}
				}
				// Recorded last so the branches above see the previous service. It is set even
				// when no listener is installed and no setup ran.
				GameMidlet.currentService = serviceId;
				return;
			}
			case -6: {
				int senderId = message.reader().readInt();
				String sender = message.reader().readUTF();
				String text = message.reader().readUTF();

				// The unread badge is raised only when the chat screen is not current; the message
				// reaches ChatScreen either way.
				if (GameCanvas.currentScreen != ChatScreen.getInstance())
					GameScreen.badgeCount++;
				ChatScreen.getInstance().receiveMessage(senderId, sender,
						text);
				return;
			}
			case -7: {
				String text = message.reader().readUTF();
				String url = message.reader().readUTF();
				// Both buttons get callbacks sharing this.flags. Chat is deactivated before the
				// dialog, and linkOfferShown stays set until something clears it, such as case -1
				// leaving service 9.
				OpenUrlCallback openUrlCallback = new OpenUrlCallback(
						this.flags, url);
				Vector<MenuItem> yesNo = new Vector<MenuItem>();
				yesNo.addElement(new MenuItem("OK", openUrlCallback));
				yesNo.addElement(new MenuItem("Đóng", new CloseLinkOfferAction(
						this.flags)));
				ChatDialog.getInstance().chatActive = false;
				GameCanvas.showDialog(text, yesNo);
				GameFlags.linkOfferShown = true;
				return;
			}
			case -8: {
				String notice = message.reader().readUTF();

				// Queues the notice text, then registers the ticker.
				ScrollingNotice.getInstance().addMessage(notice);
				ScrollingNotice.getInstance().register();
				return;
			}
			case -9: {
				String text = message.reader().readUTF();
				GameCanvas.showMessage(text);
				return;
			}
			case -10: {
				String text = message.reader().readUTF();
				boolean backToMenu = false;
				// The trailing boolean is optional and is read only if bytes remain, so a payload
				// without it defaults to a plain message.
				if (message.reader().available() > 0)
					backToMenu = message.reader().readBoolean();
				if (backToMenu) {
					GameCanvas.showAlert(text, new ReturnToMenuCallback(this.flags));
				} else {
					GameCanvas.showMessage(text, true);
				}
				return;
			}

			case -18: {
				// Each entry holds an id, a name, a status byte, an item count followed by that
				// many short item codes, and a state byte. A state of -2 marks the friend offline;
				// any other value marks them online. A count of zero still passes an empty list to
				// the screen as list kind 2.
				int friendCount = message.reader().readShort();
				Vector friends = new Vector();
				for (int j = 0; j < friendCount; j++) {
					PlayerAvatar friend = new PlayerAvatar();
					friend.id = message.reader().readInt();
					friend.setName(message.reader().readUTF());
					friend.status = message.reader().readByte();
					int itemCount = message.reader()
							.readByte();
					for (int k = 0; k < itemCount; k++) {
						friend.addItem(new ItemRecord(message
								.reader().readShort()));
					}
					int state = message.reader().readByte();
					friend.online = state != -2;

					ParkScreen.getInstance();
					ParkScreen.applySprite(friend);
					friends.addElement(friend);
				}
				GameCanvas.closeDialog();
				FriendListScreen.getInstance().onListLoaded(2, friends, GameCanvas.currentScreen);
				return;
			}
			case -21: {
				PlayerAvatar farm = new PlayerAvatar();
				farm.id = message.reader().readInt();
				farm.name = message.reader().readUTF();
				ParkScreen.getInstance().showFriendRequest(farm);
				return;
			}
			case -19: {
				PlayerAvatar farmInfo = new PlayerAvatar();
				farmInfo.id = message.reader().readInt();
				farmInfo.name = message.reader().readUTF();
				boolean b = message.reader().readBoolean();
				ParkScreen.getInstance();
				ParkScreen.onFriendResponse(farmInfo, b);
				return;
			}
			case -22: {
				// A player id of -1 carries no stat bytes, so a fresh PlayerStats is passed on.
				// Otherwise seven stat bytes are read in the order shown.
				int playerId = message.reader().readInt();
				PlayerStats stats = new PlayerStats();
				if (playerId != -1) {
					stats.friendliness = message.reader().readByte();
					stats.mischief = message.reader().readByte();
					stats.happiness = message.reader().readByte();
					stats.health = message.reader().readByte();
					stats.style = message.reader().readByte();
					stats.levelPercent = message.reader().readByte();
					stats.level = message.reader().readByte();

				}
				ParkScreen.getInstance().onStatsUpdate(playerId, stats);

				GameCanvas.closeDialog();
				return;
			}
			case -35: {
				// The dialog is closed before the outcome: success opens the city map, failure
				// shows a fixed text.
				boolean created = message.reader().readBoolean();
				GameCanvas.closeDialog();
				CharacterCreator.getInstance();
				if (created)
					CityMapScene.getInstance().onShow();
				else {
					GameCanvas.showMessage("T\u1ea1o nh\u00e2n v\u1eadt kh\u00f4ng th\u00e0nh c\u00f4ng.");
				}
				return;
			}
			case -36: {
				int playerId = message.reader().readInt();
				short itemCode = message.reader().readShort();
				ParkScreen.getInstance();
				ParkScreen.removeItem(playerId, itemCode);
				return;
			}
			case -30: {
				String strElse = message.reader().readUTF();
				boolean bool1 = message.reader().readBoolean();
				String str5 = message.reader().readUTF();
				String str6 = message.reader().readUTF();

				GameCanvas.closeDialog();
				if (!bool1) {
					GameCanvas
							.showMessage("Game ID này đã b\u1ecb ng\u01B0\u1eddi khác sử d\u1ee5ng. Xin chọn Game ID khác.");

				} else {
					GameMidlet.sendSms(
							str5 + strElse + " "
									+ LoginScreen.getInstance().pendingCode, "sms://"
									+ str6, new RegisterSubmitCallback(
									this.flags, str5, strElse, str6),
							new RegisterFailedCallback(this.flags));
				}

				return;
			}
			case -33: {
				// Target 1 adds the amount to the local player's money and shows it as a floater
				// at the player's position. Target 2 adds it to coins[2]. Any other target is
				// ignored.
				int loveEnergy = message.reader().readInt();
				byte target = message.reader().readByte();
				if (target == 1) {
					GameCanvas.showFloater(loveEnergy, GameMidlet.localPlayer.posX,
							GameMidlet.localPlayer.posY, -1);
					GameMidlet.localPlayer.setMoney(GameMidlet.localPlayer.getMoney() + loveEnergy);
				} else if (target == 2) {
					GameMidlet.localPlayer.coins[2] += loveEnergy;
				}
				return;
			}

			case 34: {
				// An id of -1 means no fields follow. Otherwise the short after money is read and
				// dropped to keep the stream aligned. A temporary PlayerAvatar turns the
				// experience into level and percent through setExperience for the summary text.
				int id = message.reader().readInt();
				if (id != -1) {
					String name = message.reader().readUTF();
					int money = message.reader().readInt();
					message.reader().readShort();
					int experience = message.reader().readInt();
					int wins = message.reader().readInt();
					int losses = message.reader().readInt();
					int draws = message.reader().readInt();
					int giveUp = message.reader().readInt();
					PlayerAvatar levels = new PlayerAvatar();
					levels.setExperience(experience);
					name = "Tên: " + name + ". " + "Tiền: " + money + "$. "
							+ "Level: " + levels.level + "+" + levels.levelPercent
							+ "%. " + "Thắng" + ": " + wins + ". " + "Thua" + ": "
							+ losses + ". " + "Hòa" + ": " + draws + ". "
							+ "B\u1ecf cu\u1ed9c" + ": " + giveUp;
					GameCanvas.showMessage(name);
					return;
				}
				GameCanvas.showMessage("Kh\u00f4ng th\u1ec3 xem th\u00f4ng tin");
				return;
			}

			case -42: {
				// Records arrive in two passes. The first pass reads count full records with their
				// point lists (bytes in z, x, y order). The second reads one type byte per record
				// in the same order, which is why it indexes the vector. Each record's leading
				// short is read and dropped. Because count is a signed byte, a value of zero or
				// less skips both loops.
				Vector records = new Vector();
				byte count = message.reader().readByte();
				DataRecord record;
				for (int i = 0; i < count; i++) {
					record = new DataRecord();
					message.reader().readShort();
					record.title = message.reader().readUTF();
					record.subtitle = message.reader().readUTF();
					record.description = message.reader().readUTF();
					record.url = message.reader().readUTF();
					record.imageUrl = message.reader().readUTF();
					record.entries = new Vector();
					byte pointCount = message.reader().readByte();
					for (int k = 0; k < pointCount; k++) {
						Point pt = new Point();
						pt.z = message.reader().readByte();
						pt.x = message.reader().readByte();
						pt.y = message.reader().readByte();
						record.entries.addElement(pt);
					}

					records.addElement(record);
				}
				for (int i = 0; i < count; i++) {
					record = (DataRecord) records.elementAt(i);
					record.type = message.reader().readByte();
				}
				Assets.loadRecords(records);
				return;
			}
			case -47: {
				Vector itemList = new Vector();
				// Each item is a code, a wear byte and a label. The list is kept on ParkScreen as
				// pending rather than shown here.
				short itemCount = message.reader().readShort();
				for (int i = 0; i < itemCount; i++) {
					ItemRecord record = new ItemRecord();
					record.code = message.reader().readShort();
					record.wear = message.reader().readByte();
					record.label = message.reader().readUTF();
					itemList.addElement(record);
				}
				ParkScreen.getInstance().setPendingList(itemList);
				return;
			}
			case -48: {
				int playerId = message.reader().readInt();
				short itemCode = message.reader().readShort();
				ParkScreen.getInstance();
				ParkScreen.onItemUpdate(playerId, itemCode);
				return;
			}
			case -49: {
				byte category = message.reader().readByte();
				String title = message.reader().readUTF();
				// codes is passed as null rather than an empty array when count is not positive.
				short[] codes = null;
				short count = message.reader().readShort();
				if (count > 0) {
					codes = new short[count];
					for (int i = 0; i < count; i++) {
						codes[i] = message.reader().readShort();
					}
				}
				ParkScreen.getInstance().showItemList(category, title, codes);
				return;
			}
			case -50: {
				String name = message.reader().readUTF();
				byte soundId = message.reader().readByte();
				SoundPlayer.instance.offerSound(name, soundId);
				return;
			}
			case -51: {
				byte soundId = message.reader().readByte();
				// The sound data is every byte left in the payload after the id.
				byte[] data = new byte[message.reader().available()];
				message.reader().read(data);
				SoundPlayer.instance.addSound(data, soundId);
				return;
			}
			case -52: {
				// The hotline number is stored on the login screen and persisted under the key
				// numSupport. The int after it is read and ignored.
				String numSupport = message.reader().readUTF();
				message.reader().readInt();
				System.out.println("on request number");

				LoginScreen.getInstance().hotline = numSupport;
				MathUtil.saveString("numSupport", numSupport);
				// the "Đang kết nối..." bubble of "Gọi Hotline" has no button: the answer closes it
				GameCanvas.closeDialog();
				return;
			}
			case -53: {
				// Kind 0 asks for confirmation through a callback sharing this.flags; any other
				// kind only shows the text.
				byte kind = message.reader().readByte();
				String text = message.reader().readUTF();
				if (kind == 0)
					GameCanvas.showConfirm(text, new AcceptServerConfirmAction(this.flags));
				else {
					GameCanvas.showMessage(text);
				}
				return;
			}
			case -54: {
				// The first string is the confirm text; the other two are handed to
				// SendMessageAction together with the shared flags.
				String userSmsReceiverr = message.reader().readUTF();
				String di_dong = message.reader().readUTF();
				String txt = message.reader().readUTF();
				GameCanvas.showConfirm(userSmsReceiverr, new SendMessageAction(this.flags,
						di_dong, txt));
				// also handed on to the listener below
				break;
			}
			case -23: {
				// Reads label, value and extra triples until the payload is exhausted, so the
				// entry count is implicit. The screen gets the items and is entered with the
				// current screen passed in, before the dialog closes.
				Vector items = new Vector();
				while (message.reader().available() > 0) {
					TextInfo textInfo = new TextInfo();
					textInfo.label = message.reader().readUTF();
					textInfo.value = message.reader().readUTF();
					textInfo.extra = message.reader().readUTF();

					items.addElement(textInfo);
				}

				RechargeScreen.getInstance().setItems(items);
				RechargeScreen.getInstance().enter(GameCanvas.currentScreen);
				GameCanvas.closeDialog();

				return;
			}
			default:
				break;
			}

			// The fallback switch below runs only when no listener is installed.
			if (this.nextHandler != null) {
				this.nextHandler.handle(message);
				return;
			}

			switch (message.type) {
			case -5: {
				String text = message.reader().readUTF();
				GameCanvas.showMessage(text, true);
				break;
			}
			case -4: {
				// Builds a new local player in wire order. First come the id and item codes; then
				// kind, stats and money, interleaved exactly as read; then coins[2] and style.
				// Last comes a wear byte and label for each inventory item, in the order the items
				// were added. The inventory is replaced before the item loop, so the wear loop
				// covers only these items. The name comes from the login field, not from the
				// packet.
				GameMidlet.localPlayer = new PlayerAvatar();
				GameMidlet.localPlayer.id = message.reader().readInt();
				GameMidlet.localPlayer
						.setName(LoginScreen.getInstance().nameField.getText());
				byte loop = message.reader().readByte();
				GameMidlet.localPlayer.inventory = new Vector();
				ItemRecord record;
				for (int i = 0; i < loop; i++) {
					record = new ItemRecord();
					record.code = message.reader().readShort();
					GameMidlet.localPlayer.addItem(record);
				}
				GameMidlet.localPlayer.kind = message.reader().readByte();
				GameMidlet.localStats.friendliness = message
						.reader().readByte();
				GameMidlet.localStats.mischief = message
						.reader().readByte();
				GameMidlet.localPlayer.setMoney(message.reader().readInt());
				GameMidlet.localStats.happiness = message.reader()
						.readByte();
				GameMidlet.localStats.health = message.reader()
						.readByte();
				GameMidlet.localStats.style = message.reader()
						.readByte();
				GameMidlet.localStats.levelPercent = message.reader()
						.readByte();
				GameMidlet.localStats.level = message.reader()
						.readByte();
				GameMidlet.localPlayer.coins[2] = message.reader()
						.readInt();
				GameMidlet.localPlayer.style = message
						.reader().readByte();
				for (int i = 0; i < GameMidlet.localPlayer.inventory.size(); i++) {
					record = (ItemRecord) GameMidlet.localPlayer.inventory
							.elementAt(i);
					record.wear = message.reader()
							.readByte();
					record.label = message.reader().readUTF();
				}
				GameMidlet.localPlayer.setName(LoginScreen.getInstance().nameField.getText());

				LoginScreen.getInstance().saveCredentials();

				// After credentials are saved and the login is counted, the manifest is requested
				// when Assets.downloadIndex is -1; otherwise the city map opens directly. Settings
				// are loaded in both cases.
				GameCanvas.loginCount++;
				ShopPacketHandler.init();
				if (Assets.downloadIndex == -1) {
					ServerRequestSender.getInstance().requestManifest();
				} else {
					CityMapScene.getInstance().onShow();
				}
				SettingsScreen.getInstance().loadSettings();

				return;
			}
			default:
				return;
			}

		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}

	/**
	 * Each player entry holds an id, name, money and item codes. On map 25 two level bytes follow;
	 * elsewhere an experience int follows, which setExperience converts. The leading byte is the
	 * page number, stored for the current tab at tabIndex / 4 (tabIndex 5 gives slot 1). An empty
	 * non-zero page re-requests page 0 and returns without showing anything, while an empty page 0
	 * is shown as an empty kind 1 list.
	 */
	public static void handleStrongestList(DataPacket msg) {
		try {
			byte b1 = msg.reader().readByte();
			Vector list = new Vector();
			while (msg.reader().available() > 0) {
				PlayerAvatar info = new PlayerAvatar();
				info.id = msg.reader().readInt();
				info.setName(msg.reader().readUTF());
				info.setMoney(msg.reader().readInt());
				info.rank = 0;

				byte b2 = msg.reader().readByte();
				for (int p = 0; p < b2; p++) {
					info.addItem(new ItemRecord(msg.reader().readShort()));
				}

				if (GameMap.currentMap == 25) {
					info.level = msg.reader().readByte();
					info.levelPercent = msg.reader().readByte();

				} else {

					info.setExperience(msg.reader().readInt());
				}
				info.online = true;

				list.addElement(info);
			}
			GameCanvas.closeDialog();
			FriendListScreen screen = FriendListScreen.getInstance();
			screen.friendPageNumbers[screen.tabIndex / 4] = b1;

			if ((list.size() == 0) && (b1 != 0)) {
				ServerRequests.getInstance().requestStrongestList(0);
				return;
			}
			FriendListScreen.getInstance().onListLoaded(1, list, GameCanvas.currentScreen);
			if (GameCanvas.currentScreen != FriendListScreen.getInstance())
				FriendListScreen.getInstance().onShow();

		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}

	/**
	 * Same entry layout and retry rule as handleStrongestList. The page is stored in pageNumbers
	 * at tabIndex / 2 (tabIndex 3 gives slot 1), the retry uses requestRichestList(0), and the
	 * list loads as kind 0.
	 */
	public static void handleRichestList(DataPacket msg) {
		try {
			byte b1 = msg.reader().readByte();
			Vector list = new Vector();
			while (msg.reader().available() > 0) {
				PlayerAvatar info = new PlayerAvatar();

				info.id = msg.reader().readInt();
				info.setName(msg.reader().readUTF());
				info.setMoney(msg.reader().readInt());
				info.rank = 0;

				byte b2 = msg.reader().readByte();
				for (int p = 0; p < b2; p++) {
					info.addItem(new ItemRecord(msg.reader().readShort()));
				}

				if (GameMap.currentMap == 25) {
					info.level = msg.reader().readByte();
					info.levelPercent = msg.reader().readByte();
				} else {

					info.setExperience(msg.reader().readInt());
				}
				info.online = true;

				list.addElement(info);
			}
			GameCanvas.closeDialog();
			FriendListScreen screen = FriendListScreen.getInstance();
			screen.pageNumbers[screen.tabIndex / 2] = b1;

			if ((list.size() == 0) && (b1 != 0)) {
				ServerRequests.getInstance().requestRichestList(0);
				return;
			}

			FriendListScreen.getInstance().onListLoaded(0, list, GameCanvas.currentScreen);

			if (GameCanvas.currentScreen != FriendListScreen.getInstance())
				FriendListScreen.getInstance().onShow();

		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}
}
