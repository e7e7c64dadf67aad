/*
 * Handles incoming card-table packets for this game. init sets the table to four seats and mode 1,
 * sets the room title and registers the singleton with RoomPacketHandler. handle reads a room byte
 * and a table byte from each packet and drops the packet when TableScene.matches rejects the pair.
 * It then dispatches on the packet type to CardTableScreen and TableScene updates. Unknown types
 * are ignored, and a read error is printed instead of thrown.
 */
package com;

import java.util.Vector;

public final class GameMessageHandler
  implements PacketListener
{
  /**
   * Called on entering the game; it points RoomPacketHandler at the shared card table screen and
   * at this handler's singleton.
   */
  public static void init()
  {
    TableScene.seatCount = 4;
    TableScreen.mode = 1;
    
    RoomMenu.roomName = "Tiến lên";
    RoomPacketHandler.table = CardTableScreen.getInstance();
    RoomPacketHandler.instance.handler = instance;
  }
  
  public final void handle(DataPacket message) {
    try
    {
      int cmd = message.type;
      
      // Every packet starts with the room and table bytes, and they are read before the type is
      // examined, even for types that are then ignored.
      byte roomId = message.readStream().readByte();
      byte tableId = message.readStream().readByte();
      
      if (!TableScene.matches(roomId, tableId)) {
        MathUtil.log("Miss roomID or boardID in tien len");
        return;
      }
      
      switch (cmd)
      {
        // Type 51 carries one player's result: the player id, then a place byte, a money change
        // and an experience change.
        case 51: 
          int finisherId = message.readStream().readInt();
          // The player's finishing place is read into tableId, after the header check.
          tableId = message.readStream().readByte();
          int moneyChange = message.readStream().readInt();
          int expChange = message.readStream().readInt();
          CardTableScreen.getInstance();
          CardTableScreen.applyFinish(finisherId, tableId, moneyChange, expChange);
          break;
        
        // Type 21 means cards were played: the player id, a count byte, that many card bytes and
        // the next player's id. The round is marked running before the screen is updated.
        case 21: 
          int playerId = message.readStream().readInt();
          int cardCount = message.readStream().readByte();
          byte[] cards = new byte[cardCount];
          for (int i = 0; i < cardCount; i++) {
            cards[i] = message.readStream().readByte();
          }
          int nextPlayerId = message.readStream().readInt();
          TableScene.roundRunning = true;
          CardTableScreen.getInstance().onCardsPlayed(playerId, cards, nextPlayerId);
          TableScene.resetLayout();
          break;
        
        // Type 20 starts a round: a turn index, exactly 13 card bytes for this player's hand and
        // the first player's id.
        case 20: 
          byte turnIndex = message.readStream().readByte();
          Vector hand = new Vector();
          for (int i = 0; i < 13; i++) {
            hand.addElement(new Card(message.readStream().readByte()));
          }
          int firstPlayerId = message.readStream().readInt();
          main.GameCanvas.closeDialog();
          
          TableScene.clearReadyFlags();
          
          CardTableScreen.getInstance().onRoundStart(firstPlayerId, turnIndex, hand);
          // For a special hand, the client answers with command 53 carrying room and table. Write
          // errors are ignored and the packet is still sent.
          if (!CardRules.isSpecialHand(hand, CardTableScreen.getInstance().checkOpening)) break;
          NetworkClient net = NetworkClient.getInstance();
          net.packet = new DataPacket((byte)53);
          try {
            net.packet.writeStream().writeByte(roomId);
            net.packet.writeStream().writeByte(tableId);
          }
          catch (Exception ex) {}
          net.send();
          
          break;
        
        // Type 50 ends the game. Any bytes left after the header hold a player id and that
        // player's cards, which are shown as a revealed pile.
        case 50: 
          CardTableScreen.getInstance().checkOpening = false;
          CardTableScreen.getInstance();
          CardTableScreen.markGameEnded();
          if (message.readStream().available() > 0) {
            int pilePlayerId = message.readStream().readInt();
            int pileCount = message.readStream().readByte();
            byte[] pileCards = new byte[pileCount];
            for (int i = 0; i < pileCount; i++) {
              pileCards[i] = message.readStream().readByte();
            }
            CardTableScreen.getInstance().onPileReceived(pilePlayerId, pileCards);
          }
          break;
        // Type 49 is a pass: the player id, the id of the next turn and whether the table is
        // cleared.
        case 49: 
          int userId = message.readStream().readInt();
          int nextTurnId = message.readStream().readInt();
          boolean clearTable = message.readStream().readBoolean();
          CardTableScreen.getInstance().onPlayerPass(userId, nextTurnId, clearTable);
          break;
        
        // Type 53 is a seat's special win with 13 card bytes. If reading the cards fails, the game
        // still ends, no pile is shown and the chat text still appears.
        case 53: 
          int seatUserId = message.readStream().readInt();
          byte[] piece = new byte[13];
          try {
            for (int i = 0; i < piece.length; i++) {
              piece[i] = message.readStream().readByte();
            }
          } catch (Exception ex) {
            piece = null;
          }
          main.GameCanvas.closeDialog();
          
          CardTableScreen.getInstance();
          CardTableScreen.markGameEnded();
          if (piece != null)
            CardTableScreen.getInstance().onPileReceived(seatUserId, piece);
          TableScene.showChatFor(seatUserId, "Tới trắng");
          break;
        // Type 54 carries a UTF text announcement for the table.
        case 54: 
          String msg = message.readStream().readUTF();
          CardTableScreen.getInstance().showAnnouncement(msg);
          break;
        default: 
          return;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Shared instance that init registers as the room handler's delegate.
   */
  private static GameMessageHandler instance = new GameMessageHandler();
  
  public GameMessageHandler() {}
}
