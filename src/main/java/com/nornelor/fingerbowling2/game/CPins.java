/*
 * Keeps the ten pins' state in the shared GameData pin records and drives it each tick: update
 * either advances a falling pin's frame or tests the ball against a standing pin, and a hit picks
 * an animation track from the hit direction and may pass the hit on to another pin. drawBefore and
 * drawAfter split rendering at a depth so pins can be ordered around other drawing. Construction
 * resets every pin, and setUp can later restore a chosen layout.
 */
package com.nornelor.fingerbowling2.game;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.engine.JMath;
import com.nornelor.fingerbowling2.engine.JVector3f;

public class CPins 
{

	private GameData	pGameData = null;
	private C3DDrawing	pDrawing = null;
	
	public CPins(GameData pGameData, C3DDrawing pDrawing)
	{
		this.pGameData		= pGameData;
		this.pDrawing		= pDrawing;
		reset();
	}

	public void reset()
	{
		for(int pinID = 9; pinID >= 0; pinID--)
		{
			pGameData.pinData[pinID].bActive 	= true;
			pGameData.pinData[pinID].bAnimate	= false;
			pGameData.pinData[pinID].trackID	= 0;
			pGameData.pinData[pinID].frameID	= 0;
			pGameData.pinData[pinID].endFrame	= 0;
			
		}
	}//reset
	
	/**
	 * Expects at least ten flags indexed by pin ID; only the standing state is copied, and
	 * animation fields are cleared as in reset.
	 */
	void setUp(boolean[] bPinActive)
	{
		for(int pinID = 9; pinID >= 0; pinID--)
		{
			pGameData.pinData[pinID].bActive 	= bPinActive[pinID];
			pGameData.pinData[pinID].bAnimate	= false;
			pGameData.pinData[pinID].trackID	= 0;
			pGameData.pinData[pinID].frameID	= 0;
			pGameData.pinData[pinID].endFrame	= 0;
		}
	}//setUp
	
	public void update(float dtSec)
	{
		// Animation speed follows the ball's forward speed: at z velocity 300 it is 10 frames per
		// second, at 500 it is 10 + 200 * 0.015 = 13.
		float	aniFps = 10.0f + (pGameData.ballVelocity.z - 300.0f) * 0.001f * 15.0f;
		
		for(int pinID = 0; pinID < 10; pinID++)
		{
			// A standing pin is only sweep-tested once the ball's z is within the combined radii
			// of pin 0's z.
			if(pGameData.pinData[pinID].bActive)
			{
				//update animation
				if(pGameData.pinData[pinID].bAnimate)
				{
					// A pin whose animation already sits on its last frame is taken out of play
					// here, so it stops drawing and colliding.
					if(pGameData.pinData[pinID].frameID >= pGameData.pinData[pinID].endFrame)
					{
						pGameData.pinData[pinID].bActive = false;						
					}
					else
					{
						pGameData.pinData[pinID].frameID += aniFps * dtSec;
						if(pGameData.pinData[pinID].frameID > pGameData.pinData[pinID].endFrame)
						{
							pGameData.pinData[pinID].frameID = pGameData.pinData[pinID].endFrame;
						}
					}
				}
				//test for collision
				else if(
						pGameData.ballPos.z > (pDrawing.vPinPos[0].z - (pGameData.ballRadius + Defines.PIN_RADIUS)) &&  
						CCollision.sphere_2_sphere(pGameData.ballPos, pGameData.ballRadius, pGameData.ballStep, pDrawing.vPinPos[pinID], Defines.PIN_RADIUS))
				{
					// Works out ballPos - ballStep + t * ballStep, the point along the last step
					// where contact happened, used as the hit origin.
					JVector3f	ballColPos = JVector3f.scale(pGameData.ballStep, CCollision.t);
					ballColPos.add(pGameData.ballPos);
					ballColPos.sub(pGameData.ballStep);
					
					//these ball types blow up and knock over every pin
	    			switch(pGameData.ballType)
	    			{
	    			case 5:
	    			case 6:
	    			case 7:
	    				// Hides the ball, starts the blast effect at the ball's x and pin 5's z,
	    				// then knocks down every pin from the same contact point.
	    				pGameData.bBallVisible  = false;
	    				pGameData.bSfxBlastEnable  = true;
	    				pGameData.sfxBlastType  = 1;
	    				pGameData.sfxBlastPos.set(pGameData.ballPos.x, 0,  pDrawing.vPinPos[5].z);
	    				
	    				for(int i = 9; i >= 0; i--)
	    				{
	    					setPinAnimation(i, ballColPos);
	    				}							
	    				break;
	    			default:
	    				setPinAnimation(pinID, ballColPos);
	    				break;
	    			}
				}
			}
		}
	}//update
	
	public void drawBefore(float depth)
	{
		for(int pinID = 9; pinID >= 0; pinID--)
		{
			// The z <= depth test here and z > depth in drawAfter mean each active pin is drawn by
			// exactly one of the two; adding 0.5 before the cast rounds to the nearest frame.
			if(pGameData.pinData[pinID].bActive && pDrawing.vPinPos[pinID].z <= depth) 
			{
				pDrawing.renderPin((short)pinID, (short)pGameData.pinData[pinID].trackID, (short)(pGameData.pinData[pinID].frameID + 0.5f));
			}
		}
	}//drawBefore
	
	public void drawAfter(float depth)
	{
		for(int pinID = 9; pinID >= 0; pinID--)
		{
			if(pGameData.pinData[pinID].bActive && pDrawing.vPinPos[pinID].z > depth) 
			{
				pDrawing.renderPin((short)pinID, (short)pGameData.pinData[pinID].trackID, (short)(pGameData.pinData[pinID].frameID + 0.5f));
			}
		}
	}//drawAfter
	
	/**
	 * Takes a bearing in degrees. Example: 45 gives base track 5, and the random offset of -1 to
	 * +1 gives 4 to 6; 300 gives (int)(-6) + 26 = 20, so 19 to 21. If the offset leaves the side's
	 * range, the base track is kept.
	 */
	int getTrackID(float angle)
	{
		int randNo = pGameData.random.nextInt(3);
		int newTrackID;
		
		if(angle >= 0 && angle <= 120.0f)
		{
			int trackID = (int)(((angle) * 0.1f)) + 1;
			newTrackID = (trackID + randNo - 1);
			if(newTrackID < 1 || newTrackID > 13)
			{
				newTrackID = trackID;
			}
		}
		else if(angle > 120.0f && angle <= 180)
		{
			newTrackID = 13;
		}
		else if(angle > 180.0f && angle <= 240)
		{
			newTrackID = 14;
		}
		else if(angle <= 350)
		{
			int trackID = (int)(((angle - 360) * 0.1f)) + 26;
			newTrackID = trackID + randNo - 1;
			if(newTrackID < 14 || newTrackID > 25)
			{
				newTrackID = trackID;
			}
		}
		else
		{
			newTrackID = 1;
		}
		
		//return track id
		return newTrackID;
	}//getTrackID
	
	/**
	 * The bearing runs clockwise from +z: straight along +z is 0, +x is 90, -z is 180 and -x is
	 * 270.
	 */
	void setPinAnimation(int pinID, JVector3f colPt)
	{
		JVector3f colDir = JVector3f.sub(pDrawing.vPinPos[pinID], colPt);
		float angle;
		
		if(colDir.x != 0)
		{
			angle = 90.0f - (float)Math.toDegrees(JMath.atan(JMath.ABS(colDir.z / colDir.x)));
		}
		else
		{
			angle = 0;
		}
		
		if(colDir.x >= 0 && colDir.z < 0)
		{
			angle = 180.0f - angle;
		}
		else if(colDir.x < 0 &&	colDir.z < 0)
		{
			angle = 180.0f + angle;
		}
		else if(colDir.x < 0  && colDir.z >= 0)
		{
			angle = 360.0f - angle;
		}
		
		setPinAnimation(pinID, angle);
	}
	void setPinAnimation(int pinID, float angle)
	{
		// Out-of-range IDs and pins already falling or down are ignored, which also bounds the
		// chained calls below.
		if((pinID >= 0 && pinID < 10) && pGameData.pinData[pinID].bActive && !pGameData.pinData[pinID].bAnimate)
		{
			int trackID = getTrackID(angle);
			
			pGameData.pinData[pinID].bAnimate 	= true;
			pGameData.pinData[pinID].trackID 	= trackID;
			pGameData.pinData[pinID].endFrame 	= pDrawing.pinAnimation[pinID].pAniTracks[trackID].pFrames.length - 1;
			
			//pass the hit on to the pin this track knocks into, unless negative power-up 2 is active (ball type 1 ignores it)
			if(!(pGameData.negPowerUpActive == 2) || 
				(pGameData.ballType == 1 && pGameData.negPowerUpActive == 2))
			{
				// Recurses into the pin this track names, using the track's stored angle.
				setPinAnimation(pDrawing.pinAnimation[pinID].pAniTracks[trackID].elementID, pDrawing.pinAnimation[pinID].pAniTracks[trackID].collisionAngle);
			}
		}
	}//setPinAnimation
}
