/*
 * Decodes room-level messages from the server: room lists, table lists, the seats at a joined
 * table, chat, joins and leaves, ready flags, bet changes, rewards and game selection. The static
 * init puts the shared instance in GameState's nextHandler slot. Decoded data goes to RoomMenu,
 * TableScreen, the static table field and TableScene's static helpers, so the table field must be
 * set before messages that use it arrive. Types not handled here go to the handler field; if that
 * is unset, the call fails and the exception is printed.
 */
package com;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class RoomPacketHandler implements PacketListener {
   public static RoomPacketHandler instance = new RoomPacketHandler();
   public PacketListener handler;
   public static TableScene table;

   public static void init() {
      GameState.getInstance().nextHandler = instance;
   }

   public final void handle(DataPacket message) {
      try {
         switch(message.type) {
         case 6: {
            Vector rooms = new Vector();

            // Records are read until the payload is used up, so an empty payload gives an empty
            // room list.
            while(message.input().available() > 0) {
               RoomEntry slot;
               (slot = new RoomEntry()).id = message.input().readByte();
               slot.status = message.input().readByte();
               // This byte is read and discarded to keep the following fields aligned.
               message.input().readByte();
               slot.level = message.input().readByte();
               rooms.addElement(slot);
            }

            GameCanvas.closeDialog();
            RoomMenu.getInstance().setRooms(rooms);
            RoomMenu.getInstance().onShow();
            break;
         }
         case 7: {
            Vector tables = new Vector();
            // The room id comes once, before the table records, and is stored on TableScreen
            // before the list is set.
            byte roomId = message.input().readByte();

            while(message.input().available() > 0) {
               TableListEntry player;
               (player = new TableListEntry()).number = message.input().readByte();
               // low nibble holds the players seated, high nibble the seats
               int packed = message.input().readUnsignedByte();
               // For example, 83 gives seated 83 % 16 = 3 and seats 83 / 16 = 5.
               player.seated = (byte)(packed % 16);
               player.seats = (byte)(packed / 16);
               int flags = message.input().readUnsignedByte();
               // Bit 0 is playing and bit 1 is locked. Higher bits are ignored.
               player.playing = (flags & 1) != 0;
               player.locked = (flags & 2) != 0;
               // The stake is formatted once here, so the list can show stakeText directly.
               player.stake = message.input().readInt();
               player.stakeText = GameCanvas.formatMoney(player.stake);
               tables.addElement(player);
            }

            GameCanvas.closeDialog();
            TableScreen.getInstance().roomId = roomId;
            TableScreen.getInstance().setTables(tables);
            TableScreen.getInstance().onShow();
            break;
         }
         case 8: {
            byte roomId = message.input().readByte();
            byte tableId = message.input().readByte();
            int ownerId = message.input().readInt();
            int bet = message.input().readInt();
            Vector players = new Vector();

            while(message.input().available() > 0) {
               PlayerAvatar player = new PlayerAvatar();
               player.id = message.input().readInt();
               // An id of -1 marks an empty seat. It gets an empty name and no further fields are
               // read for it, so the next record starts right after the id.
               if(player.id == -1) {
                  player.setName("");
               } else {
                  player.setName(message.input().readUTF());
                  player.setCoins(message.input().readInt());
                  byte itemCount = message.input().readByte();

                  for(int i = 0; i < itemCount; ++i) {
                     player.addItem(new ItemRecord(message.input().readShort()));
                  }

                  int money = message.input().readInt();
                  player.setMoney(money);
                  player.ready = message.input().readBoolean();
                  // When the record is the local player, their money and coins are copied to the
                  // global player.
                  if(player.id == GameMidlet.localPlayer.id) {
                     GameMidlet.localPlayer.setMoney(money);
                     GameMidlet.localPlayer.setCoins(player.getCoins());
                  }
               }

               players.addElement(player);
            }

            GameCanvas.closeDialog();
            table.joinTable(roomId, tableId, ownerId, bet, players);
            // getInstance returns the table screen, whose opening check is set again whenever
            // seats change here.
            CardTableScreen.getInstance().checkOpening = true;
            TableScene.roundRunning = false;
            int playerCount = players.size();

            // The owner is always marked ready, whatever flag was sent for them.
            for(int i = 0; i < playerCount; ++i) {
               PlayerAvatar player;
               if((player = (PlayerAvatar)players.elementAt(i)).id == ownerId) {
                  player.ready = true;
               }

               if(player.id == GameMidlet.localPlayer.id) {
                  GameMidlet.localPlayer.setCoins(player.getCoins());
               }
            }

            if(TableScreen.mode == 0) {
               table.advanceRound(60);
            } else {
               table.advanceRound(61);
            }

            table.onShow();
            GameScreen.createBackground();
            CardTableScreen.getInstance();
            CardTableScreen.clearTableActive(false);
            break;
         }
         case 9: {
            byte roomId = message.input().readByte();
            byte tableId = message.input().readByte();
            int playerId = message.input().readInt();
            String text = message.input().readUTF();
            // Chat for a different room or table is dropped.
            if(TableScene.matches(roomId, tableId)) {
               TableScene.showChatFor(playerId, text);
            }
            break;
         }
         case 11: {
            byte roomId = message.input().readByte();
            byte tableId = message.input().readByte();
            int playerId = message.input().readInt();
            // Leave notices for other tables are ignored entirely.
            if(!TableScene.matches(roomId, tableId)) {
               return;
            }

            TableScene.playerLeft(playerId);
            // When the local player is the one removed, the alert carries a FetchTableCommand
            // built with this handler.
            if(playerId == GameMidlet.localPlayer.id) {
               GameCanvas.showAlert("B\u1ea1n b\u1ecb kick b\u1edfi ch\u1ee7 b\u00e0n", new FetchTableCommand(this));
            }
            break;
         }
         case 12: {
            PlayerAvatar player = new PlayerAvatar();
            // The seat index comes first and tells replaceSeat where the new player goes. Unlike
            // in case 8, every field is always read here.
            byte seat = message.input().readByte();
            player.id = message.input().readInt();
            player.setName(message.input().readUTF());
            player.setCoins(message.input().readInt());
            byte itemCount = message.input().readByte();

            for(int i = 0; i < itemCount; ++i) {
               player.addItem(new ItemRecord(message.input().readShort()));
            }

            // A newly seated player starts with zero score and not ready.
            player.score = 0;
            player.setMoney(message.input().readInt());
            player.ready = false;
            CardTableScreen.getInstance().checkOpening = true;
            player.ready = false;
            table.replaceSeat(seat, player);
            break;
         }
         case 14: {
            int leftId = message.input().readInt();
            int ownerId = message.input().readInt();
            // The win notice appears only while a game is running and seatCount is 2.
            if(TableScene.inGame && TableScene.seatCount == 2) {
               table.showNotice("\u0110\u1ed1i th\u1ee7 tho\u00e1t ngang kh\u1ecfi b\u00e0n. B\u1ea1n gi\u00e0nh chi\u1ebfn th\u1eafng");
            }

            CardTableScreen.getInstance().checkOpening = true;
            TableScene.playerLeft(leftId);
            TableScene.setOwner(ownerId);
            break;
         }
         case 16: {
            int playerId = message.input().readInt();
            boolean ready = message.input().readBoolean();
            // Only the local player's own ready reply closes the open dialog.
            if(playerId == GameMidlet.localPlayer.id) {
               GameCanvas.closeDialog();
            }

            TableScene.setReady(playerId, ready);
            break;
         }
         case 19: {
            byte roomId = message.input().readByte();
            byte tableId = message.input().readByte();
            int bet = message.input().readInt();
            if(TableScene.matches(roomId, tableId)) {
               table.setBetAndReset(bet);
            }
            break;
         }
         // These two lists are delegated to GameState, and the handler returns straight away.
         case 30:
            GameState.handleStrongestList(message);
            return;
         case 31:
            GameState.handleRichestList(message);
            return;
         case 52: {
            // The two leading bytes are read and discarded.
            message.input().readByte();
            int amount = 0;
            message.input().readByte();
            int playerId = message.input().readInt();
            amount = message.input().readInt();
            String text = message.input().readUTF();
            PlayerAvatar player = TableScene.findPlayer(playerId);
            // A zero amount or an unknown player leaves coins unchanged and shows neither chat nor
            // score. For example, coins 500 with amount -100 give 400.
            if(amount != 0 && player != null) {
               player.setCoins(player.getCoins() + amount);
               if(GameMidlet.localPlayer.id == playerId) {
                  GameMidlet.localPlayer.setCoins(player.getCoins());
               }

               TableScene.showChatFor(playerId, text);
               TableScene.showScore(playerId, amount);
            }
            break;
         }
         case 61:
            // Sub-types 1, 3, 5 and 7 set up a game handler or mode and then request the room
            // list. Any other value returns without requesting anything.
            switch(message.input().readByte()) {
            case 1:
               GamePacketHandler.setGameMode(1);
               break;
            case 3:
               GameMessageHandler.init();
               break;
            case 5:
               GamePacketHandler.setGameMode(0);
               break;
            case 7:
               PhomPacketHandler.init();
               break;
            default:
               return;
            }

            GameCanvas.showWaiting("L\u1ea5y danh s\u00e1ch ph\u00f2ng..");
            ServerRequests.getInstance().requestRoomList();
            RoomMenu.getInstance().scrollIn();
            break;
         default:
            // Any other type is passed to the chained handler.
            this.handler.handle(message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
