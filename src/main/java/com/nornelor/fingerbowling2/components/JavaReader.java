/*
 * Reads single values from a DataInputStream and rebuilds 16- and 32-bit integers from bytes
 * stored low byte first. Every read method swallows any exception and returns the initial value:
 * zero, false or a skip count of zero.
 */
package com.nornelor.fingerbowling2.components;

import java.io.DataInputStream;

public class  JavaReader
{	
	public JavaReader( ) 
	{ 
	}
	public byte readByte(DataInputStream dis)
	{
		byte b=0;
		try {
			b = dis.readByte();
		} catch (Exception exception) {
		}
		return b;
	}
	public boolean readBoolean(DataInputStream dis)
	{
		boolean b=false;
		try {
			b = dis.readBoolean();
		} catch (Exception exception) {
		}
		return b;
	}
	
	
	/**
	 * The stream may skip fewer than len bytes, so callers get the count actually skipped.
	 */
	public long skip(long len,DataInputStream dis)
	{
		long skipped = 0;
		try {
			skipped =  dis.skip( len );
		} catch (Exception exception) {
		}
		return skipped;
	}
	
	public short readShort(DataInputStream dis)
	{
		short sh=0;
	    try {
	   	    byte b1=dis.readByte();
	        byte b2=dis.readByte();
	        
	        // Bytes go in reversed, so the first byte read is the low byte: 0x01 then 0x02 gives
	        // 0x0201, or 513. If the second read fails the result stays 0.
	        sh = byteToShort(b2,b1);
	    } catch (Exception exception) {
	    }
		
		return sh;
	}
	
	public int readInt(DataInputStream dis)
	{
		int value=0;
	    try {
	   	    byte b1=dis.readByte();
	        byte b2=dis.readByte();
	        byte b3=dis.readByte();
	        byte b4=dis.readByte();
	        
	        // Same low-byte-first order as readShort. Bytes 0x01 0x00 0x00 0x00 give 1.
	        value = byteToInt(b4,b3,b2,b1);
	    } catch (Exception exception) {
	    }
		
		return value;
	}

    /**
     * Joins four bytes with b1 as the most significant. Masking each byte with 0xFF stops a
     * negative byte from filling the upper bits with ones.
     */
    public static final int byteToInt(byte b1, byte b2, byte b3, byte b4) { 
        int result = 0;  
        result |= b1 & 0xFF;             
        result <<= (8);  
        result |= b2 & 0xFF;             
        result <<= (8);  
        result |= b3 & 0xFF;             
        result <<= (8);  
        result |= b4 & 0xFF;             
        return result;  
    }

    public static final short byteToShort(byte b1,byte b2) { 
        short result = 0;  
        result |= b1 & 0xFF;             
        result <<= (8);  
        result |= b2 & 0xFF;             
        return result;  
    }
}
