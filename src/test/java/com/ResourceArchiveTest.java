/*
 * Writes a two-entry archive into the class-path root, XORing names and data with a repeating key,
 * then loads it through ResourceArchive and checks each name returns its exact bytes and an
 * unknown name null.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class ResourceArchiveTest {
	private static final byte[] KEY = "PLACEHOLDER".getBytes();

	/** Writes an archive in the format ResourceArchive reads: names keyed from 0, data as one block. */
	static void writeArchive(File file, String[] names, byte[][] blobs) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Header: entry count, then per entry the name length, keyed name and data length as a
		// short; all data follows the header.
		out.writeByte(names.length);
		for (int i = 0; i < names.length; i++) {
			byte[] name = names[i].getBytes();
			out.writeByte(name.length);
			for (int k = 0; k < name.length; k++) {
				out.writeByte(name[k] ^ KEY[k % KEY.length]);
			}
			out.writeShort(blobs[i].length);
		}
		// One key position runs on through all blobs, unlike names: the second blob, after the
		// first's 13 bytes, starts at k = 13.
		int k = 0;
		for (int i = 0; i < blobs.length; i++) {
			for (int j = 0; j < blobs[i].length; j++, k++) {
				out.writeByte(blobs[i][j] ^ KEY[k % KEY.length]);
			}
		}
		FileOutputStream f = new FileOutputStream(file);
		f.write(bytes.toByteArray());
		f.close();
	}

	@Test
	public void readsEachEntryOfAnArchiveOnTheClassPath() throws Exception {
		// The class-path root, so the file written here loads as "/test.av".
		File root = new File(ResourceArchiveTest.class.getResource("/").toURI());
		byte[] first = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
		byte[] second = {42, -1, 0, 7};
		writeArchive(new File(root, "test.av"), new String[] {"a.bin", "second.bin"}, new byte[][] {first, second});

		ResourceArchive.load("/test.av");
		assertArrayEquals(first, ResourceArchive.instance.getBytes("a.bin"));
		assertArrayEquals(second, ResourceArchive.instance.getBytes("second.bin"));
		assertNull(ResourceArchive.instance.getBytes("missing.bin"));
	}
}
