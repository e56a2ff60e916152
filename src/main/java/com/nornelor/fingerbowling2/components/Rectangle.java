/*
 * A plain holder for a position (x, y) and a size (w, h) as public ints, which the setters
 * overwrite in place.
 */
package com.nornelor.fingerbowling2.components;

public class Rectangle   
{ 
	public int x, y, w, h;

	public Rectangle()      {       x = y = w = h = 0;	   }

	public Rectangle(int x1, int y1, int width, int height) 
	{ x = x1; y = y1; w = width; h = height;	}
	

	public void Set(int x1, int y1, int width, int height) 
	{ x = x1; y = y1; w = width; h = height;	}
	
	public void reset(){ 				x = 0; 		y = 0; 		w = 0; 		h = 0;	}

}
