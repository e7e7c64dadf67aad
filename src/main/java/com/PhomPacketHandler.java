package com;

import java.util.Vector;

import main.GameCanvas;

/**
 * Handles Phom messages (the room chain passes on everything it does not handle itself). Every
 * body starts with room and table bytes, which are checked before the command is dispatched.
 * A reply uses the id of the request it answers (21 discard, 63 draw, 64 eat, 65 lay down,
 * 67 lay off, 68 regroup); the others are sent by the server on its own:
 * <pre>
 * 20 deal      ticks byte, n byte, n card bytes, first player int, star player int
 *              (nine cards each; the first player then draws his tenth by a 63, which
 *              offers him the discard, as after any draw)
 * 21 discard   player int, card byte (-1: refused), discard slot byte, next player int
 * 50 game over 4 x (score int, n byte, n card bytes), one entry per seat
 * 53 u         player int (the player who finished with a full hand)
 * 54 win       (the local player wins, nothing follows)
 * 63 draw      card byte (to the drawing player only)
 * 64 eat       accepted bool, card count byte, next star player int, discard slot byte
 * 65 lay down  player int, valid bool, finished bool, n byte, n card bytes (-1 between melds)
 * 66 turn      player int, star player int
 * 67 lay off   accepted bool, card byte
 * 68 regroup   result byte (0 accepted)
 * 69 resume    ticks byte, player int, discarder int, 4 x 4 discard bytes, 4 x 3 eaten bytes,
 *              star player int
 * </pre>
 */
public final class PhomPacketHandler implements PacketListener
{
  private static PhomPacketHandler instance = new PhomPacketHandler();
  
  /**
   * Sets four seats and the card mode, makes the Phom table the active table, and routes the
   * room chain's other packets here.
   */
  public static void init()
  {
    TableScene.seatCount = 4;
    TableScreen.mode = 1;
    
    RoomMenu.roomName = "Phỏm";
    RoomPacketHandler.table = PhomTableScreen.getInstance();
    RoomPacketHandler.instance.handler = instance;
  }
  
  public final void handle(DataPacket message)
  {
    try
    {
      int cmd = message.type;
      
      byte roomId = message.input().readByte();
      byte tableId = message.input().readByte();
      
      // Messages for another table are logged and dropped before the body is read further.
      if (!TableScene.matches(roomId, tableId)) {
        MathUtil.log("Miss roomID or boardID in phom");
        return;
      }
      
      PhomTableScreen table = PhomTableScreen.getInstance();
      switch (cmd)
      {
        case 20: {
          byte ticks = message.input().readByte();
          int count = message.input().readByte();
          Vector cards = new Vector();
          for (int i = 0; i < count; i++) {
            cards.addElement(new Card(message.input().readByte(), true));
          }
          int firstPlayerId = message.input().readInt();
          int starPlayerId = message.input().readInt();
          GameCanvas.closeDialog();
          TableScene.clearReadyFlags();
          table.startRound(ticks, cards, firstPlayerId, starPlayerId);
          break;
        }
        
        case 21: {
          int playerId = message.input().readInt();
          int card = message.input().readByte();
          byte slot = message.input().readByte();
          int nextPlayerId = message.input().readInt();
          table.cardDiscarded(nextPlayerId, playerId, card, slot);
          break;
        }
        
        case 50: {
          int[] scores = new int[4];
          int[][] hands = new int[4][11];
          for (int seat = 0; seat < 4; seat++) {
            scores[seat] = message.input().readInt();
            int count = message.input().readByte();
            for (int i = 0; i < 11; i++) {
              hands[seat][i] = i < count ? message.input().readByte() : -1;
            }
          }
          table.placeHands(scores, hands);
          break;
        }
        
        case 53:
          table.reveal(TableScene.seatBy(message.input().readInt()));
          break;
        
        case 54:
          table.mine();
          break;
        
        case 63:
          table.animateDeal(message.input().readByte());
          break;
        
        case 64: {
          boolean accepted = message.input().readBoolean();
          int count = message.input().readByte();
          int nextStarId = message.input().readInt();
          byte slot = message.input().readByte();
          table.applyDecision(accepted, count, nextStarId, slot);
          break;
        }
        
        case 65: {
          int playerId = message.input().readInt();
          boolean valid = message.input().readBoolean();
          boolean finished = message.input().readBoolean();
          int count = message.input().readByte();
          // Twelve entries, -1 after the last card: the length of a seat's row of laid melds.
          int[] cards = new int[12];
          for (int i = 0; i < 12; i++) {
            cards[i] = i < count ? message.input().readByte() : -1;
          }
          table.applyMelds(valid, cards, finished, playerId);
          break;
        }
        
        case 66: {
          int playerId = message.input().readInt();
          int starPlayerId = message.input().readInt();
          table.changeTurn(playerId, starPlayerId);
          break;
        }
        
        case 67: {
          boolean accepted = message.input().readBoolean();
          byte card = message.input().readByte();
          table.applyDrop(accepted, card);
          break;
        }
        
        case 68:
          table.applyChoice(message.input().readByte());
          break;
        
        case 69: {
          byte ticks = message.input().readByte();
          int playerId = message.input().readInt();
          int discarderId = message.input().readInt();
          int[][] melds = new int[4][4];
          int[][] slots = new int[4][3];
          for (int seat = 0; seat < 4; seat++) {
            for (int i = 0; i < 4; i++) {
              melds[seat][i] = message.input().readByte();
            }
          }
          for (int seat = 0; seat < 4; seat++) {
            for (int i = 0; i < 3; i++) {
              slots[seat][i] = message.input().readByte();
            }
          }
          int starPlayerId = message.input().readInt();
          table.resumeRound(ticks, playerId, discarderId, melds, slots, starPlayerId);
          break;
        }
        
        default:
          MathUtil.log("Unknown phom command " + cmd);
          break;
      }
    }
    catch (Exception ex)
    {
      // Read errors, including a short message, are printed, and the rest of the packet is
      // dropped.
      ex.printStackTrace();
    }
  }
}
