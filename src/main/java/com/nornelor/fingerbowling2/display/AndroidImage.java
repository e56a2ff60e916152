/*
 * Decodes a PNG from the inherited input stream into one palette-index byte per pixel plus one or
 * more ARGB palettes. loadPng checks the signature and reads chunks until IEND. It takes the image
 * size from IHDR, keeps a palette for every PLTE chunk, applies tRNS alpha to the newest palette
 * and collects all IDAT data. processDataChunk then inflates that data with JZip, and
 * process_1_2_4_8_Indexed_DataChunk unpacks each unfiltered row into pData. Only indexed,
 * non-interlaced images of depth 8 or less are accepted. A failure inside onInputStreamLoad resets
 * all state through destroy.
 */
package com.nornelor.fingerbowling2.display;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AndroidImage extends JInputStream
{
	/**
	 * Number of slots added to pPalettes each time a new PLTE chunk finds the array full.
	 */
	private static final int ALLOC_PALLETE_SIZE	= 2;
    private static final byte INDEXED_COLOR		= 3;
	
    private static final byte[] PNG_SIGNATURE = { (byte)137, 80, 78, 71, 13, 10, 26, 10 };
    private static final int PNG_CHUNK_IHDR	= 1380206665;
    private static final int PNG_CHUNK_IDAT	= 1413563465;
    private static final int PNG_CHUNK_PLTE	= 1163152464;
    private static final int PNG_CHUNK_TRNS	= 1397641844;
    private static final int PNG_CHUNK_IEND	= 1145980233;
	
	// Members
	Context	pContext;
	
	// Width, height
	int		width, height;
	
	// Palette
	int		nPalettes;
	/**
	 * nAllocPalettes counts allocated slots in pPalettes, and nPalettes counts the filled ones.
	 */
	int		nAllocPalettes;
	/**
	 * Entries per palette, fixed by the first PLTE chunk.
	 */
	int		nColors;
	int		activePalette;
	/**
	 * Each palette holds ints with alpha in the top byte, then red, green and blue.
	 */
	int[][] pPalettes		= null;
	
	// Data
	byte[]	pData			= null;
	
    public AndroidImage(Context context)
	{
		super(context);
		pContext		= context;
		pData			= null;
		pPalettes		= null;
		
		// Sets width, height and all counters to zero, so an object that has not loaded reads as
		// empty.
		destroy();
	}
	
    public void destroy()
	{
		int i;
		
		width			= 0;
		height			= 0;
		
		pData			= null;
		
		if(pPalettes != null)
		{
			for(i = nPalettes - 1; i >= 0; i--)
				pPalettes[i]	= null;
			
			pPalettes		= null;
		}
		
		nPalettes		= 0;
		nAllocPalettes	= 0;
		activePalette	= 0;
		nColors			= 0;
	}
	
    public int getWidth()
	{	return width;	}
	
    public int getHeight()
	{	return height;	}
	
    public int getNoOfPalettes()
	{	return nPalettes;	}
	
    public int getNoOfColors()
	{	return nColors;	}
	
    public int[][] getPalettes()
	{	return pPalettes;	}
	
    public int[] getPalette(int paletteId)
	{	return pPalettes[paletteId];	}
	
    public int[] getActivePalette()
	{	return pPalettes[activePalette];	}
	
    public void setActivePalette(int paletteId)
	{
		// Ids at or above nPalettes are ignored, and the active palette stays unchanged.
		if(paletteId < nPalettes)
			activePalette	= paletteId;
	}
	
    public byte[] getData()
	{	return pData;	}
	
    @Override
    protected boolean onInputStreamLoad(Object pParam)
	{
		// A non-null parameter must be an Integer naming the palette to activate; null selects
		// palette 0.
		boolean bLoaded	= loadPng((pParam != null) ? ((Integer)pParam).intValue() : 0);
		if(!bLoaded)
			destroy();
		
		// The stream is closed whether or not the load succeeded.
		super.close();
		return bLoaded;
	}
	
    private boolean loadPng(int index)
	{
        // Resetting first stops palettes from an earlier load from mixing with this one.
        destroy();
		byte buf[] = new byte[PNG_SIGNATURE.length];
        readBytes(buf,PNG_SIGNATURE.length);

        String sign1 = new String(buf);
        String sign2 = new String(PNG_SIGNATURE);
        // Input whose first eight bytes differ from the signature is rejected before any chunk is
        // read.
        if(!sign1.equals(sign2))
            return false;

        int chunkType;
        int length;
        byte colorType, compression, filter, interlace, BitDepth = 0;
        // The IDAT chunks together hold one zlib stream, so their data is gathered and inflated
        // after IEND.
        ByteArrayOutputStream zData = new ByteArrayOutputStream();
        do
        {
            // Each chunk is a big-endian length, a type, its data, and a 4-byte trailer that is
            // read at the end of the loop.
            length 		= read_BigEndian_Int32();
            chunkType	= readInt32();

            switch(chunkType)
            {
                case PNG_CHUNK_IHDR:
                    width		    = read_BigEndian_Int32();
                    height		    = read_BigEndian_Int32();
                    BitDepth	    = readByte();
                    colorType	    = readByte();
                    compression	= readByte();
                    filter		    = readByte();
                    interlace	    = readByte();

                    // NOTE: We support only indexed format images, up to 8-bpp
                    if(BitDepth > 8 ||
                            colorType != INDEXED_COLOR ||
                            compression != 0 ||
                            filter != 0 ||
                            interlace != 0)
                        return false;
                    break;

                case PNG_CHUNK_PLTE:
                    // The first PLTE chunk sets nColors to length / 3, so 48 bytes give 16 colors.
                    // A later PLTE chunk with a different count rejects the image.
                    if(nPalettes == 0)
                        nColors	= length / 3;
                    else if(nColors != (length / 3))
                        return false;

                    int i;
                    // Grows the array when it is full. Adding a third palette raises
                    // nAllocPalettes from 2 to 4 and copies the two existing palettes across.
                    if(nAllocPalettes <= nPalettes)
                    {
                        nAllocPalettes	+= ALLOC_PALLETE_SIZE;

                        int[][] pNewPalette	= new int[nAllocPalettes][];
                        for(i = nPalettes - 1; i >= 0; i--)
                        {
                            pNewPalette[i]	= pPalettes[i];
                            pPalettes[i]	= null;
                        }
                        pPalettes		= pNewPalette;
                    }

                    pPalettes[nPalettes]	= new int[nColors];

                    for(i = 0; i < nColors; i++)
                    {
                        // Every entry starts fully opaque, and a tRNS chunk may lower the alpha
                        // later.
                        pPalettes[nPalettes][i]  = 0xff << 24;
                        pPalettes[nPalettes][i] |= (readByte() & 0xff) << 16;
                        pPalettes[nPalettes][i] |= (readByte() & 0xff) << 8;
                        pPalettes[nPalettes][i] |= (readByte() & 0xff);
                    }
                    nPalettes++;
                    break;

                case PNG_CHUNK_IDAT:
                    byte pSrc[] = new byte[length];
                    readBytes(pSrc,length);
                    zData.write(pSrc,0,length);
                    break;

                case PNG_CHUNK_TRNS:
                    // A tRNS chunk with no palette before it, or with more entries than nColors,
                    // rejects the image.
                    if(nPalettes > 0 && length <= nColors)
                    {
                        for(i = 0; i < length; i++)
                            pPalettes[nPalettes - 1][i] &= ((readByte() & 0xff) << 24) | 0x00ffffff;
                    }
                    else
                        return false;
                    break;

                default:
                    // Skip unsupported chunk
                    seekBytes(SEEK_CURRENT,length);
                    break;
            }
            // The 4-byte trailer is read and ignored, which keeps the stream lined up on the next
            // chunk.
            read_BigEndian_Int32();
        }
        while(chunkType != PNG_CHUNK_IEND);
		
        // The palette is chosen after every PLTE chunk is read, so the index may name any of them.
        setActivePalette(index);
		return processDataChunk(zData.toByteArray(),BitDepth);
	}
	
    private boolean processDataChunk(byte pSrc[],byte BitDepth)
    {
        // Each row needs ceil(width * BitDepth / 8) bytes plus one filter byte. Width 10 at depth
        // 4 gives 5 + 1 = 6 bytes, and height 3 gives 18 in total.
        int lenUncompressedData	= (width * BitDepth) >> 3;
        if((width * BitDepth) % 8 > 0)
            lenUncompressedData++;

        lenUncompressedData++;
        lenUncompressedData *= height;

        byte[] pDest = null;
        try {
            pDest = JZip.inflate(pSrc, lenUncompressedData);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        process_1_2_4_8_Indexed_DataChunk(pDest,BitDepth);
        return true;
    }

    private void process_1_2_4_8_Indexed_DataChunk(byte[] pSrcData,byte BitDepth)
	{
		byte[] pScanLineData	    = null;
		int lenScanLine	        = (width * BitDepth) >> 3;
		// Row length includes the leading filter byte, the same as in processDataChunk.
		if((width * BitDepth) % 8 > 0)	    lenScanLine++;	    lenScanLine++;
		pScanLineData	        = new byte[lenScanLine];
		int srcPos		        = 0;
		pData			        = new byte[width * height];

		// Depth 2 packs 4 pixels per byte, and the loop below builds DataMask as 0b11. Depth 4
		// gives 2 pixels and 0x0F.
		int nPixelsPerByte	    = 8 / BitDepth;
		byte DataMask		    = 0;

        int i;
        for(i = 0; i < BitDepth; i++)
			DataMask	    = (byte)( (DataMask << 1) | 1);
		
		for(i = 0; i < height; i++)
		{
			// Rows are unfiltered in order; the last argument tells whether a row above exists.
			JImage.unfilterScanLine(pSrcData, srcPos, lenScanLine, i > 0);
			
			switch(BitDepth)
			{
			case 1:
			case 2:
			case 4:
				System.arraycopy(pSrcData, srcPos, pScanLineData, 0, lenScanLine);
				for(int j = 0; j < width; j += nPixelsPerByte)
				{
					// The +1 skips the filter byte. Pixels are packed with the first pixel in the
					// high bits.
					byte Data		= pScanLineData[ j / nPixelsPerByte + 1];
					int cnt	= width - j;
					if(cnt >= nPixelsPerByte)
						cnt	= nPixelsPerByte;
					else
						Data >>= (nPixelsPerByte - cnt) * BitDepth;
					
					// Fills the group from its last pixel backward, taking the low bits each time.
					// The mask removes any sign bits the byte shift brings in.
					for(int k = cnt - 1; k >= 0; k--)
					{
						pData[j + k + i * width]	= (byte)(Data & DataMask);
						Data >>= BitDepth;
					}
				}
				break;
				
			case 8:
				// Eight-bit rows are already one index per pixel, so they are copied straight
				// across without the filter byte.
				System.arraycopy(pSrcData, srcPos + 1, pData, i * width, width);
				break;
			}
			srcPos	    += lenScanLine;
		}
		
		pScanLineData	= null;
	}
	
	
}
