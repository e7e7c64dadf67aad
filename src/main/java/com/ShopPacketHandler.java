/*
 * Decodes asset and shop data sent by the server: sprite placements, farm item types, shop items,
 * purchase results, item sprite definitions, frame tables, single images and an image manifest.
 * The static init puts the shared instance in GameState's nextHandler slot. Each message is first
 * passed to GameData.save, then parsed by type and handed to a setter on Assets or to ItemShop.
 * Unknown types are ignored without being forwarded, and a read error is printed and the rest of
 * that message is dropped.
 */
package com;

import java.util.Vector;

public final class ShopPacketHandler implements PacketListener {
   private static ShopPacketHandler instance = new ShopPacketHandler();

   public static void init() {
      GameState.getInstance().nextHandler = instance;
   }

   public final void handle(DataPacket message) {
      try {
         // Downloaded tables and images are kept on the phone as they arrive.
         GameData.save(message);
         switch(message.type) {
         case -41: {
            Vector items = new Vector();
            // The count comes first and exactly that many records follow. A count of zero or less
            // gives an empty list.
            short count = message.input().readShort();

            for(int i = 0; i < count; ++i) {
               SpriteItem item;
               (item = new SpriteItem()).tileX = message.input().readShort();
               item.tileY = message.input().readShort();
               item.type = message.input().readByte();
               item.posX = message.input().readByte();
               item.posY = message.input().readByte();
               items.addElement(item);
            }

            Assets.setSpriteItems(items);
            return;
         }
         case -40: {
            short count = message.input().readShort();
            Vector farms = new Vector();

            for(int i = 0; i < count; ++i) {
               MapItemType farm;
               (farm = new MapItemType()).id = message.input().readShort();
               farm.name = message.input().readUTF();
               farm.description = message.input().readUTF();
               farm.frame = message.input().readShort();
               farm.cropType = message.input().readShort();
               farm.offsetX = message.input().readByte();
               farm.offsetY = message.input().readByte();
               farm.price = message.input().readInt();
               farm.quality = message.input().readByte();
               // Each farm type ends with a byte count of cells, read as signed x and y byte
               // pairs.
               farm.cells = new Vector();
               byte pointCount = message.input().readByte();

               for(byte j = 0; j < pointCount; ++j) {
                  Point point;
                  (point = new Point()).x = message.input().readByte();
                  point.y = message.input().readByte();
                  farm.cells.addElement(point);
               }

               farms.addElement(farm);
            }

            Assets.setFarmData(farms);
            return;
         }
         case -37: {
            short count = message.input().readShort();
            Vector items = new Vector();

            for(int i = 0; i < count; ++i) {
               ShopItemData item;
               (item = new ShopItemData()).id = message.input().readShort();
               item.description = message.input().readUTF();
               item.name = message.input().readUTF();
               // Only the first entry of prices is filled from this message.
               item.prices[0] = message.input().readInt();
               item.kind = message.input().readByte();
               item.imageId = message.input().readShort();
               items.addElement(item);
            }

            Assets.setShopItems(items);
            return;
         }
         case -24: {
            System.out.println("on buy item");
            short itemId = message.input().readShort();
            int price = 0;
            byte result = 0;
            // -1 means the purchase failed and nothing else follows
            if(itemId != -1) {
               price = message.input().readInt();
               result = message.input().readByte();
            }

            // After a failure, price and result are passed on as 0.
            ItemShop.getInstance().onBuyResult(itemId, price, result);
            return;
         }
         case -16: {
            System.out.println("on get part");
            short count = message.input().readShort();
            Vector parts = new Vector();
            // maxId starts at 0, so the array built below always has at least one slot, even when
            // count is 0.
            int maxId = 0;

            for(int i = 0; i < count; ++i) {
               short partId;
               if((partId = message.input().readShort()) > maxId) {
                  maxId = partId;
               }

               int firstBound = message.input().readInt();
               short secondBound = message.input().readShort();
               short groupId;
               ItemSprite part;
               // A groupId of -2 marks a PlainItem record with its own label, kind and sprite
               // index. Any other value becomes a WearableItem.
               if((groupId = message.input().readShort()) == -2) {
                  PlainItem simple = new PlainItem();
                  simple.id = partId;
                  // The first price is read as a full int and the second only as a short.
                  simple.prices[0] = firstBound;
                  simple.prices[1] = secondBound;
                  simple.groupId = groupId;
                  simple.name = message.input().readUTF();
                  simple.kind = message.input().readByte();
                  simple.spriteIndex = message.input().readShort();
                  part = simple;
               } else {
                  WearableItem frame = new WearableItem();
                  frame.id = partId;
                  frame.prices[0] = firstBound;
                  frame.prices[1] = secondBound;
                  frame.groupId = groupId;
                  frame.paletteIndex = -1;
                  // -1 carries full frame data, other values only a palette index
                  if(groupId == -1) {
                     frame.name = message.input().readUTF();
                     frame.kind = message.input().readByte();
                     frame.slot = message.input().readByte();
                     frame.requiredLevel = message.input().readByte();
                     frame.gender = message.input().readByte();
                     frame.spriteIndex = message.input().readShort();
                     // Full records carry exactly 15 frames, each a frame id followed by signed x
                     // and y offsets.
                     frame.frameIds = new short[15];
                     frame.offsetX = new byte[15];
                     frame.offsetY = new byte[15];

                     for(int j = 0; j < 15; ++j) {
                        frame.frameIds[j] = message.input().readShort();
                        frame.offsetX[j] = message.input().readByte();
                        frame.offsetY[j] = message.input().readByte();
                     }
                  } else {
                     frame.paletteIndex = message.input().readShort();
                  }

                  part = frame;
               }

               parts.addElement(part);
            }

            // The array is indexed by partId, and ids with no record stay null. For example, ids 2
            // and 5 give six slots with 0, 1, 3 and 4 empty. A repeated id keeps the later record.
            ItemSprite[] sprites = new ItemSprite[maxId + 1];

            for(int i = 0; i < parts.size(); ++i) {
               ItemSprite sprite = (ItemSprite)parts.elementAt(i);
               sprites[sprite.id] = sprite;
            }

            Assets.setItemSprites(sprites);
            return;
         }
         case -15: {
            short count = message.input().readShort();
            Vector slots = new Vector();
            int maxId = 0;

            for(int i = 0; i < count; ++i) {
               FrameData slot;
               (slot = new FrameData()).id = message.input().readShort();
               if(slot.id > maxId) {
                  maxId = slot.id;
               }

               slot.imageIndex = message.input().readShort();
               // Width and height are read unsigned, giving 0 to 255, while the source offsets are
               // signed bytes.
               slot.width = (short)message.input().readUnsignedByte();
               slot.height = (short)message.input().readUnsignedByte();
               slot.srcX = message.input().readByte();
               slot.srcY = message.input().readByte();
               slots.addElement(slot);
            }

            // As with item sprites, each frame is placed at its own id, so the array length is the
            // largest id plus one.
            FrameData[] slotArray = new FrameData[maxId + 1];

            for(int i = 0; i < slots.size(); ++i) {
               FrameData slot = (FrameData)slots.elementAt(i);
               slotArray[slot.id] = slot;
            }

            Assets.setFrameTable(slotArray);
            return;
         }
         case -14: {
            ImageData frame;
            (frame = new ImageData()).id = message.input().readShort();
            frame.version = message.input().readShort();
            // The byte count is a short sent ahead of the image data.
            short length = message.input().readShort();
            frame.data = new byte[length];

            for(int i = 0; i < length; ++i) {
               frame.data[i] = message.input().readByte();
            }

            // the trailing id is optional
            frame.extraId = -1;
            // With fewer than two bytes left, extraId keeps -1.
            if(message.input().available() >= 2) {
               frame.extraId = message.input().readShort();
            }

            Assets.setImage(frame);
            return;
         }
         case -11: {
            Vector frames = new Vector();
            // Both lists go into one vector in order: first the records counted by this byte, then
            // those counted by the byte after the five shorts.
            short count = message.input().readByte();

            for(int i = 0; i < count; ++i) {
               ImageData frame;
               (frame = new ImageData()).id = message.input().readShort();
               frame.version = message.input().readShort();
               frames.addElement(frame);
            }

            // The five shorts between the two lists are passed to applyManifest unchanged, in the
            // order read.
            short first = message.input().readShort();
            short second = message.input().readShort();
            short third = message.input().readShort();
            short fourth = message.input().readShort();
            short fifth = message.input().readShort();
            byte extraCount = message.input().readByte();

            for(int i = 0; i < extraCount; ++i) {
               ImageData frame;
               (frame = new ImageData()).id = message.input().readShort();
               frame.version = message.input().readShort();
               frames.addElement(frame);
            }

            // The trailing int is read last and passed as total.
            int total = message.input().readInt();
            Assets.applyManifest(frames, first, second, third, fourth, fifth, total);
            return;
         }
         default:
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
