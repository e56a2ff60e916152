package com.nornelor.fingerbowling2.Localisation;

import com.nornelor.fingerbowling2.StateCommonData;

/**
 * Holds values for Text box Size and placement.
 *
 */

public class DrawGText
{
	/**
	 * X start of Text box 
	 */
	public int TextBox_X;
	/**
	 * Y start of Text box
	 */
	public int TextBox_Y;
	/**
	 * Width of Text box
	 */
	public int TextBox_W;
	/**
	 * height of Text box
	 */
	public int TextBox_H;
	
	/**
	 * scrolling mode: TextComponent.LINE_SCROLLING, PAGE_SCROLLING or SCROLLING_OFF
	 */
	public int Scrolling;
	/**
	 * For displaying up down arrows at top and below maner menu
	 */
	public boolean bShowArrows;
	public DrawGText()
	{
		TextBox_X = 10;
		TextBox_Y = 0;
		// Leaves a 10-pixel margin each side to match TextBox_X; e.g. a 480-wide screen gives a
		// 460-wide box.
		TextBox_W = StateCommonData.screenWidth-20;
		TextBox_H =StateCommonData.screenHeight;
		Scrolling = TextComponent.SCROLLING_OFF;
		bShowArrows = true;
	}
}
