package com.nornelor.fingerbowling2.display;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates zlib streams, such as the IDAT data of a PNG.
 */
public class JZip {

	/**
	 * Inflates src into a new array of uncompressedLength bytes. Corrupt data, or fewer bytes
	 * than asked for, throws IOException.
	 */
	public static byte[] inflate(byte[] src, int uncompressedLength) throws IOException
	{
		Inflater inflater = new Inflater();
		inflater.setInput(src);
		byte[] dest = new byte[uncompressedLength];
		try
		{
			int n = 0;
			int k;
			while (n < uncompressedLength && (k = inflater.inflate(dest, n, uncompressedLength - n)) > 0)
				n += k;
			if (n < uncompressedLength)
				throw new IOException("inflated " + n + " of " + uncompressedLength + " bytes");
		}
		catch (DataFormatException e)
		{
			throw new IOException(e);
		}
		finally
		{
			inflater.end();
		}
		return dest;
	}
}
