/*
 * Reads raw bytes, little- and big-endian integers and floats from one of three sources: a raw
 * Android resource, a byte array, or another JInputStream it forwards to. Each load overload first
 * closes the current source, then records the source kind in streamType and its size in length. It
 * then returns the result of onInputStreamLoad, which subclasses can override to parse the freshly
 * loaded data. readBytes, available and seekBytes dispatch on streamType, and every multi-byte
 * reader is built on readByte.
 */
package com.nornelor.fingerbowling2.display;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JInputStream
{
	  /**
	   * Seek origins for seekBytes: the offset counts from the start, the end, or the current
	   * position.
	   */
	  public static final byte SEEK_START                 =0x00;
	  public static final byte SEEK_END                   =0x01;
	  public static final byte SEEK_CURRENT               =0x02;

	
	/**
	 * Source kinds kept in streamType; with STREAM_NONE, readBytes and available return 0.
	 */
	private static final byte STREAM_NONE                   =0x00;
	private static final byte STREAM_BUFFER                 =0x01;
	private static final byte STREAM_FILE                   =0x02;
	private static final byte STREAM_INPUTSTREAM            =0x03;
	
	/**
	 * Size in bytes taken at load; seekBytes uses it as the end position.
	 */
	private int length;
	private Context pContext;
	private byte streamType;
	/**
	 * Holds an InputStream, a ByteStream or another JInputStream, matching streamType.
	 */
	protected Object pStream;

	public JInputStream(Context context)
	{
		pContext = context;
		streamType = STREAM_NONE;
		pStream = null;
		length = 0;
	}

	public boolean load(int fileName, Object pUserData) 
	{
		close();
		try {
			// fileName is a raw resource id.
			pStream = pContext.getResources().openRawResource(fileName);
		}
		catch(Exception e)
		{
			System.out.println(" loadloadloadloadloadloadload  errrrroror"+e+" fileName : "+fileName);
			
			e.printStackTrace();
			return false;
		}
		
		try {
			length = ((InputStream)pStream).available();

		}
		catch(Exception e)
		{
			System.out.println("load loadload length = ((InputStream)pStream).available(); errrrroror");
			e.printStackTrace();
			try {
				((InputStream)pStream).close();
			} catch (IOException e1) {e1.printStackTrace();}			
			pStream = null;
			length = 0;
			return false;
		}

	  
		// Marks offset 0 with readlimit length so seekBytes can reset() back to the start.
		if(((InputStream)pStream).markSupported())
			((InputStream)pStream).mark(length);

		streamType = STREAM_FILE;
		return onInputStreamLoad(pUserData);
	}

	public boolean load(byte[] buffer, Object pUserData)
	{
		boolean ret = false;

		this.close();

		// A null or empty array loads nothing and returns false, leaving the stream closed.
		if( buffer != null && buffer.length > 0 )
		{
			pStream = this.new ByteStream();
			((ByteStream)pStream).bs = new ByteArrayInputStream(buffer);
			((ByteStream)pStream).index=0;
			streamType = STREAM_BUFFER;
			length = buffer.length;

			ret = onInputStreamLoad(pUserData);
		}

		return ret;
	}

	public boolean load(JInputStream pStream, Object pUserData)
	{
		boolean ret = false;

		this.close();

		// Reads and seeks go to the wrapped stream; close only drops the reference and never
		// closes it.
		if( pStream != null)
		{	
			streamType = STREAM_INPUTSTREAM;
			this.pStream = pStream;
			length = pStream.length;
			ret = onInputStreamLoad(pUserData);
		}

		return ret;
	}

	public int getLength()
	{
		return length;
	}

	public int available(){
		switch(streamType)
		{
		case STREAM_BUFFER:
			return ((ByteStream)pStream).bs.available();

		case STREAM_FILE:
			try {
				return ((InputStream)pStream).available();
			} catch (IOException e) {e.printStackTrace();}
			break;
		case STREAM_INPUTSTREAM:
			return ((JInputStream)pStream).available();
		}

		return 0;
	}

	public void close()
	{
		try{
			switch(streamType)
			{
			case STREAM_BUFFER:
				((ByteStream)pStream).bs.close();
				((ByteStream)pStream).bs = null;		
				break;
			case STREAM_FILE:
				((InputStream)pStream).close();
				break;
			}
		}
		catch(IOException e)
		{e.printStackTrace();}

		// The state is cleared even when closing threw.
		streamType = STREAM_NONE;
		pStream = null;		
		length=0;
	}

	protected boolean onInputStreamLoad(Object pUserData)
	{
		return true;
	}

	/**
	 * Returns the count read: -1 at end of data for buffer and resource sources, 0 when nothing is
	 * loaded or the resource read throws.
	 */
	public int readBytes(byte[] pData, int bytes)
	{
		int cnt = 0;
		switch(streamType)
		{
		case STREAM_BUFFER:
			cnt = ((ByteStream)pStream).bs.read(pData,0,bytes);
			// Only positive counts advance index, so -1 at end of data does not move it back.
			if (cnt > 0){
				((ByteStream)pStream).index += cnt;
			}
			break;
		case STREAM_FILE:
			try {
				cnt = ((InputStream)pStream).read(pData,0,bytes);
			} catch (IOException e) {e.printStackTrace();}
			break;
		case STREAM_INPUTSTREAM:
			cnt = ((JInputStream)pStream).readBytes(pData,bytes);
			break;
		}

		return cnt;
	}
	public void seekBytes(int seekType, int seek)
	{
		switch(streamType)
		{
		case STREAM_BUFFER:
			switch(seekType)
			{
			case SEEK_START:
				((ByteStream)pStream).index = length>seek ? seek : length;
				break;
			case SEEK_END:
				// Counts back from the end: with length 100, seek -10 gives 90; zero, positive or
				// too-large offsets land at 100.
				if (seek <0 && -seek < length)
					((ByteStream)pStream).index = length + seek;
				else
					((ByteStream)pStream).index = length;
				break;
			case SEEK_CURRENT:
				((ByteStream)pStream).index = length>((ByteStream)pStream).index+seek ? ((ByteStream)pStream).index+seek : length;
				break;
			}
			// The reads come from bs, so it is moved to the new index too.
			((ByteStream)pStream).bs.reset();
			((ByteStream)pStream).bs.skip(((ByteStream)pStream).index);
			break;
		case STREAM_FILE:
			try {
				switch(seekType)
				{
				case SEEK_START:
					if( ((InputStream)pStream).markSupported() )
					{
						((InputStream)pStream).reset();
						((InputStream)pStream).skip(seek);
					}
					break;
				case SEEK_END:
					((InputStream)pStream).reset();
					if (seek <0 && -seek < length)
						((InputStream)pStream).skip(length + seek);
					else
						((InputStream)pStream).skip(length);
					break;
				case SEEK_CURRENT:
					// backward moves: turn into an absolute offset and rewind to the mark
					if( seek < 0 )
					{
						// Current position is length - available: with length 100 and available 60
						// it is 40, so seek -10 becomes 30, reached by rewinding to 0 and skipping
						// 30.
						seek+= length - ((InputStream)pStream).available();
						((InputStream)pStream).reset();
					}
					((InputStream)pStream).skip(seek);
					break;
				}
			} catch (IOException e) {e.printStackTrace();}
			break;
		case STREAM_INPUTSTREAM:
			((JInputStream)pStream).seekBytes(seekType,seek);
			break;
		}
	}

	public byte readByte()
	{
		byte[] b = new byte[1];

		// If nothing is read, b[0] stays 0, so 0 is returned at end of data.
		readBytes(b,1);
		byte ret = b[0];

		b = null;

		return ret;
	}

	/**
	 * First byte is the low byte: 0x34 then 0x12 gives 0x1234.
	 */
	public short readInt16()
	{
		short ret = 0;

		ret |= (readByte()&0xff);
		ret |= (readByte()&0xff)<<8;

		return ret;
	}

	public int readInt32()
	{
		int ret = 0;

		ret|= (readByte()&0xff);
		ret|= (readByte()&0xff)<<8;
		ret|= (readByte()&0xff)<<16;
		ret|= (readByte()&0xff)<<24;

		return ret;
	}

	/**
	 * First byte is the high byte: 0x12 then 0x34 gives 0x1234.
	 */
	public short read_BigEndian_Int16()
	{
		short ret = 0;

		ret |= (readByte()&0xff)<<8;
		ret |= (readByte()&0xff);

		return ret;
	}


	public int read_BigEndian_Int32()
	{
		int ret = 0;

		ret|= (readByte()&0xff)<<24;
		ret|= (readByte()&0xff)<<16;
		ret|= (readByte()&0xff)<<8;
		ret|= (readByte()&0xff);

		return ret;
	}

	/**
	 * Reinterprets the little-endian 32-bit pattern as an IEEE 754 float.
	 */
	public float readFloat()
	{
		return Float.intBitsToFloat(readInt32());
	}

	/**
	 * Keeps index alongside bs so seekBytes can clamp targets; bs.reset() returns to 0 because no
	 * mark is set.
	 */
	private class ByteStream
	{
		ByteArrayInputStream bs;
		int index;
	}
	
	
}
