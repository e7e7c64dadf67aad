/*
 * Builds and sends outgoing messages for the park, social and fishing features through one shared
 * connection. Each public method creates a new DataPacket with its own type byte, writes its
 * fields in a fixed order, then calls send, which hands the packet to the connection and closes
 * it. The packet lives in a single field shared by every method, so calls must not overlap: one
 * call has to finish writing and sending before the next replaces the field. Write errors are
 * swallowed, so a packet is still sent even if some of its fields failed to write.
 */
package com;

import java.io.IOException;

import main.GameCanvas;
import main.GameMidlet;

public final class FishingSender {
   /**
    * The connection is fetched once when the instance is created and reused for every send.
    */
   private NetworkConnection connection = NetworkConnection.getInstance();
   private DataPacket packet;
   private static FishingSender instance;

   /**
    * Creates the single instance on first use, with no locking.
    */
   public static FishingSender getInstance() {
      if(instance == null) {
         instance = new FishingSender();
      }

      return instance;
   }

   /**
    * The packet is closed right after sending, so it cannot be reused; each method makes a fresh
    * one.
    */
   private void send() {
      this.connection.send(this.packet);
      this.packet.close();
   }

   public final void sendJoinPark(int mapId, int area) {
      System.out.println("do joint park");
      // The loading indicator is shown before the request goes out, and this method does not close
      // it.
      GameCanvas.showLoading();
      this.packet = new DataPacket((byte)50);

      try {
         this.packet.output().writeByte((byte)mapId);
         this.packet.output().writeByte((byte)area);
         // The local player's position is written as two shorts, so only the low 16 bits of each
         // coordinate are sent.
         this.packet.output().writeShort(GameMidlet.localPlayer.posX);
         this.packet.output().writeShort(GameMidlet.localPlayer.posY);
      } catch (IOException ignored) {
         ;
      }

      this.send();
   }

   public final void sendPosition(int x, int y, int direction) {
      this.packet = new DataPacket((byte)54);

      try {
         this.packet.output().writeShort(x);
         this.packet.output().writeShort(y);
         this.packet.output().writeByte(direction);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }

   public final void sendChat(String text) {
      this.packet = new DataPacket((byte)55);

      try {
         this.packet.output().writeUTF(text);
      } catch (IOException ignored) {
         ;
      }

      this.send();
   }

   public final void sendFriendRequest(int targetId) {
      this.packet = new DataPacket((byte)-21);

      try {
         this.packet.output().writeInt(targetId);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }

   public final void answerFriendRequest(int requesterId, boolean accept) {
      this.packet = new DataPacket((byte)-19);

      try {
         this.packet.output().writeInt(requesterId);
         this.packet.output().writeBoolean(accept);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }

   public final void sendBuyGift(int targetId, int itemId, int currency) {
      this.packet = new DataPacket((byte)58);

      try {
         this.packet.output().writeInt(targetId);
         // The item id is written as a short and the currency as one byte, so only the low 8 bits
         // of currency are sent.
         this.packet.output().writeShort(itemId);
         this.packet.output().writeByte(currency);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }

   public final void sendInteraction(int targetId, int act) {
      this.packet = new DataPacket((byte)59);

      try {
         this.packet.output().writeInt(targetId);
         this.packet.output().writeShort(act);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }

   public final void requestPlayerInfo(int targetId) {
      this.packet = new DataPacket((byte)-22);

      try {
         this.packet.output().writeInt(targetId);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }

   public final void sendEnterPark(byte parkId) {
      this.packet = new DataPacket((byte)60);

      try {
         this.packet.output().writeByte(parkId);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }

   public final void sendKioskBuy(short itemId) {
      this.packet = new DataPacket((byte)-38);

      try {
         this.packet.output().writeShort(itemId);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }

   /**
    * This message and the other no-argument ones carry no fields, only the packet type.
    */
   public final void sendRodReady() {
      System.out.println("do quan can");
      this.packet = new DataPacket((byte)82);
      this.send();
   }

   public final void sendFinishFishing(boolean success) {
      System.out.println("do finish fishing");
      this.packet = new DataPacket((byte)84);

      try {
         this.packet.output().writeBoolean(success);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }

   public final void sendFishDone() {
      System.out.println("do cau ca xong");
      this.packet = new DataPacket((byte)85);
      this.send();
   }

   public final void sendStartFishing() {
      System.out.println("do start fishing");
      this.packet = new DataPacket((byte)86);
      this.send();
   }

   public final void sendFishInfo(int id, int kind) {
      System.out.println("do info fish");

      try {
         // Here the packet is created inside the try, unlike the other methods.
         this.packet = new DataPacket((byte)88);
         this.packet.output().writeInt(id);
         this.packet.output().writeByte(kind);
      } catch (Exception ignored) {
         ;
      }

      this.send();
   }
}
