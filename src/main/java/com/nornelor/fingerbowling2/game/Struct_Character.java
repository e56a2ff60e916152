/*
 * Holds the mutable state of one character: an orientation flag, side, health, state bytes and two
 * Rectangle objects for the current and next animation frames. The constructor creates the
 * rectangles, and release sets both to null, so they must not be used afterwards.
 */
package com.nornelor.fingerbowling2.game;

import com.nornelor.fingerbowling2.components.Rectangle;

public class Struct_Character {
	public boolean mIsCharacterFlipped; // Orientation
	
	public byte side;
	public int health;
	public byte nextState;
	public byte state;  // write next anim index 
	public byte iCharFrameNumber;// READ FRAME NUM FROM THE INDEX
	public Rectangle CurrentAnimFrameRect;
	public Rectangle NextAnimFrameRect;
	public int manaOrg;
	public Struct_Character()
	{
		CurrentAnimFrameRect = new Rectangle();
		NextAnimFrameRect = new Rectangle();
	}
	

	
	public void release()
	{
		CurrentAnimFrameRect=null;
		NextAnimFrameRect=null ;
	}
	
}
