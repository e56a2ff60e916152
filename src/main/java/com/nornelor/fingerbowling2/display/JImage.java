/*
 * Decodes an indexed-colour PNG into one byte per pixel plus one or more ARGB palettes, the form
 * that JDisplay's image calls read through getData and getActivePalette. onInputStreamLoad runs
 * loadPng with the requested palette index, closes the stream and clears everything on failure.
 * loadPng walks the chunks until IEND, keeping the header, each PLTE as its own palette, tRNS
 * alpha for the latest palette, and the IDAT bytes. processDataChunk then inflates those bytes and
 * unpacks the rows into pData.
 */
package com.nornelor.fingerbowling2.display;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class JImage extends JInputStream
{
	/**
	 * Palette slots added each time the palette array fills.
	 */
	private static final int ALLOC_PALLETE_SIZE = 2;
	private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 0x50,
			0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a };

	// chunk type names as returned by readInt32 (little-endian)
	private static final int PNG_CHUNK_IHDR = 0x52444849;
	private static final int PNG_CHUNK_IDAT = 0x54414449;
	private static final int PNG_CHUNK_IEND = 0x444e4549;
	private static final int PNG_CHUNK_PLTE = 0x45544c50;
	private static final int PNG_CHUNK_TRNS = 0x534e5274;

	private static final byte INDEXED_COLOR = 3;

	/**
	 * pData holds palette indexes row by row, width * height bytes; each palette holds nColors
	 * ARGB entries.
	 */
	int width;
	int height;
	int[][] pPalettes = null;
	int nPalettes;
	int nAllocPalettes;
	int activePalette;
	int nColors;
	byte[] pData = null;

	Context pContext;

	/**
	 * destroy leaves an empty image with no palettes, so getActivePalette throws until a load
	 * succeeds.
	 */
	public JImage(Context context)
	{
		super(context);
		pContext = context;
		pData = null;
		pPalettes = null;
		destroy();
	}

	public void destroy()
	{
		width = height = 0;
		pData = null;

		if (pPalettes != null)
		{
			for (int i = nPalettes - 1; i >= 0; i--)
				pPalettes[i] = null;

			pPalettes = null;
		}

		nPalettes = nAllocPalettes = activePalette = nColors = 0;

	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getNoOfPalettes()
	{
		return nPalettes;
	}

	public int getNoOfColors()
	{
		return nColors;
	}

	public int[][] getPalettes()
	{
		return pPalettes;
	}

	public int[] getPalette(int nPaletteIndex)
	{
		return pPalettes[nPaletteIndex];
	}

	public int[] getActivePalette()
	{
		return pPalettes[activePalette];
	}

	public void setActivePalette(int nPalette)
	{
		if (nPalette < nPalettes)
			activePalette = nPalette;
	}

	public byte[] getData()
	{
		return pData;
	}

	@Override
	protected boolean onInputStreamLoad(Object param)
	{

		// A null param selects palette 0.
		boolean rc = loadPng(((param != null) ? ((Integer) param).intValue()
				: 0));

		if (!rc)
			destroy();

		super.close();

		return rc;
	}

	private boolean loadPng(int nPaletteIndex)
	{
		int dataLength, chunkType;
		byte bitDepth = 0;
		// The IDAT chunks together hold one zlib stream, so their data is gathered and inflated
		// after IEND.
		ByteArrayOutputStream zData = new ByteArrayOutputStream();

		// Clears any previous image so palette counting starts from zero.
		destroy();

		byte[] buffer = new byte[PNG_SIGNATURE.length];
		readBytes(buffer, PNG_SIGNATURE.length);
		String signature = new String(buffer);
		String expectedSignature = new String(PNG_SIGNATURE);
		if (!(signature.equals(expectedSignature)))
			return false;
		buffer = null;

		do
		{
			// Each chunk is a big-endian length, a type, the data and a CRC.
			dataLength = read_BigEndian_Int32();

			chunkType = readInt32();
			switch (chunkType)
			{
			case PNG_CHUNK_IHDR:
				width = read_BigEndian_Int32();
				height = read_BigEndian_Int32();

				bitDepth = readByte();

				byte colorType = readByte();
				byte compression = readByte();
				byte filter = readByte();
				byte interlace = readByte();

				// Only colour type 3 with a bit depth of 8 or less, default compression and
				// filtering, and no interlacing are accepted.
				if (bitDepth > 8 || colorType != INDEXED_COLOR
						|| compression != 0 || filter != 0 || interlace != 0)
					return false;
				break;

			case PNG_CHUNK_IDAT:
				byte[] pSrc = new byte[dataLength];
				readBytes(pSrc, dataLength);
				zData.write(pSrc, 0, dataLength);
				break;

			case PNG_CHUNK_PLTE:
				// The first palette fixes the colour count at length / 3, so 48 bytes give 16
				// colours; a later palette of another size fails the load.
				if (nPalettes == 0)
					nColors = dataLength / 3;
				else if (nColors != (dataLength / 3))
					return false;

				// Grows the palette array by ALLOC_PALLETE_SIZE, moving the existing palettes
				// over.
				if (nAllocPalettes <= nPalettes)
				{
					nAllocPalettes += ALLOC_PALLETE_SIZE;
					int[][] pNewPalette = new int[nAllocPalettes][];

					for (int i = nPalettes - 1; i >= 0; i--)
					{
						pNewPalette[i] = pPalettes[i];
						pPalettes[i] = null;
					}

					pPalettes = pNewPalette;
				}

				pPalettes[nPalettes] = new int[nColors];
				for (int i = 0; i < nColors; i++)
				{
					// Entries start opaque, with alpha 0xff.
					pPalettes[nPalettes][i] = 0xff000000;
					pPalettes[nPalettes][i] |= ((readByte() & 0xff) << 16);
					pPalettes[nPalettes][i] |= ((readByte() & 0xff) << 8);
					pPalettes[nPalettes][i] |= ((readByte()) & 0xff);
				}

				nPalettes++;
				break;

			case PNG_CHUNK_TRNS:
				// Each byte replaces the alpha of one entry of the latest palette while the mask
				// keeps its RGB, and entries past the chunk stay opaque. A tRNS before any PLTE,
				// or longer than the palette, fails the load.
				if (nPalettes > 0 && dataLength <= nColors)
					for (int i = 0; i < dataLength; i++)
						pPalettes[nPalettes - 1][i] &= (((readByte() & 0xff) << 24) | 0x00FFFFFF);
				else
					return false;
				break;

			default:
				seekBytes(SEEK_CURRENT, dataLength);
				break;
			}

			// chunk CRC
			read_BigEndian_Int32();

		}
		while (chunkType != PNG_CHUNK_IEND);
		// An index past the loaded palettes leaves palette 0 active.
		setActivePalette(nPaletteIndex);
		return processDataChunk(zData.toByteArray(), bitDepth);
	}

	private boolean processDataChunk(byte[] pSrc, byte bitDepth)
	{
		// The inflated size is one filter byte plus ceil(width * bitDepth / 8) bytes per row:
		// width 10 at 4 bits gives 5 + 1 = 6 bytes, times height.
		int lenUncompressedData = width * bitDepth >> 3;
		if ((width * bitDepth) % 8 > 0)
			lenUncompressedData++;
		lenUncompressedData++;
		lenUncompressedData *= height;

		byte[] pDest;
		try
		{

			pDest = JZip.inflate(pSrc, lenUncompressedData);
		}
		catch (IOException e)
		{

			e.printStackTrace();
			// A failed inflate fails the load.
			return false;
		}

		process_1_2_4_8_Indexed_DataChunk(pDest, bitDepth);
		return true;
	}

	/**
	 * Undoes the filter of the scan line at pos in place: types 1 to 4 add the byte to the left,
	 * the byte above, their average or the Paeth predictor. Indexed pixels count as one byte for
	 * this, and the line above is the lenScanLine bytes before pos.
	 */
	static void unfilterScanLine(byte[] pSrcData, int pos, int lenScanLine, boolean hasLineAbove)
	{
		for (int i = 1; i < lenScanLine; i++)
		{
			int a = (i > 1) ? pSrcData[pos + i - 1] & 0xff : 0;
			int b = hasLineAbove ? pSrcData[pos + i - lenScanLine] & 0xff : 0;
			int c = (i > 1 && hasLineAbove) ? pSrcData[pos + i - 1 - lenScanLine] & 0xff : 0;
			// pa, pb and pc are the distances from a + b - c to a, b and c, and ties go to a, then
			// b.
			int pa = Math.abs(b - c), pb = Math.abs(a - c), pc = Math.abs(a + b - c - c);
			switch (pSrcData[pos])
			{
			// Byte addition wraps modulo 256, which the filters rely on; filter type 0 and unknown
			// types leave the line unchanged.
			case 1: pSrcData[pos + i] += a; break;
			case 2: pSrcData[pos + i] += b; break;
			case 3: pSrcData[pos + i] += (a + b) >> 1; break;
			case 4: pSrcData[pos + i] += (pa <= pb && pa <= pc) ? a : (pb <= pc) ? b : c; break;
			}
		}
	}

	private void process_1_2_4_8_Indexed_DataChunk(byte[] pSrcData,
			byte bitDepth)
	{
		byte[] pScanLineData;
		int scanLineStartIndex = 0;
		int lenScanLine;
		int nPixelsPerByte;
		byte maskByte = 0;
		int i, j, cnt;

		// The row length includes the leading filter-type byte.
		lenScanLine = (width * bitDepth) >> 3;
		if (((width * bitDepth) % 8) > 0)
			lenScanLine++;
		lenScanLine++;
		pScanLineData = new byte[lenScanLine];
		pData = new byte[width * height];

		// maskByte has the low bitDepth bits set, 0x03 at 2 bits.
		nPixelsPerByte = 8 / bitDepth;
		for (i = 0; i < bitDepth; i++)
		{
			maskByte <<= 1;
			maskByte |= 0x01;
		}

		byte data;
		for (int scanLineIndex = 0; scanLineIndex < height; scanLineIndex++)
		{
			// Rows must be unfiltered top to bottom, since filters 2 to 4 read the
			// already-restored row above.
			unfilterScanLine(pSrcData, scanLineStartIndex, lenScanLine, scanLineIndex > 0);

			switch (bitDepth)
			{
			case 8:
				// The + 1 skips the row's filter-type byte.
				System.arraycopy(pSrcData, scanLineStartIndex + 1, pData,
						(width * scanLineIndex), width);
				break;
			case 1:
			case 2:
			case 4:
				System.arraycopy(pSrcData, scanLineStartIndex, pScanLineData,
						0, lenScanLine);

				// Pixels are packed from the high bits down, so each byte is unpacked from its low
				// end into its last pixel first. In a short final byte the cnt real pixels sit
				// high and are shifted down first: at 2 bits with 2 pixels left, the shift is (4 -
				// 2) * 2 = 4.
				for (i = 0; i < width; i += nPixelsPerByte)
				{
					data = pScanLineData[(i / nPixelsPerByte) + 1];

					cnt = width - i;
					if (cnt >= nPixelsPerByte)
						cnt = nPixelsPerByte;
					else
						data >>= ((nPixelsPerByte - cnt) * bitDepth);

					for (j = cnt - 1; j >= 0; j--)
					{
						// The mask also removes the copies of the sign bit that >> shifts in.
						pData[i + j + (width * scanLineIndex)] = (byte) (data & maskByte);
						data >>= bitDepth;
					}
				}
				break;
			}

			scanLineStartIndex += lenScanLine;
		}

		pScanLineData = null;
	}

}
