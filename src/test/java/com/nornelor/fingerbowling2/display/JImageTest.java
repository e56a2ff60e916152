/*
 * Builds PNG files in memory, signature then IHDR, PLTE, IDAT and IEND chunks with their CRCs, and
 * loads them through JImage and JInputStream. The tests cover 8-bit and packed 1- and 2-bit
 * indexed images, refusal of a truecolour image, corrupt compressed data leaving no pixels, all
 * four row filters over IDAT split across chunks, and seeks from the start, current position and
 * end. AndroidImageTest and JDisplayTest reuse png, FILTERED and UNFILTERED.
 */
package com.nornelor.fingerbowling2.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.junit.Test;

public class JImageTest {

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		// Length, type, data, then a CRC over type and data, each integer big-endian as ByteBuffer
		// writes by default.
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes());
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** An indexed-colour PNG of one IDAT, every row filter 0, rows given as packed bytes. */
	static byte[] png(int w, int h, int depth, int colorType, int[] rgb, byte[][] rows, boolean corrupt) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (byte[] row : rows) {
			// Filter byte 0, None, before each row.
			raw.write(0);
			raw.writeBytes(row);
		}
		return png(w, h, depth, colorType, rgb, raw.toByteArray(), corrupt, 1);
	}

	/** The same from rows that each start with their filter byte, the IDAT split in parts. */
	static byte[] png(int w, int h, int depth, int colorType, int[] rgb, byte[] raw, boolean corrupt, int parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		// IHDR is 13 bytes: width, height, bit depth, colour type, then compression, filter and
		// interlace methods, all 0.
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h)
				.put((byte) depth).put((byte) colorType).put((byte) 0).put((byte) 0).put((byte) 0).array());
		ByteBuffer plte = ByteBuffer.allocate(rgb.length * 3);
		for (int c : rgb)
			plte.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c);
		chunk(out, "PLTE", plte.array());
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] z = new byte[1024];
		// deflate fills at most 1024 bytes and returns the count; copyOf keeps just those.
		byte[] idat = java.util.Arrays.copyOf(z, d.deflate(z));
		// The middle byte is flipped and the stream then cut to half its length, so decoding meets
		// altered data and runs out of input.
		if (corrupt)
			idat[idat.length / 2] ^= 0x5a;
		if (corrupt)
			idat = java.util.Arrays.copyOf(idat, idat.length / 2);
		for (int i = 0; i < parts; i++)
			chunk(out, "IDAT", java.util.Arrays.copyOfRange(idat, i * idat.length / parts, (i + 1) * idat.length / parts));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	@Test
	public void loadsEightBitIndexedImageWithItsPalette() {
		int[] rgb = { 0x102030, 0xff0000, 0x00ff00 };
		JImage img = new JImage(null);
		assertTrue(img.load(png(3, 2, 8, 3, rgb, new byte[][] { { 0, 1, 2 }, { 2, 1, 0 } }, false), null));
		assertEquals(3, img.getWidth());
		assertEquals(2, img.getHeight());
		// Palette colours come back with full alpha added.
		assertEquals(0xff102030, img.getActivePalette()[0]);
		assertEquals(0xff00ff00, img.getActivePalette()[2]);
		assertArrayEquals(new byte[] { 0, 1, 2, 2, 1, 0 }, img.getData());
	}

	@Test
	public void unpacksPackedDepthsWhoseWidthIsNotWholeBytes() {
		int[] rgb = { 0, 0x111111, 0x222222, 0x333333 };
		JImage img = new JImage(null);
		// depth 2, width 5: pixels 3 2 1 0 | 1 then 0 1 2 3 | 2, high bits first
		assertTrue(img.load(png(5, 2, 2, 3, rgb,
				new byte[][] { { (byte) 0xe4, 0x40 }, { 0x1b, (byte) 0x80 } }, false), null));
		assertArrayEquals(new byte[] { 3, 2, 1, 0, 1, 0, 1, 2, 3, 2 }, img.getData());
		// depth 1, width 3
		assertTrue(img.load(png(3, 1, 1, 3, new int[] { 0, 0xffffff }, new byte[][] { { (byte) 0xa0 } }, false), null));
		assertArrayEquals(new byte[] { 1, 0, 1 }, img.getData());
	}

	@Test
	public void refusesOtherColourTypesAndKeepsNoPixelsForCorruptData() {
		JImage img = new JImage(null);
		// Colour type 2 is truecolour; load refuses it and leaves width 0 and no data.
		assertFalse(img.load(png(2, 1, 8, 2, new int[] { 0 }, new byte[][] { { 0, 0, 0, 0, 0, 0 } }, false), null));
		assertEquals(0, img.getWidth());
		assertNull(img.getData());

		byte[][] rows = new byte[16][16];
		for (int i = 0; i < 16; i++)
			rows[i][i] = 1;
		// The load result is not checked, only that no pixel data remain.
		img.load(png(16, 16, 8, 3, new int[] { 0, 0xffffff }, rows, true), null);
		assertNull(img.getData());
	}

	/** Rows 1 2 3 / 2 3 4 / 3 3 3 / 4 1 2 under filters Sub, Up, Average and Paeth. */
	static final byte[] FILTERED = { 1, 1, 1, 1, 2, 1, 1, 1, 3, 2, 0, 0, 4, 1, (byte) 0xfd, 1 };
	/**
	 * Traced for the Paeth row: first byte, left 0, up 3, up-left 0 predict 3, plus 1 gives 4;
	 * second, left 4, up 3, up-left 3 predict 4, plus 0xfd wraps to 1.
	 */
	static final byte[] UNFILTERED = { 1, 2, 3, 2, 3, 4, 3, 3, 3, 4, 1, 2 };

	@Test
	public void undoesRowFiltersOfDataSplitOverSeveralChunks() {
		JImage img = new JImage(null);
		// Five palette entries keep index 4 in range; the IDAT comes in three parts.
		assertTrue(img.load(png(3, 4, 8, 3, new int[] { 0, 1, 2, 3, 4 }, FILTERED, false, 3), null));
		assertArrayEquals(UNFILTERED, img.getData());
	}

	@Test
	public void seeksMoveTheReadsOfAnArray() {
		JInputStream in = new JInputStream(null);
		assertTrue(in.load(new byte[] { 1, 2, 3, 4, 5 }, null));
		// After reading byte 1 the position is 1; SEEK_CURRENT 2 moves it to 3, where 4 is read;
		// SEEK_START 1 reads 2; SEEK_END -1 reads the last byte, 5.
		in.readByte();
		in.seekBytes(JInputStream.SEEK_CURRENT, 2);
		assertEquals(4, in.readByte());
		in.seekBytes(JInputStream.SEEK_START, 1);
		assertEquals(2, in.readByte());
		in.seekBytes(JInputStream.SEEK_END, -1);
		assertEquals(5, in.readByte());
	}
}
