/*
 * Simulates the bowling ball by reading and writing its state in the shared GameData: reset
 * restores position and velocity, setBall picks radius and weight per ball type, update advances
 * the ball one time step, and updateSFX advances effect frames. The constructor calls reset then
 * setBall(0), so oneByWeight is set before the first update.
 */
package com.nornelor.fingerbowling2.game;

import com.nornelor.fingerbowling2.Defines;

public class CBall {
	private GameData pGameData;

	public CBall(GameData pGameData){
		this.pGameData	= pGameData;
		reset();
		setBall(0);
	}
	public void reset(){
		pGameData.bBallVisible			= true;
		pGameData.bBallOnGround			= true;
		pGameData.ballPos.set(			0.0f,0.0f,0.0f);
		pGameData.ballStep.set(			0.0f,0.0f,0.0f);
		pGameData.ballVelocity.set(		0.0f,0.0f, Defines.BALL_SPEED_MIN);
		pGameData.ballFrame				= 0.0f;
		pGameData.ballSFXFrame			= 0.0f;
		pGameData.ballSkidTime			= 0.0f;
		pGameData.ballSkidAngle			= 0.0f;
	}
	public void setBall(int ballType){
		pGameData.ballType 		= ballType;
		setWeight(Defines.BALL_WEIGHT_NORMAL);
		switch(pGameData.ballType) {
			case 0:
				pGameData.ballRadius	= Defines.BALL_RADIUS_NORMAL;
				break;
			case 1:
				pGameData.ballRadius	= Defines.BALL_RADIUS_HUGE;
				setWeight(Defines.BALL_WEIGHT_HUGE);
				break;
			case 2:
				pGameData.ballRadius	= Defines.BALL_RADIUS_SATURN;
				break;
			case 3:
				pGameData.ballRadius	= Defines.BALL_RADIUS_PLASMA;
				break;
			case 4:
				pGameData.ballRadius	= Defines.BALL_RADIUS_SUPER_NOVA;
				break;
			case 5:
				pGameData.ballRadius	= 10.0f;
				break;
			case 6:
				pGameData.ballRadius	= Defines.BALL_RADIUS_SPEED;
				setWeight(Defines.BALL_WEIGHT_SPEED);
				break;
			case 7:
				pGameData.ballRadius	= Defines.BALL_RADIUS_ROCKET;
				setWeight(Defines.BALL_WEIGHT_ROCKET);
				break;
			// Unknown types fall back to type 0 by recursion, getting its radius and the normal
			// weight.
			default:
				setBall(0);
		}
	}
	public void setWeight(float weight){
		oneByWeight = 1.0f / weight;
	}
	public void addSpin(float spin){
		pGameData.ballVelocity.x += spin;
		// The limit is checked only in the direction of the added spin, so a velocity already past
		// the limit on the other side is not clamped.
		if(spin < 0.0f && pGameData.ballVelocity.x < -Defines.BALL_MAX_SPIN)pGameData.ballVelocity.x = -Defines.BALL_MAX_SPIN;
		else if(spin > 0.0f && pGameData.ballVelocity.x > Defines.BALL_MAX_SPIN)pGameData.ballVelocity.x = Defines.BALL_MAX_SPIN;
	}
	public void update(float dtSec){
		if(pGameData.bBallVisible){
			// While airborne, except for type 7, lateral speed grows away from zero by 600 per
			// second and y by 100 per second.
			if(!pGameData.bBallOnGround && pGameData.ballType != 7){
				if(pGameData.ballVelocity.x < 0.0f)	pGameData.ballVelocity.x -= 600.0f *dtSec;
				else if(pGameData.ballVelocity.x > 0.0f)	pGameData.ballVelocity.x += 600.0f *dtSec;
				pGameData.ballVelocity.y += 100.0f * dtSec;
			}
			pGameData.ballStep.set(pGameData.ballVelocity);
			// With velocity z of 300, weight 2 and dtSec 0.016, the step z is 300 * 0.5 * 0.016 =
			// 2.4.
			pGameData.ballStep.scale(oneByWeight * dtSec); // scale velocity by dtSec / weight
			// While skidding, x drifts by ballSkidAngle per second and the roll frame holds;
			// otherwise ballFrame gains five per circumference travelled, e.g. step 2.4 at radius
			// 10 adds 2.4 * 5 / 62.8, about 0.19.
			if(pGameData.ballSkidTime > 0.0f){
				pGameData.ballSkidTime -= dtSec;
				pGameData.ballStep.x += pGameData.ballSkidAngle * dtSec;
			}
			else 
				pGameData.ballFrame += pGameData.ballStep.length() * 5.0 / (Math.PI*pGameData.ballRadius*2.0);
			pGameData.ballPos.add(pGameData.ballStep);
			if(pGameData.bBallOnGround)
			{
				if(pGameData.ballPos.z > Defines.ALLEY_LENGTH ||
					pGameData.ballPos.x < -pGameData.alleyCurWidth ||
					pGameData.ballPos.x > pGameData.alleyCurWidth)
				{
					pGameData.bBallOnGround = false;
					// Leaving over a side sets a lateral speed of 180 outward; leaving past the
					// alley end keeps the current x velocity.
					if(pGameData.ballPos.x > pGameData.alleyCurWidth)
						pGameData.ballVelocity.x = 180.0f;
					else if(pGameData.ballPos.x < -pGameData.alleyCurWidth)
						pGameData.ballVelocity.x = -180.0f;
				}
			}
			// Once hidden, update does nothing until reset shows the ball again.
			if(pGameData.ballPos.z > Defines.BALL_FAR_RANGE || pGameData.ballPos.x > Defines.BALL_SIDE_RANGE || pGameData.ballPos.x < -Defines.BALL_SIDE_RANGE)
				pGameData.bBallVisible = false;
		}
	}
	public void updateSFX(float dtSec){
		switch(pGameData.ballType) {
		case 2:
			pGameData.ballSFXFrame += Defines.BALL_SFX_FPS_SATURN * dtSec;
			break;
		case 3:
			pGameData.ballSFXFrame += Defines.BALL_SFX_FPS_PLASMA * dtSec;
			break;
		case 4:
			pGameData.ballSFXFrame += Defines.BALL_SFX_FPS_SUPER_NOVA * dtSec;
			break;
		case 6:
			pGameData.ballSFXFrame += Defines.BALL_SFX_FPS_SPEED * dtSec;
			break;
		case 7:
			pGameData.ballSFXFrame += Defines.BALL_SFX_FPS_ROCKET * dtSec;
			if(pGameData.ballPos.z < 150.0f)
				pGameData.ballFrame = 0.0f;
			else if(pGameData.ballPos.z < 200.0f)
				pGameData.ballFrame = 1.0f;
			else
				pGameData.ballFrame = 2.0f;
			break;
		default: break;
	}
	}
	private float oneByWeight;
}
