/*
 * Decodes incoming server packets by type code and passes their fields on to the park, the item
 * shop, the fishing screen or GameState. install creates one router and sets it as GameState's
 * nextHandler, so calling install again registers the same object again. Each case reads its
 * fields from request.reader() in wire order and then returns; unknown types match no case and are
 * ignored. An exception anywhere in handle is caught at the end, so a short or malformed packet
 * stops the remaining reads and no message is shown.
 */
package com;

import java.util.Vector;

import main.GameCanvas;

public final class PacketRouter implements PacketListener {
    private static PacketRouter instance;

    public static void install() {
        if (instance == null) {
            instance = new PacketRouter();
        }
        GameState.getInstance().nextHandler = instance;
    }

    public final void handle(DataPacket request) {
        try {
            switch (request.type) {
                // Kiosk purchase reply: a short result code, then an int only when the code is not
                // -1; for code -1 the value passed on stays 0.
                case -38: {
                    short v = request.reader().readShort();
                    int value = 0;
                    if (v != -1) {
                        value = request.reader().readInt();
                    }
                    ParkScreen.getInstance().onKioskBuyResult(v, value);
                    return;
                }
                case -24: {
                    // Item purchase reply: when the code is not -1, an int id and then a gold byte
                    // follow; for code -1 both are passed as 0.
                    short v = request.reader().readShort();
                    byte gold = 0;
                    int id = 0;
                    if (v != -1) {
                        id = request.reader().readInt();
                        gold = request.reader().readByte();
                    }
                    ItemShop.getInstance().onBuyResult(v, id, gold);
                    return;
                }
                case 78:
                    // Type 78 is recognised but does nothing, and its body is never read.
                    return;
                case 82: {
                    // Adds the player with this id to the fishing screen.
                    int playerId = request.reader().readInt();
                    FishingScreen.getInstance().addFishingPlayer(playerId);
                    return;
                }
                case 30: {
                    // The whole packet is passed on, so GameState reads the list fields itself.
                    GameState.handleStrongestList(request);
                    return;
                }
                case 31: {
                    GameState.handleRichestList(request);
                    return;
                }
                case 50: {
                    System.out.println("on join");
                    // Join reply layout: map byte, area byte, then, for real areas, item and level
                    // shorts, a player-count byte, the player records and one state byte for each
                    // player.
                    byte map = request.reader().readByte();
                    byte area = request.reader().readByte();
                    short item = 0;
                    short level = 0;
                    Vector players = new Vector<>();
                    // Areas -1 and -2 carry no player list, so the join gets an empty list and
                    // zero item and level.
                    if (area != -1 && area != -2) {
                        item = request.reader().readShort();
                        level = request.reader().readShort();
                        // count is a signed byte, so a value above 127 reads as negative, both
                        // loops run zero times, and the join gets an empty list.
                        byte count = request.reader().readByte();
                        for (int j = 0; j < count; j++) {
                            // Each record holds an int id, a UTF name, an item-count byte followed
                            // by that many item shorts, x and y shorts, and a direction byte.
                            PlayerAvatar player = new PlayerAvatar();
                            player.id = request.reader().readInt();
                            player.setName(request.reader().readUTF());
                            byte itemCount = request.reader().readByte();
                            for (int k = 0; k < itemCount; k++) {
                                player.addItem(new ItemRecord(request.reader().readShort()));
                            }
                            player.posX = request.reader().readShort();
                            player.posY = request.reader().readShort();
                            player.direction = request.reader().readByte();
                            players.addElement(player);
                        }
                        // Flags arrive as a second block after all records, in the same order, so
                        // the list must be filled first.
                        for (int l = 0; l < count; l++) {
                            PlayerAvatar player = (PlayerAvatar) players.elementAt(l);
                            player.state = request.reader().readByte();
                        }
                    }
                    // on maps 57-59 the scene is reset before the join is applied
                    if (GameMap.currentMap == 57 || GameMap.currentMap == 58 || GameMap.currentMap == 59) {
                        // The returned shop is not used; the lookup is only made before the park
                        // is reset.
                        ItemShop.getInstance();
                        ParkScreen.getInstance().reset();
                        ParkScreen.getInstance().onPlayerJoin(map, area, players);
                        // Only on these maps is the open dialog closed after the join; on other
                        // maps it stays open.
                        GameCanvas.closeDialog();
                        return;
                    }
                    ParkScreen.getInstance().onPlayerJoin(map, area, players);
                    return;
                }
                case 51: {
                    // A single player entering uses the same layout as a join record, but with no
                    // direction byte and no state byte.
                    PlayerAvatar player = new PlayerAvatar();
                    player.id = request.reader().readInt();
                    player.setName(request.reader().readUTF());
                    byte itemCount = request.reader().readByte();
                    for (int k = 0; k < itemCount; k++) {
                        player.addItem(new ItemRecord(request.reader().readShort()));
                    }
                    player.posX = request.reader().readShort();
                    player.posY = request.reader().readShort();
                    ParkScreen.getInstance().addPlayer(player);
                    return;
                }
                case 53: {
                    // Removes the player with this id from the park.
                    int removeId = request.reader().readInt();
                    ParkScreen.getInstance().removePlayer(removeId);
                    return;
                }
                case 54: {
                    // Movement: player id int, x and y shorts, then a direction byte.
                    int moveId = request.reader().readInt();
                    short moveX = request.reader().readShort();
                    short moveY = request.reader().readShort();
                    byte moveDir = request.reader().readByte();
                    ParkScreen.getInstance().onMove(moveId, moveX, moveY, moveDir);
                    return;
                }
                case 55: {
                    // Chat line: sender id and UTF text, passed to the park as they are.
                    int chatId = request.reader().readInt();
                    String chatMsg = request.reader().readUTF();
                    ParkScreen.getInstance().onChat(chatId, chatMsg);
                    return;
                }
                case 57: {
                    // Status change: player id int and one status byte.
                    int statusId = request.reader().readInt();
                    byte statusVal = request.reader().readByte();
                    ParkScreen.getInstance().onStatus(statusId, statusVal);
                    return;
                }
                case 58: {
                    // Gift result: two ints and a target short; a UTF name follows only when the
                    // target is -1, otherwise the name stays empty; then a count int and a flag
                    // byte.
                    int visitId = request.reader().readInt();
                    int userId = request.reader().readInt();
                    short targetId = request.reader().readShort();
                    String visitName = "";
                    if (targetId == -1) {
                        visitName = request.reader().readUTF();
                    }
                    int visitCount = request.reader().readInt();
                    byte visitFlag = request.reader().readByte();
                    ParkScreen.getInstance().onGiftResult(visitId, userId, targetId, visitName, visitCount, visitFlag);
                    return;
                }
                case 59: {
                    // Same header as type 58, with the name present only for target -1, but no
                    // count or flag follow.
                    int leaveId = request.reader().readInt();
                    int leaveUser = request.reader().readInt();
                    short leaveTarget = request.reader().readShort();
                    String leaveName = "";
                    if (leaveTarget == -1) {
                        leaveName = request.reader().readUTF();
                    }
                    ParkScreen.getInstance().onInteractionResult(leaveId, leaveUser, leaveTarget, leaveName);
                    return;
                }
                case 60: {
                    byte count = request.reader().readByte();
                    // A negative length byte throws here and is swallowed, so openAreaSelector and
                    // closeDialog are skipped.
                    int[] cells = new int[count];
                    for (int i = 0; i < count; i++) {
                        // Each cell is a signed byte widened to int, so wire values 128 to 255
                        // arrive as -128 to -1.
                        cells[i] = request.reader().readByte();
                    }
                    ParkScreen.getInstance().openAreaSelector(cells);
                    // The dialog closes only after the selector has opened, so a read failure
                    // above leaves the dialog open.
                    GameCanvas.closeDialog();
                    return;
                }
                case 83: {
                    // Fish event: id int and x short, but y and fish type are single bytes.
                    int fishId = request.reader().readInt();
                    short fishX = request.reader().readShort();
                    byte fishY = request.reader().readByte();
                    byte fishType = request.reader().readByte();
                    FishingScreen.getInstance().onFishEvent(fishId, fishX, fishY, fishType);
                    return;
                }
                case 84: {
                    int lostId = request.reader().readInt();
                    // Lost fish: player id int and a short value, both passed to the fishing
                    // screen.
                    short lostVal = request.reader().readShort();
                    FishingScreen.getInstance().onFishLost(lostId, lostVal);
                    return;
                }
                case 85: {
                    int stopId = request.reader().readInt();
                    // Ends the fishing session of the player with this id.
                    FishingScreen.getInstance().removeFishingSession(stopId);
                    return;
                }
                case 86: {
                    // On success no text follows and an empty message is passed; on failure a UTF
                    // reason is read.
                    boolean success = request.reader().readBoolean();
                    String msg = "";
                    if (!success) {
                        msg = request.reader().readUTF();
                    }
                    FishingScreen.getInstance().finishWithMessage(success, msg);
                    return;
                }
                case 87: {
                    int spawnId = request.reader().readInt();
                    byte spawnType = request.reader().readByte();
                    // The instance lookup result is not used, and spawnFish is called on the
                    // class.
                    FishingScreen.getInstance();
                    FishingScreen.spawnFish(spawnId, spawnType);
                    return;
                }
                case 88: {
                    int infoId = request.reader().readInt();
                    // Info layout: id int, two position bytes, an int value, then a short value,
                    // in that order.
                    byte infoX = request.reader().readByte();
                    byte infoY = request.reader().readByte();
                    int infoVal1 = request.reader().readInt();
                    short infoVal2 = request.reader().readShort();
                    FishingScreen.getInstance().showInfo(infoId, infoX, infoY, infoVal1, infoVal2);
                    return;
                }
            }
        } catch (Exception e) {
            // ignore parse errors
        }
    }
}
