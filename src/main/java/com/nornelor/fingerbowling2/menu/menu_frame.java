/*
 * Animates the menu frame's rectangle through numbered stages driven by a fractional counter.
 * reset selects appearing or disappearing mode and zeroes the counter. update is called each tick
 * with elapsed seconds: it sets the rectangle for the current stage from the shared outer frame
 * rectangle, then advances the counter by FRAME_FPS times dt until the mode's limit is reached. At
 * that point it clears the mode flag and pins the counter.
 */
package com.nornelor.fingerbowling2.menu;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.game.CSprite;

class menu_frame {
	StateCommonData pCommonData;

	public float frameCnt;

	boolean bFrameApear, bFrameDisapear;

	Rectangle frame = new Rectangle();

	int screenWidth, screenHeight;

	menu_frame (StateCommonData commonData){
		pCommonData = commonData;

		reset(true);
	}

	public void reset(boolean apear) {
		frameCnt = 0;

		bFrameApear = apear;
		bFrameDisapear = !apear;
		frame.Set(0,0,0,0);
	}

	public void update(final CSprite frameImg, float dt_sec) {
		if(bFrameApear) {
		    // Appear stages: 0 is a full-width strip at the vertical middle, as tall as sprite 5;
		    // 1 starts one third lower; 2 onward is the whole outer frame.
		    if(frameCnt >= 2) {
				frame.Set(
			    		pCommonData.outerFrameRect.x,pCommonData.outerFrameRect.y,
			    		pCommonData.outerFrameRect.w, pCommonData.outerFrameRect.h
			    );
		    }
		    else if((int)frameCnt == 1) {
		    	// Example: with h=300, offset is 100, so the rectangle starts 100 lower and is 200
		    	// tall.
		    	int offsetHeight = pCommonData.outerFrameRect.h / 3;
		    	frame.Set(
		    			pCommonData.outerFrameRect.x,
		    			pCommonData.outerFrameRect.y + offsetHeight,
	                    pCommonData.outerFrameRect.w,
	                    pCommonData.outerFrameRect.h - offsetHeight);
		    }
		    else if((int)frameCnt == 0) {
		    	frame.Set(0,
		                pCommonData.outerFrameRect.y + (pCommonData.outerFrameRect.h >> 1),
	                    screenWidth, frameImg.pSpriteMap[5].h);
		    }

		    // update the frame counter
		    if(frameCnt < Defines.FRAME_CNT_APEAR) {
		    	frameCnt += Defines.FRAME_FPS * dt_sec;
		    }
		    else {
		    	bFrameApear = false;
		    	frameCnt = 2;
		    }
		}
		else if(bFrameDisapear) {
		    // Disappear stages: 0 and 2 extend up by a fifth, 1 spans the screen height, 3 starts
		    // a third lower, 4 onward is the middle strip.
		    if(frameCnt >= 4) {
		    	frame.Set(0,
		                pCommonData.outerFrameRect.y + (pCommonData.outerFrameRect.h >> 1),
	                    screenWidth, frameImg.pSpriteMap[5].h);
		    }
		    else if((int)frameCnt == 3) {
		    	int offsetHeight = pCommonData.outerFrameRect.h / 3;
		    	frame.Set(
		    			pCommonData.outerFrameRect.x,
		    			pCommonData.outerFrameRect.y + offsetHeight,
		    			pCommonData.outerFrameRect.w,
		    			pCommonData.outerFrameRect.h - offsetHeight);
		    }
		    else if((int)frameCnt == 2 || (int)frameCnt == 0) {
	                // Example: with h=300, offset is 60, so the rectangle starts 60 higher and is
	                // 360 tall.
	                int offsetHeight = pCommonData.outerFrameRect.h / 5;
	                frame.Set(
	                		pCommonData.outerFrameRect.x,
	                		pCommonData.outerFrameRect.y - offsetHeight,
	                		pCommonData.outerFrameRect.w,
	                		pCommonData.outerFrameRect.h + offsetHeight);
		    }
		    else if((int)frameCnt == 1) {
	                frame.Set(
	                		pCommonData.outerFrameRect.x,0,
	                		pCommonData.outerFrameRect.w, screenHeight);
		    }

		    // update the frame counter
		    if(frameCnt < Defines.FRAME_CNT_DISAPEAR) {
		    	frameCnt += Defines.FRAME_FPS * dt_sec;
		    }
		    else {
		    	// Clearing the flag makes later updates leave the rectangle at its last stage.
		    	bFrameDisapear = false;
		    	frameCnt = 4;
		    }
		}
	}
}
