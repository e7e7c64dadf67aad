/*
 * Reads a packed resource file: a count byte, then for each entry a length-prefixed XOR-encoded
 * name and an unsigned short size, then all payloads back to back, XOR-encoded. One static
 * instance is shared; load parses everything into memory and closes the stream, getImage and
 * getBytes look entries up by name, and dispose releases it, so calls go load, lookups, dispose.
 */
package com;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceArchive {
   /**
    * Replaced by each load, so only one archive is open at a time.
    */
   static ResourceArchive instance;
   private String[] names;
   /**
    * Running sum of earlier sizes: sizes 100, 40, 60 give offsets 0, 100, 140.
    */
   private int[] offsets;
   private int[] sizes;
   private byte[] data;
   private DataInputStream stream;
   private int count;
   private int position;
   private String path;
   // placeholder key, spells PLACEHOLDER
   private byte[] xorKey = new byte[]{(byte)80, (byte)76, (byte)65, (byte)67, (byte)69, (byte)72, (byte)79, (byte)76, (byte)68, (byte)69, (byte)82};
   private int xorKeyLength = this.xorKey.length;

   public ResourceArchive() {
   }

   /**
    * A second call meets a null instance; the exception is caught and printed.
    */
   public static void dispose() {
      try {
         instance.closeStream();
         instance = null;
         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private ResourceArchive(String archivePath) {
      this.stream = null;
      int nextOffset = 0;
      int totalSize = 0;
      this.path = archivePath;
      this.position = 0;
      int nameLength = 0;
      this.stream = new DataInputStream(this.getClass().getResourceAsStream(this.path));

      try {
         // One unsigned byte, so at most 255 entries.
         this.count = this.stream.readUnsignedByte();
         ++this.position;
         this.names = new String[this.count];
         this.offsets = new int[this.count];
         this.sizes = new int[this.count];

         for(int index = 0; index < this.count; ++index) {
            nameLength = this.stream.readByte();
            byte[] nameBytes = new byte[nameLength];
            this.stream.read(nameBytes);
            this.decrypt(nameBytes);
            this.names[index] = new String(nameBytes);
            this.offsets[index] = nextOffset;
            this.sizes[index] = this.stream.readUnsignedShort();
            nextOffset += this.sizes[index];
            totalSize += this.sizes[index];
            // Header bytes per entry: the name, one length byte and two size bytes.
            this.position += nameLength + 3;
         }

         this.data = new byte[totalSize];
         // Payloads are decoded as one block, so the key index counts from the start of the data,
         // while each name restarts at key index 0.
         this.stream.readFully(this.data);
         this.decrypt(this.data);
      } catch (IOException e) {
         ;
      }

      this.closeStream();
   }

   public static Image getImage(String name) {
      // The suffix is appended here: getImage("heart") looks for "heart.png".
      return instance.createImage(name + ".png");
   }

   public static void load(String archivePath) {
      instance = new ResourceArchive(archivePath);
   }

   // XOR-decodes the bytes in place with the repeating key
   private void decrypt(byte[] bytes) {
      int length = bytes.length;

      for(int i = 0; i < length; ++i) {
         // Byte i uses key[i % length]; XOR is self-inverse, so decoding twice restores the input.
         bytes[i] ^= this.xorKey[i % this.xorKeyLength];
      }

   }

   private void closeStream() {
      try {
         if(this.stream == null) {
            return;
         }

         this.stream.close();
      } catch (IOException e) {
         ;
      }

   }

   private Image createImage(String name) {
      for(int i = 0; i < this.count; ++i) {
         // Match is exact and case-sensitive; with duplicate names the first entry wins.
         if(this.names[i].compareTo(name) == 0) {
            return Image.createImage(this.data, this.offsets[i], this.sizes[i]);
         }
      }

      // A missing name prints a message and returns null for the caller to check.
      System.out.println(new StringBuffer().append("File '").append(name).append("' not found!").toString());
      return null;
   }

   public final byte[] getBytes(String name) {
      for(int i = 0; i < this.count; ++i) {
         if(this.names[i].compareTo(name) == 0) {
            byte[] result = new byte[this.sizes[i]];
            // Returns a separate copy, so changes to it leave data untouched.
            System.arraycopy(this.data, this.offsets[i], result, 0, this.sizes[i]);
            return result;
         }
      }

      System.out.println(new StringBuffer().append("File '").append(name).append("' not found!").toString());
      return null;
   }
}
