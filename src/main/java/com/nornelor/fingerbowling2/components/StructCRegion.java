/*
 * Pairs a Rectangle with an int value and an active flag. A region starts active when created.
 */
package com.nornelor.fingerbowling2.components;

public class StructCRegion
{
	public Rectangle rect = new Rectangle();
	public int wParam;
	public boolean bActive;
	
	/**
	 * Package-private, so only classes in this package can create regions.
	 */
	StructCRegion(int x, int y, int cx, int cy, int _wParam) {
		rect.Set( x, y, cx, cy );
		wParam = _wParam;
		bActive = true;
	}	
};
