/*
 * Holds one red, green, blue triple as ints; it defaults to zeros.
 */
package com.nornelor.fingerbowling2.display;

public class RGBVAL{
	int r;
	int g;
	int b;
	
	public  RGBVAL(){
		r=0;
		g=0;
		b=0;
	}
	public  RGBVAL(int r, int g,int b){
		this.r=r;
		this.g=g;
		this.b=b;
	}

}
