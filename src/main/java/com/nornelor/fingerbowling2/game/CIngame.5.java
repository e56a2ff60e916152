package com.nornelor.fingerbowling2.game;

import android.content.Context;
import android.view.View;
import com.nornelor.fingerbowling2.Localisation.DrawGText;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.components.CSensors;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.engine.JVector3f;

/**
 * Ingame screen painting logic, which draws each ingame state and its soft-key labels.
 */
public class CIngame extends View
{

	float framePopUp=0;
	public float dtSec=0;
	public static boolean 	renderAlleyColorAlpha=true;
	public static boolean restartConfirm=false, quitConfirmation=false;
	Context pContext;
	GameData gameData;
	
	C3DDrawing drawing;
	CBall ball;
	CPowerUp powerUp;
	
	StateCommonData pStateCommonData;
	CNameInputScreen nameInputScreen;
	
	Rectangle textFrameRect;
	DrawGText hudTextRect;
	public CRegion pCRegion;
	float speedPowerPosSeln;

	DrawGText textRect;

	String pStr, pStrList, pStrCups, popUpText;

	JVector3f camZoomPos;
	DrawGText textMatterRect;
	int popUpFace, npType;
	public static int leftButtonTXTID=-2, rightButtonTXTID=-2;
	/**
	 * Called once per frame. Both soft-key labels are reset to -2 first, so each state has to set
	 * its labels again on every frame. The last value assigned before the call after the switch is
	 * the one drawn.
	 */
	public void paintIngame()
	{
		leftButtonTXTID=-2;
		rightButtonTXTID=-2;
		renderAlleyColorAlpha=true;
		int HEADING_TEXT_Y = -10;
		int HEADING_TEXT_X = HEADING_TEXT_Y;
		// While the pause menu is open, dtSec keeps the last frame's value, so the timed steps
		// below do not jump forward on resume. State 22 reads the timer directly for this reason.
		if(!GameData.bPauseMenuActive)
		dtSec=pStateCommonData.timer.getDtSeconds();

		// Most states wait for the HUD panel to reach frame 10 before drawing content. Labels
		// appear once frameFaceAni reaches 2, and the state moves on at 6. A transition sets
		// ingameState, then calls updateKeyRegion and SetupIngameMenu with the same number; keep
		// all three in step.
		switch(StateCommonData.ingameState)
		{
		case 0:
			int boxWidth=StateCommonData.screenWidth-50,boxHeight=StateCommonData.FONT_HEIGHT_SMALL+ 200;
			textRect.TextBox_X=25;
			// Centres the box in the area below the top 100 pixels. For example, with screenHeight
			// 480 and boxHeight 220: ((480-220-100)>>1)+100 = 180.
			textRect.TextBox_Y=((StateCommonData.screenHeight-boxHeight-100)>>1)+100;
			textRect.TextBox_W=boxWidth;
			textRect.TextBox_H=boxHeight;
			// The frame reaches 20 pixels above and 20 below the text box, and spans the screen
			// with a 1 pixel margin.
			textFrameRect.Set(1, textRect.TextBox_Y-20, StateCommonData.screenWidth - 2, textRect.TextBox_H+40);
			
			drawing.drawHudPanel();
			
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(7,false);
				if(drawing.frameFaceAni >= 2)
				{
					leftButtonTXTID=-2;
					rightButtonTXTID=R.string.T_NEXT;
					
					drawing.drawFrame(textFrameRect);
					
					pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 9, textRect, pStateCommonData.iJDisplay);
					
					// Only modes 2 and 0 draw a heading here or leave state 0.
					switch (pStateCommonData.i_GameMode)
					{
						case 2:
						{
							String 	standard_mode_headingtext	=	(String)pContext.getResources().getText(R.string.T_STANDARD_TEXT);
							pStateCommonData.pLocalTextComponent.DrawString(standard_mode_headingtext,HEADING_TEXT_X , HEADING_TEXT_Y, 1, 12, hudTextRect, pStateCommonData.iJDisplay);
							
							if(drawing.frameFaceAni >= 6)
							{
								// A frameID above 0 goes to the scoreboard (state 3). Otherwise it
								// goes to the camera zoom-in (state 5).
								if(gameData.frameID > 0)
								{
									StateCommonData.ingameState=3;
									updateKeyRegion();
									SetupIngameMenu(3, false);
								}
								else
								{
									StateCommonData.ingameState=5;
									updateKeyRegion();
									SetupIngameMenu(5, false);
								}
							}
							break;
						}
						case 0:
						{
							String 	story_mode_headingtext=	(String)pContext.getResources().getText(R.string.T_STORY_TEXT);
							pStateCommonData.pLocalTextComponent.DrawString(story_mode_headingtext,HEADING_TEXT_X , HEADING_TEXT_Y, 1, 12, hudTextRect, pStateCommonData.iJDisplay);
					
							if(drawing.frameFaceAni >= 6)
							{
								StateCommonData.ingameState=1;
								updateKeyRegion();
								SetupIngameMenu(1, true);
							}
							break;
						}
					}
				}
			}			
			break;
			
		case 1:
			drawing.drawSpaceShip();
			
			if(drawing.frameSpaceShip>4)
			{				
				leftButtonTXTID=-2;
				rightButtonTXTID=R.string.T_NEXT;
				
				drawing.drawFrame(textFrameRect);
								
				pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 9, textRect, pStateCommonData.iJDisplay);
			}
			
			break;

		case 2:
			
			drawing.drawMap(dtSec, true);			
			
			drawing.drawHudPanel();
			
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(gameData.levelID,true);
				if(drawing.frameFaceAni >= 2)
				{
					leftButtonTXTID=-2;
					rightButtonTXTID = R.string.T_NEXT;
					pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, -5, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
					pStateCommonData.AutoScrollUpdate(dtSec);
				}
					
				if(drawing.frameFaceAni >= 6)
				{
					if(gameData.frameID > 0)
					{
						StateCommonData.ingameState=3;
						updateKeyRegion();
						SetupIngameMenu(3, false);
					}
					else
					{
						StateCommonData.ingameState=5;
						updateKeyRegion();
						SetupIngameMenu(5, false);
					}
				}
			}
			
			if(drawing.mapOffsetX>0)
			{
				int i, w=3;
			
				// The clip is widened to the full screen before the left-edge arrow is drawn. The
				// arrow shows only while the map is scrolled right.
				pStateCommonData.iJDisplay.setClip(0,0,StateCommonData.screenWidth,StateCommonData.screenHeight);
		
				// Four 2-pixel bars that grow toward the right. i=0 is at x=5 with height 2; i=3
				// is at x=11, y raised by 3, with height 8.
				for(i=0;i<=w;i++)
				pStateCommonData.iJDisplay.drawRect(5+i*2, (StateCommonData.screenHeight>>1)-i*1, 2, (i+1)*2,-8704, true);
			}
			
			for(int i=0; i<pCRegion.regionId; i++)
			drawing.drawMapPositionSelectionArrows(dtSec);
			
			break;
			
		case 3:
			
			drawing.drawHudPanel();
						
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawScoreBoard();
				leftButtonTXTID = R.string.T_INGAME_MENU;
				rightButtonTXTID = R.string.T_SKIP;
			}
			break;
		case 4:

			drawing.updateHudPanel(dtSec);
				DrawGText outerFrameRect=new DrawGText();
				
				// The challenge text is hidden while a restart confirmation is pending, so the
				// dialog below is not drawn over it.
				if(!gameData.bConfirmRestart && !restartConfirm)
				{
				drawing.drawFrame(pStateCommonData.outerFrameRect);
				
				outerFrameRect.TextBox_X=20;
				outerFrameRect.TextBox_Y=pStateCommonData.outerFrameRect.y+70;
				outerFrameRect.TextBox_W=StateCommonData.screenWidth-40;
				outerFrameRect.TextBox_H=pStateCommonData.outerFrameRect.h- 100;
				outerFrameRect.Scrolling = 0;
				outerFrameRect.bShowArrows = false;
				
				pStateCommonData.pLocalTextComponent3.DrawString((((String)pContext.getResources().getText(R.string.T_CHALLENGE)).toUpperCase()), 0, (pStateCommonData.outerFrameRect.y+11), 1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
				pStateCommonData.pLocalTextComponent1.DrawString(pStrList.toLowerCase(), 0, 0, 0, 1,	outerFrameRect, pStateCommonData.iJDisplay);
				pStateCommonData.pLocalTextComponent2.DrawString(pStrCups, 0, 0, 0,  2, outerFrameRect, pStateCommonData.iJDisplay);
				
				// lineScroll + nRectLine >= nTextLines means the last line is visible. Together
				// with the lineScroll check below, the top arrow shows when scrolled back or at
				// the end, and the bottom arrow shows when more lines remain or at the start.
				if(pStateCommonData.pLocalTextComponent1.lineScroll + pStateCommonData.pLocalTextComponent1.nRectLine >= pStateCommonData.pLocalTextComponent1.nTextLines)
				{
					pStateCommonData.iJDisplay.drawImage(drawing.imgTextArrow, (StateCommonData.screenWidth>>1),(pStateCommonData.outerFrameRect.y+40),0, 0, drawing.imgTextArrow.getWidth(), drawing.imgTextArrow.getHeight(), 2, 1);
				}else 
					pStateCommonData.iJDisplay.drawImage(drawing.imgTextArrow, (StateCommonData.screenWidth>>1),(pStateCommonData.outerFrameRect.y+pStateCommonData.outerFrameRect.h-25),0, 0, drawing.imgTextArrow.getWidth(),drawing.imgTextArrow.getHeight(),0,1);
				
				if(pStateCommonData.pLocalTextComponent1.lineScroll <= 0)
					pStateCommonData.iJDisplay.drawImage(drawing.imgTextArrow, (StateCommonData.screenWidth>>1),(pStateCommonData.outerFrameRect.y+pStateCommonData.outerFrameRect.h-25),0, 0, drawing.imgTextArrow.getWidth(), drawing.imgTextArrow.getHeight(),0,1);
				else 
					pStateCommonData.iJDisplay.drawImage(drawing.imgTextArrow, (StateCommonData.screenWidth>>1),(pStateCommonData.outerFrameRect.y+40),0, 0, drawing.imgTextArrow.getWidth(),drawing.imgTextArrow.getHeight(),2,1);
				}
			drawing.drawHudPanel();	
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(7,false);
				// challengeID at or past challengeCount means no challenge is left. That case
				// offers Menu/Restart instead of Next.
				if(gameData.challengeID>=gameData.challengeCount){
					pStateCommonData.pLocalTextComponent4.DrawString(pStr, 0, 0, 1, 12, hudTextRect, pStateCommonData.iJDisplay);
				}else
					pStateCommonData.pLocalTextComponent4.DrawString(pStr, 0, 0, 0, 12, hudTextRect, pStateCommonData.iJDisplay);	
				if(drawing.frameFaceAni>=2){
					if(gameData.challengeID>=gameData.challengeCount){
						leftButtonTXTID=R.string.T_MENU;
						rightButtonTXTID=R.string.T_RESTART;
					}else{
						leftButtonTXTID=R.string.T_NEXT;
						rightButtonTXTID=-2;
					}
				}
			if(drawing.frameFaceAni >= 6)
			{
					StateCommonData.ingameState=5;
					updateKeyRegion();
					SetupIngameMenu(5, false);
			}}
			// Drawn after everything else in this state so the confirmation sits on top. The text
			// component is reset first.
			if(restartConfirm)
			{
				
				pStateCommonData.pLocalTextComponent.reset();
				
				leftButtonTXTID=R.string.T_YES;
				rightButtonTXTID=R.string.T_NO;
				
				Rectangle ResatartConfirmatonRect=new Rectangle();
					
				ResatartConfirmatonRect.x=5;
				// Covers the middle half of the screen. For example, a height of 480 gives y=120
				// and h=240.
				ResatartConfirmatonRect.y=StateCommonData.screenHeight/4;
				ResatartConfirmatonRect.w=StateCommonData.screenWidth-10;
				ResatartConfirmatonRect.h=(StateCommonData.screenHeight/2);
							
				drawing.drawFrame(ResatartConfirmatonRect);
				
				String RestartMessage = (String)pContext.getResources().getText(R.string.T_RESTART_CONFIRMATION_TEXT);
				pStateCommonData.pLocalTextComponent.DrawString(RestartMessage, 2,(StateCommonData.screenHeight>>1), 1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
			}
			break;
		case 5:
			
			// The camera closes in at 600 units per second. At 30 frames per second that is about
			// 20 units per frame. It is clamped at 0, and reaching 0 hands over to state 7.
			camZoomPos.z-=600*dtSec;
			
			if(camZoomPos.z<0)
			camZoomPos.z=0;
			
			drawing.setCamPos(camZoomPos.x, camZoomPos.y, camZoomPos.z);
			
			draw3D(dtSec);
			
			leftButtonTXTID = R.string.T_INGAME_MENU;
			rightButtonTXTID = R.string.T_SKIP;
			
			if(camZoomPos.z<=0)
			{
				StateCommonData.ingameState=7;				
				updateKeyRegion();
				
				SetupIngameMenu(7, false);
			}
			break;
						
		case 6:
			
			drawing.setCamPos(camZoomPos.x, camZoomPos.y, camZoomPos.z);
			
			if(GameData.bPauseMenuActive == false)
			draw3D(dtSec);
			
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(popUpFace,true);
				
				if(drawing.frameFaceAni >= 2)
				{
					// The zoom only advances once the face animation reaches frame 2. Reaching 0
					// marks the ball as grounded and enters aiming (state 9).
					camZoomPos.z-=600*dtSec;
					
					DrawGText rect=new DrawGText();
					rect.TextBox_X = 100;
					rect.TextBox_Y = 12;
					rect.TextBox_W = 115;
					rect.TextBox_H = 60;
					
					pStateCommonData.pLocalTextComponent.DrawString(popUpText, 0, 0, 1, 12,rect, pStateCommonData.iJDisplay);
					
					if(camZoomPos.z < 0)
					{
						camZoomPos.z = 0;
						gameData.bBallOnGround=true;
						StateCommonData.ingameState = 9;				
						updateKeyRegion();
						SetupIngameMenu(9, false);
					}
					
					leftButtonTXTID = R.string.T_INGAME_MENU;
					rightButtonTXTID = R.string.T_SKIP;
				}
				
			}
			
			break;
		case 7:
			draw3D(dtSec);
					
			drawing.drawNegPowerUpAni();
					
			drawing.drawHudPanel();
			
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(7, false);
				
				if(drawing.frameFaceAni >= 2)
				{
					// The window [7,8) is left by the increment, so the negative power-up is
					// applied on exactly one frame.
					if(drawing.frameNegPowerUpAni>=7  && drawing.frameNegPowerUpAni<8)
					{
						powerUp.setNegativePowerUp(npType);
						drawing.frameNegPowerUpAni++;
					}else if(drawing.frameNegPowerUpAni>57)
					{
						drawing.frameFaceAni++;
					}
					
					if(drawing.frameNegPowerUpAni > 7)
					{
						leftButtonTXTID=-2;
						rightButtonTXTID=R.string.T_SKIP;
						pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, textMatterRect, pStateCommonData.iJDisplay);
						pStateCommonData.AutoScrollUpdate(dtSec);
					}

					if(drawing.frameFaceAni >= 6)
					{
						StateCommonData.ingameState=8;
						updateKeyRegion();
						SetupIngameMenu(8, false);
					}

				}
			}			
			break;
		case 8:
			draw3D(dtSec);
			
			updateKeyRegion();
			
			if(drawing.frameHudPanel >= 10)
			drawing.drawPowerUpPanel();
			
			drawing.drawHudPanel();
			
		if(drawing.frameHudPanel >= 10)
		{
			drawing.drawPinView();
			
			leftButtonTXTID = R.string.T_INGAME_MENU;
			rightButtonTXTID = -2;
			
			pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
			pStateCommonData.AutoScrollUpdate(dtSec);
		}
			
			// The power-up panel reaching frame 6 ends this state and starts aiming.
			if(drawing.framePowerUpPanel >= 6)
			{
				StateCommonData.ingameState=9;			
				updateKeyRegion();
				SetupIngameMenu(9, false);
			}
			drawButtonUpDown();
			
			break;
		
		case 10:
			
			// speedPowerPosSeln is a rate per second. The velocity sweeps between 200 and 500, and
			// its sign flips at either bound. For example, a rate of 300 takes one second from end
			// to end.
			gameData.ballVelocity.z+=speedPowerPosSeln*dtSec;

			if(gameData.ballVelocity.z>500.0f)
			{
				gameData.ballVelocity.z=500.0f;
				speedPowerPosSeln=-speedPowerPosSeln;
			}
			else if(gameData.ballVelocity.z<200.0f)
			{
				gameData.ballVelocity.z=200.0f;
				speedPowerPosSeln=-speedPowerPosSeln;
			}
			
			draw3D(dtSec);

			drawing.drawPowerSelectionBar();
			
			drawing.drawHudPanel();
			drawing.drawPinView();
			
			leftButtonTXTID = R.string.T_INGAME_MENU;
			rightButtonTXTID = -2;
			
			pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
			pStateCommonData.AutoScrollUpdate(dtSec);
			
			drawing.drawButton();
			break;
			
		case 9:
			// Tilt readings within ±0.7 count as level. Inside that band the ball eases back to
			// the centre instead of steering.
			float error = 0.7f;
		
			CSensors.getSensorXscaleValue();
			float curBallPos=CSensors.getXvalue();
			if(GameData.bPauseMenuActive == false)
			{
				// tilt moves the ball sideways, otherwise it drifts back to the centre
				if(curBallPos > error)
				{
					// A ball of type 7, or one not on the ground, is not steered by tilt.
					if(gameData.bBallOnGround && gameData.ballType !=  7)
					{
						// The step per frame depends on screen height. Heights 481–534 step 1, 480
						// steps 2, and above 560 steps 3 right and 2 left. Other heights get no
						// step.
						if(StateCommonData.screenHeight>480 && StateCommonData.screenHeight<535)
						gameData.ballPos.x+=1;
						else if(StateCommonData.screenHeight>560)
						gameData.ballPos.x+=3;
						else if(StateCommonData.screenHeight==480)
						gameData.ballPos.x+=2;
						
						// Keeps the ball's edge inside the alley: the centre stays within
						// ±(alleyCurWidth - ballRadius).
						if(gameData.ballPos.x > (gameData.alleyCurWidth- gameData.ballRadius))
						{
							gameData.ballPos.x = (gameData.alleyCurWidth - gameData.ballRadius);
						}
						
						drawing.setPositionMovement(2);
					}
				}
				else if(curBallPos < -error)
				{
					if(gameData.bBallOnGround && gameData.ballType !=  7)
					{
						if(StateCommonData.screenHeight>480 && StateCommonData.screenHeight<535)
						gameData.ballPos.x-=1;
						else if(StateCommonData.screenHeight>560)
						gameData.ballPos.x-=2;
						else if(StateCommonData.screenHeight==480)
						gameData.ballPos.x-=2;
						
						if(gameData.ballPos.x < -(gameData.alleyCurWidth- gameData.ballRadius))
						{
							gameData.ballPos.x = -(gameData.alleyCurWidth - gameData.ballRadius);
						}
						
						drawing.setPositionMovement(1);
					}
				}				
				else
				{
					if(gameData.ballPos.x>0)
					{	
						// Moves 2 units toward 0 per frame and snaps to 0, so the ball never
						// overshoots the centre.
						gameData.ballPos.x-=2;
						if(gameData.ballPos.x<=0)
						gameData.ballPos.x=0;
					}
					else 
					{	
						gameData.ballPos.x+=2;
						if(gameData.ballPos.x>=0)
							gameData.ballPos.x=0;
					}
				}
			
				// The 3D scene and the ball movement are skipped while paused. The HUD is still
				// drawn.
				draw3D(dtSec);}
			
				drawing.drawHudPanel();
				
				if(drawing.frameHudPanel >= 10)
				{
					int type=gameData.ballType;
					drawing.drawPinView();
					
					leftButtonTXTID = R.string.T_INGAME_MENU;
					rightButtonTXTID = -2;
					
					pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
					pStateCommonData.AutoScrollUpdate(dtSec);		
				}
			break;
			
		case 11:
			if(!GameData.bPauseMenuActive)
			{
			if(CSensors.getXvalue() > (gameData.alleyCurWidth- gameData.ballRadius))
			{
				gameData.ballPos.x-=CSensors.getXvalue();
			}
			else
			{
			gameData.ballPos.x+=CSensors.getXvalue();
			}
			
			if(gameData.ballPos.x<-(gameData.alleyCurWidth- gameData.ballRadius))
			{
				// At an alley edge the ball gets spin of 500 per second, with the sign matching
				// the side. Type 7 and airborne balls get none.
				if(gameData.ballType !=  7 && gameData.bBallOnGround == true)
				{
					ball.addSpin(-500*dtSec);
					drawing.setPositionMovement(1);
				}
			}
			if(gameData.ballPos.x > (gameData.alleyCurWidth- gameData.ballRadius))
			{
				if(gameData.ballType !=  7 && gameData.bBallOnGround == true)
				{
					ball.addSpin(500*dtSec);drawing.setPositionMovement(2);
				}
			}
			
			draw3D(dtSec);}
			
			if(gameData.ballType !=  7 && gameData.bBallOnGround == true)
			{
				float z=gameData.ballPos.z;
			}	
			
			leftButtonTXTID = R.string.T_INGAME_MENU;
			rightButtonTXTID = -2;
			
			// Once the ball is no longer visible, the roll is over and the result popup (state 12)
			// begins.
			if(gameData.bBallVisible==false)
			{
				StateCommonData.ingameState=12;				
				updateKeyRegion();
				SetupIngameMenu(12, false);
			}
			drawing.drawButton();
			break;
		case 12:
			
			draw3D(dtSec);
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				if(pStateCommonData.i_GameMode==0)
				drawing.drawFaceAniCutDown(popUpFace,true);
				else
				drawing.drawFaceAniCutDown(popUpFace,false);
			
				if(drawing.frameFaceAni >= 2)
				{
					// framePopUp grows 400 per second. It passes 800 about two seconds after the
					// face animation reaches frame 2, then pushes the face animation on.
					framePopUp+=400*dtSec;
					
					DrawGText rect = new DrawGText();
					rect.TextBox_X = 100;
					rect.TextBox_Y = 12;
					rect.TextBox_W = 115;
					rect.TextBox_H = 60;
					
					leftButtonTXTID=-2;
					rightButtonTXTID=R.string.T_SKIP;
					pStateCommonData.pLocalTextComponent4.DrawString(popUpText, HEADING_TEXT_X , HEADING_TEXT_Y, 1, 12,hudTextRect, pStateCommonData.iJDisplay);

					if(framePopUp> 800)
					{
						drawing.frameFaceAni++;
					}
						
				}
			}
			if(drawing.frameFaceAni >= 6)
			{
				StateCommonData.ingameState=13;
				updateKeyRegion();
				SetupIngameMenu(13, false);
			}
			break;
		case 13:
			
			draw3D(dtSec);

			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawScoreBoard();
				leftButtonTXTID = R.string.T_INGAME_MENU;
				rightButtonTXTID = R.string.T_NEXT;
			}
			break;	
		
		case 16:
			draw3D(dtSec);
			
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(7,true);
				
				pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
				pStateCommonData.AutoScrollUpdate(dtSec);
				
				// Mode 1 waits here for Next or Retry. Other modes advance to the map (state 17)
				// on their own.
				if(pStateCommonData.i_GameMode==1)
				{
					leftButtonTXTID=R.string.T_NEXT;
					rightButtonTXTID=R.string.T_Retry;
				}
				else
				{
					leftButtonTXTID=R.string.T_INGAME_MENU;
					rightButtonTXTID=R.string.T_SKIP;
					
					if(drawing.frameFaceAni >= 6)
					{
						StateCommonData.ingameState=17;
						updateKeyRegion();
						SetupIngameMenu(17, false);
					}
				}
			}
			break;
			
		case 17:
			drawing.drawMap(dtSec, false);
			
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(gameData.levelID-1,false);
				
				leftButtonTXTID=-2;
				rightButtonTXTID=R.string.T_SKIP;
				
				pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
				pStateCommonData.AutoScrollUpdate(dtSec);
			}
			
			if(drawing.frameFaceAni >= 6)
			{
				// From the map, state 2 leads back to the scoreboard or the zoom-in, depending on
				// frameID.
				StateCommonData.ingameState=2;
				updateKeyRegion();
				SetupIngameMenu(2, false);
			}
			break;
			
		case 19:
			draw3D(dtSec);
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
				{
				if(pStateCommonData.i_GameMode==1)
					drawing.drawFaceAniCutDown(7,false);
				else
					drawing.drawFaceAniCutDown(gameData.levelID,true);
					
					leftButtonTXTID=R.string.T_MENU;
					rightButtonTXTID=R.string.T_Retry;
					
					pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
					pStateCommonData.AutoScrollUpdate(dtSec);
				}
			break;
		case 18:
			// Only mode 0 shows the map behind the completion text; other modes keep the 3D scene.
			if(pStateCommonData.i_GameMode == 0)
			drawing.drawMap(dtSec, true);
			else
			draw3D(dtSec);
			
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(8,false);
				drawing.drawFrame(textFrameRect);
					
				rightButtonTXTID=R.string.T_RESTART;
				leftButtonTXTID=R.string.T_MENU;
				
				pStateCommonData.pLocalTextComponent.DrawString((String)pContext.getResources().getText(R.string.T_MODE_COMPLETED), 0, 0, 1, 12, hudTextRect, pStateCommonData.iJDisplay);			
				pStateCommonData.pLocalTextComponent.DrawString(pStr, HEADING_TEXT_X , HEADING_TEXT_Y, 0, 12, textMatterRect, pStateCommonData.iJDisplay);			
			}
			
			if(restartConfirm)
			{ 
				pStateCommonData.pLocalTextComponent.reset();
				
				leftButtonTXTID=R.string.T_YES;
				rightButtonTXTID=R.string.T_NO;
				
				Rectangle ResatartConfirmatonRect=new Rectangle();
					
				ResatartConfirmatonRect.x=5;
				ResatartConfirmatonRect.y=StateCommonData.screenHeight/4;
				ResatartConfirmatonRect.w=StateCommonData.screenWidth-10;
				ResatartConfirmatonRect.h=(StateCommonData.screenHeight/2);
							
				drawing.drawFrame(ResatartConfirmatonRect);
				
				String RestartMessage = (String)pContext.getResources().getText(R.string.T_RESTART_CONFIRMATION_TEXT);
				pStateCommonData.pLocalTextComponent.DrawString(RestartMessage, 2,(StateCommonData.screenHeight>>1), 1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
			}
			break;
		case 22:
			
			if(GameData.bPauseMenuActive)
			{
				if(quitConfirmation)
				{
					leftButtonTXTID=R.string.T_YES;
					rightButtonTXTID=R.string.T_NO;
				}
				else
				{
					leftButtonTXTID=-2;
					rightButtonTXTID=-2;
				}
				
				// Uses the timer directly because dtSec is not updated while the pause menu is
				// active.
				drawPauseMenu(pStateCommonData.timer.getDtSeconds());
			}
			break;			
			
		case	26:
			if(nameInputScreen.b_show_message == false)
			{
				int		FontHeight	=	pStateCommonData.pLocalTextComponent.GetNormalFontHeight(1);
				String	EnterName	=	(String)pContext.getResources().getText(R.string.T_ENTER_YOUR_NAME);
				pStateCommonData.pLocalTextComponent.DrawString(EnterName, 0, (StateCommonData.screenHeight>>2) - (2*FontHeight), 1, 4, pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
				
				nameInputScreen.editUserName.show(pStateCommonData.iJDisplay, 0xFFFF00FF);
				
				// Submit and Clear are offered only when a name has been typed. An empty field
				// offers only Cancel.
				if(nameInputScreen.editUserName.STRLEN(nameInputScreen.editUserName.pszText) > 0)
				{
					leftButtonTXTID	=	R.string.T_SUBMIT;
					rightButtonTXTID	=	R.string.T_CLEAR;
				}
				else
				{
					leftButtonTXTID	=	-2;
					rightButtonTXTID	=	R.string.T_CANCEL;
				}
				drawButton();
			}
			else
			{
				leftButtonTXTID	=	R.string.T_YES;
				rightButtonTXTID	=	R.string.T_NO;
				
				nameInputScreen.show_message();
			}
			break;
		default:
		 break;
		}
		
		// Drawn after the switch, so a state that sets no labels shows the -2 values from the top
		// of the method.
		pStateCommonData.drawButtonsIngame(leftButtonTXTID, rightButtonTXTID,1,pStateCommonData.softKeyRect,pStateCommonData.iJDisplay);
	}

}
