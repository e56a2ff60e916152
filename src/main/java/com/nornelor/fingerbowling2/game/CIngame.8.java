package com.nornelor.fingerbowling2.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.components.CSensors;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.display.JDisplay;
import com.nornelor.fingerbowling2.display.JImage;
import com.nornelor.fingerbowling2.menu.MenuStructure;

public class CIngame extends View 
{
        public static boolean quitConfirmation = false;
	public static int leftButtonTXTID = -2, rightButtonTXTID = -2;

	public MenuStructure ingameMenuStructure;		
	
	int nPinsOnScreen;
	public CRegion pCRegion;
	Context pContext;
	StateCommonData pStateCommonData;
	CNameInputScreen nameInputScreen;
	C3DDrawing drawing;
	Rect clipingRect;
	Rect destinatioRect;
	
	int keyPress = 0;
	int pauseMenuPointer = -1;
        
	public int fontHeight = 10;
        int rollOverDest_Y = 0;
        int rollOverDest_X = 0;
	int pauseLable_adjustX=29;

    public static void setRightDirection(){
        CSensors.getXvalue();
    }
    public static void setLeftDirection(){}
    public static void resetDirections(){}
    GameData gameData;
    /**
     * Converts the pins still standing into pins knocked down by this ball and passes that count
     * to updateScoreBoard. It assumes nPinsOnScreen already reflects the rack after the ball. If
     * frameID is above 9, neither branch runs and 0 is passed.
     */
    void calculateScore() {
        int prev_fallen_pins = 0;
        int pins_fallen_now = 0;

        if (gameData.frameID < 9) // all normal throw
        {
            // pins already down from the first ball of this frame are subtracted
            if (gameData.scoreBoard.frames[gameData.frameID].score_ball_1 != -2) {
                prev_fallen_pins = gameData.scoreBoard.frames[gameData.frameID].score_ball_1;
            } else {
                prev_fallen_pins = 0;
            }

            pins_fallen_now = 10 - nPinsOnScreen - prev_fallen_pins;
        } else if (gameData.frameID == 9) {
            // In the last frame the rack is reset after a strike or spare. Only an open count
            // still on the deck is subtracted: ball 1 when one ball has been thrown, or ball 2
            // after a strike followed by a non-strike. Strike-strike and spare cases fall to 0.
            if (gameData.scoreBoard.frames[gameData.frameID].ball_count == 1) {
                prev_fallen_pins = gameData.scoreBoard.frames[gameData.frameID].score_ball_1;
            } else if (gameData.scoreBoard.frames[gameData.frameID].ball_count >= 2
                    && gameData.scoreBoard.frames[gameData.frameID].score_ball_1 == 10
                    && gameData.scoreBoard.frames[gameData.frameID].score_ball_2 != 10) {
                prev_fallen_pins = gameData.scoreBoard.frames[gameData.frameID].score_ball_2;
            } else {
                prev_fallen_pins = 0;
            }

            if (prev_fallen_pins < 10)
            {
                pins_fallen_now = 10 - nPinsOnScreen - prev_fallen_pins;
            } else {
                pins_fallen_now = 10 - nPinsOnScreen; // pins were reset after a strike or spare
            }
        }

        updateScoreBoard(pins_fallen_now);
    }
    
    // This method contains the code update score board
    void updateScoreBoard(int no_of_pins_down) {
        short under_rule = 0; // Initialy its a regular throw ie. no strike no spare
        // total_score is rebuilt from scratch by summing frame_score of frames 0 to frameID in the
        // loop.
        gameData.scoreBoard.total_score = 0;

        if (gameData.frameID <= 8) // all regular throws
        {
            if (gameData.scoreBoard.frames[gameData.frameID].ball_count == 0) // first throw
            {
                gameData.scoreBoard.frames[gameData.frameID].score_ball_1 = no_of_pins_down;

                if (no_of_pins_down < 10) {
                    under_rule = 1;  // regular throw with no strike and no spare
                } else if (no_of_pins_down == 10) {
                    under_rule = 3; // Strike
                }
            } else if (gameData.scoreBoard.frames[gameData.frameID].ball_count == 1) // 2nd shot
            {
                gameData.scoreBoard.frames[gameData.frameID].score_ball_2 = no_of_pins_down;
                if (gameData.scoreBoard.frames[gameData.frameID].score_ball_1 + no_of_pins_down == 10) {
                    under_rule = 2; // spare
                } else if (no_of_pins_down < 10) {
                    under_rule = 1;  // regular throw with no strike and no spare
                }
            }
        } else if (gameData.frameID == 9) // Last frame
        {
            if (gameData.scoreBoard.frames[gameData.frameID].ball_count == 0) // first throw
            {
                gameData.scoreBoard.frames[gameData.frameID].score_ball_1 = no_of_pins_down;

                if (no_of_pins_down < 10) {
                    under_rule = 1; // regular throw with no strike and no spare
                } else if (no_of_pins_down == 10) {
                    under_rule = 3; // Strike
                    // A strike on the first ball of the tenth frame grants a third ball.
                    gameData.scoreBoard.b_enable_extra_chance = true;
                }
            } else if (gameData.scoreBoard.frames[gameData.frameID].ball_count == 1) // 2nd shot
            {
                gameData.scoreBoard.frames[gameData.frameID].score_ball_2 = no_of_pins_down;
                // Without a prior strike, ball 2 can complete a spare. After a strike the rack is
                // fresh, so ball 2 is judged as a new first ball.
                if (!gameData.scoreBoard.b_enable_extra_chance) {
                    if (gameData.scoreBoard.frames[gameData.frameID].score_ball_1 + no_of_pins_down == 10) {
                        under_rule = 2; // spare
                        gameData.scoreBoard.b_enable_extra_chance = true;
                    } else if (no_of_pins_down < 10) {
                        under_rule = 1;  // regular throw with no strike and no spare
                    }
                } else {
                    if (no_of_pins_down < 10) {
                        under_rule = 1;  // regular throw with no strike and no spare
                    } else if (no_of_pins_down == 10) {
                        under_rule = 3; // Strike
                        gameData.scoreBoard.b_enable_extra_chance = true;
                    }
                }
            } else if (gameData.scoreBoard.b_enable_extra_chance) {
                if (gameData.scoreBoard.frames[gameData.frameID].ball_count == 2) // 3rd shot after single shot
                {
                    // The third ball is stored on the scoreBoard itself, not on the frame.
                    gameData.scoreBoard.score_ball_3 = no_of_pins_down;
                    under_rule = 4; // Last ball exclusive adjustment
                }
            }
        }

        // The current frame's own pins go into its frame_score here, so the loop below skips the
        // current frame to avoid adding them twice.
        gameData.scoreBoard.frames[gameData.frameID].frame_score += no_of_pins_down;

        for (int i = 0; i <= gameData.frameID; ++i) // index for most of gameData.scoreBoard.frames
        {
            // Get the score of next 2 balls to find out total score of current frame
            if (i != gameData.frameID && !gameData.scoreBoard.frames[i].done
                    && (gameData.scoreBoard.frames[i].waiting_for_next_balls != -2)) { // any frame which is not current frame and not yet completed
                gameData.scoreBoard.frames[i].frame_score += no_of_pins_down;
                gameData.scoreBoard.frames[i].waiting_for_next_balls--;

                // Frames resolve in ascending order, so frames[i - 1].total_score is already final
                // when frame i completes. Example: a strike in frame 0, then 3 and 4 in frame 1,
                // gives frame 0 a total of 17 and frame 1 a total of 7 + 17 = 24.
                if (gameData.scoreBoard.frames[i].waiting_for_next_balls <= 0) {
                    if (i > 0) {
                        gameData.scoreBoard.frames[i].total_score = gameData.scoreBoard.frames[i].frame_score + gameData.scoreBoard.frames[i - 1].total_score;
                    } else {
                        gameData.scoreBoard.frames[i].total_score = gameData.scoreBoard.frames[i].frame_score;
                    }

                    gameData.scoreBoard.frames[i].done = true;
                }
            }
            // update the entire score then
            gameData.scoreBoard.total_score += gameData.scoreBoard.frames[i].frame_score;
        }

        // This runs after the bonus loop. A strike or spare set here is therefore not credited
        // with the ball that produced it.
        switch (under_rule) {
            case 1: // Regular shot
            {
                // A frame is closed only after its second ball when the first was not a strike. In
                // the tenth frame, a strike followed by a short ball stays open for ball 3.
                if (gameData.scoreBoard.frames[gameData.frameID].ball_count == 1 && gameData.scoreBoard.frames[gameData.frameID].score_ball_1 < 10) {
                    if (gameData.frameID > 0) {
                        gameData.scoreBoard.frames[gameData.frameID].total_score = gameData.scoreBoard.frames[gameData.frameID].frame_score + gameData.scoreBoard.frames[gameData.frameID - 1].total_score;
                    } else {
                        gameData.scoreBoard.frames[gameData.frameID].total_score = gameData.scoreBoard.frames[gameData.frameID].frame_score;
                    }

                    gameData.scoreBoard.frames[gameData.frameID].done = true;
                }
            }
            break;
            case 2: // Spare
            {
                // In the tenth frame, bonus pins go straight into its own frame_score, so no
                // waiting count is set.
                if (gameData.frameID != 9) {
                    gameData.scoreBoard.frames[gameData.frameID].waiting_for_next_balls = 1; // waiting for 1 ball
                }
            }
            break;
            case 3: // Strike
            {
                if (gameData.frameID != 9) {
                    gameData.scoreBoard.frames[gameData.frameID].waiting_for_next_balls = 2; // waiting for 2 balls
                }
            }
            break;
            case 4: // Last ball exclusive adjustment
            {
                if (gameData.frameID == 9 && !gameData.scoreBoard.frames[gameData.frameID].done) {
                    // frameID - 1 is 8 here. Frame 8's bonuses have been resolved by the tenth
                    // frame's first two balls.
                    gameData.scoreBoard.frames[gameData.frameID].total_score = gameData.scoreBoard.frames[gameData.frameID].frame_score + gameData.scoreBoard.frames[gameData.frameID - 1].total_score;
                    gameData.scoreBoard.frames[gameData.frameID].done = true;
                    gameData.scoreBoard.b_enable_extra_chance = false;
                }
            }
            default:
                break;
        }
    }

        
    /**
     * Each touch advances the throw setup: position selection goes to power selection, then power
     * selection goes to play. Other states ignore touches, and state 22 returns early.
     */
    public void OnTouchEvent(MotionEvent event)
	{
                System.out.println("OnTouchEvent(MotionEvent event)OnTouchEvent(MotionEvent event)");
		if(StateCommonData.ingameState == 22)
					return;
			switch(StateCommonData.ingameState)
			{
				case States.STATE_POSITION_SELECTION:
					StateCommonData.ingameState= States.STATE_POWER_SELECTION;
					updateKeyRegion();
					SetupIngameMenu(States.STATE_POWER_SELECTION, false);
					break;
				case States.STATE_POWER_SELECTION:
				{
                                    StateCommonData.ingameState= States.STATE_PLAY;
					updateKeyRegion();
					SetupIngameMenu(States.STATE_PLAY, false);
				}				
				break;
				
			}
	}
    
    public void drawButton()
    {
		// Vertical shift by screen-height band. Heights 481 to 534 use -3, heights above 560 use
		// -20, and all others, including 535 to 560, use 22.
		int extraheight = 22;
		if(StateCommonData.screenHeight>480 && StateCommonData.screenHeight<535){
			extraheight = -3;
		}else if(StateCommonData.screenHeight>560){
			extraheight = -20;
		}
		
		pStateCommonData.iJDisplay.drawImage(nameInputScreen.numpadImg,
																	25,
																	268,
																	0,
																	0,
																	nameInputScreen.numpadImg.getWidth(),
																	nameInputScreen.numpadImg.getHeight(),
																	0,
																	1);
		
        if(ingameMenuStructure.isLabelPress == true)		
    	{			
System.out.println("ingameMenuStructure.isLabelPress: "+ingameMenuStructure.isLabelPress);			
	    	// Key codes 8 to 12 are the five keys of the top numpad row. Each cell is 58 px wide
	    	// in the source image, so keyPress 10 reads from srcX 116.
	    	if(keyPress >= 8 && keyPress < 13){
System.out.println("keyPress >= Defines.KEY_CONSTANT.KEY_NUM1"+nameInputScreen.numpadClickImg);	    		
				int srcX, srcY, destX, destY, width=45, height=45;	    		
				
				srcX = ((keyPress-8) * 58);
				srcY = 0;
				clipingRect.set(srcX, srcY, srcX+width, srcY+height);
				
				// The highlight is placed at the same horizontal offset inside a horizontally
				// centred pad as its cell in the source image.
				destX = (StateCommonData.screenWidth-nameInputScreen.numpadImg.getWidth())/2+clipingRect.left;
				// At a height of 480 this gives (492 >> 1) + 22 = 268, the y at which the numpad
				// image is drawn.
				destY = ((StateCommonData.screenHeight+12)>>1) + extraheight;
				
				destinatioRect.set(destX,destY, destX+width, destY+height);
			
				pStateCommonData.iJDisplay.drawImage(nameInputScreen.numpadClickImg,
																			destinatioRect.left,
																			destinatioRect.top,
																			clipingRect.left,
																			clipingRect.top,
																			width,
																			height,
																			0,
																			1);   		
	    	}else if(keyPress>=13 && keyPress <= 16){
System.out.println("keyPress >= Defines.KEY_CONSTANT.KEY_NUM6"+nameInputScreen.numpadClickImg);	    			    		
				int	srcX, srcY, destX, destY, width=45, height=45;
				
				// The second row holds codes 13 to 16 and is shifted half a cell (29 px). For
				// example, keyPress 14 reads from srcX 87.
				srcX = ((keyPress-13) * 58)+29;
				srcY = 57;
				clipingRect.set(srcX, srcY, srcX+width, srcY+height);
			
				destX = (StateCommonData.screenWidth-nameInputScreen.numpadImg.getWidth())/2+clipingRect.left;
				// The second row sits 12 + 45 = 57 px lower, matching its srcY of 57.
				destY = (StateCommonData.screenHeight+12>>1)+12+45 + extraheight;
				
				destinatioRect.set(destX,destY, destX+width, destY+height);
				
				pStateCommonData.iJDisplay.drawImage(nameInputScreen.numpadClickImg,
																				destinatioRect.left,
																				destinatioRect.top,
																				clipingRect.left,
																				clipingRect.top,
																				width,
																				height,
																				0,
																				1);	 					    		
	    	}	    		    	
    	}
    }
    
    public void drawButtonUpDown()
    {
            // All three buttons come from one strip in imgOkBtton, with cells 51 px apart. The up
            // arrow is at 0, the pressed arrow at 51, OK at 204 and pressed OK at 255. They are
            // drawn 60 px in from the right edge.
            int buttonW = 47,buttonH = 47, buttonRightMargin = 60;
            int orig_R_value_from_Bottom = 360;// bottom-origin value for up button
            int orig_R_value_from_Bottom_truning = 240;// bottom-origin value for down button
            int orig_R_value_from_Bottom_ok = 300;// bottom-origin value for OK button


            // Heights 481 to 559 move the buttons up by 53 px and heights above 560 by 89 px. A
            // height of exactly 560 keeps the base values. At 480, OK is drawn at y 180, up at 120
            // and down at 240.
            if (StateCommonData.screenHeight > 480 && StateCommonData.screenHeight <560){
                orig_R_value_from_Bottom = 360 + 53;
                orig_R_value_from_Bottom_truning = 240 + 53;
                orig_R_value_from_Bottom_ok = 300 + 53;
            }
            else if (StateCommonData.screenHeight >560){
                orig_R_value_from_Bottom = 360 + 89;
                orig_R_value_from_Bottom_truning = 240 + 89;
                orig_R_value_from_Bottom_ok = 300 + 89;
            }

            //--- OK button
            pStateCommonData.iJDisplay.drawImage(drawing.imgOkBtton,
                                                StateCommonData.screenWidth - buttonRightMargin,
                                                    StateCommonData.screenHeight - orig_R_value_from_Bottom_ok,
                                                    204,
                                                    0,
                                                    buttonW,
                                                    buttonH,
                                                    0,
                                                    2);

            //--- up arrow
            pStateCommonData.iJDisplay.drawImage(drawing.imgOkBtton,
                                                StateCommonData.screenWidth - buttonRightMargin,
                                                    StateCommonData.screenHeight - orig_R_value_from_Bottom,
                                                    0,
                                                    0,
                                                    buttonW,
                                                    buttonH,
                                                    0,
                                                    2);

            //--- down arrow, the up arrow drawn with transform 2
            pStateCommonData.iJDisplay.drawImage(drawing.imgOkBtton,
                                                StateCommonData.screenWidth - buttonRightMargin,
                                                    StateCommonData.screenHeight - orig_R_value_from_Bottom_truning,
                                                    0,
                                                    0,
                                                    buttonW,
                                                    buttonH,
                                                    2,
                                                    2);

            // keyPress 3, 4 and 5 map to OK, up and down. The pressed sprite is drawn over the
            // normal one.
            if(ingameMenuStructure.isLabelPress == true)
            {
                    if(keyPress  == 3 && ingameMenuStructure.isLabelPress == true)
                    {
                            //--- OK pressed, equivalent of 3
                            pStateCommonData.iJDisplay.drawImage(drawing.imgOkBtton,
                                                                StateCommonData.screenWidth - buttonRightMargin,
                                                                StateCommonData.screenHeight - orig_R_value_from_Bottom_ok,
                                                                255,
                                                                0,
                                                                buttonW,
                                                                buttonH,
                                                                0,
                                                                2);
                    }

                    if( keyPress ==4 && ingameMenuStructure.isLabelPress == true)
                    {
                            //--- UP pressed, equivalent of 4
                            pStateCommonData.iJDisplay.drawImage(drawing.imgOkBtton,
                                                                StateCommonData.screenWidth - buttonRightMargin,
                                                                StateCommonData.screenHeight - orig_R_value_from_Bottom,
                                                                51,
                                                                0,
                                                                buttonW,
                                                                buttonH,
                                                                0,
                                                                2);
                    } 
                    if( keyPress ==5 && ingameMenuStructure.isLabelPress == true)
                    {
                            //--- Down pressed, equivalent of 5
                            pStateCommonData.iJDisplay.drawImage(drawing.imgOkBtton,
                                                                StateCommonData.screenWidth - buttonRightMargin,
                                                                StateCommonData.screenHeight - orig_R_value_from_Bottom_truning,
                                                                51,
                                                                0,
                                                                buttonW,
                                                                buttonH,
                                                                2,
                                                                2);
                    }
            }
    }
			
	/**
	 * Draws a menu bar over rect from the end cap b1 and the tiled middle piece b2.
	 * @param rect the menu rectangle to draw
	 */
	private void menuSelectImage(JDisplay g, Rectangle rect, JImage b1, JImage b2) 
	{
		int len, i, offset, x, destx;
		// Large-screen layout: tiles start half a cap in, and the caps sit inside rect. Example:
		// with w 200, cap 20 and middle 30, there are 6 tiles from x 10 to 190, and the right cap
		// is at rect.x + 190.
		if(StateCommonData.bscreenSize)
		{
			len = (rect.w-b1.getWidth()) / b2.getWidth();
			offset = b1.getWidth()>>1;
			x=offset;
			for (i=0; i<len; i++)
			{
				g.drawImage(b2,	rect.x+x,	rect.y, 0, 0,	b2.getWidth(), b2.getHeight(), 0, 2);
				x+=b2.getWidth();
			}
			
			destx = rect.x+(b1.getWidth()>>1);
			g.drawImage(b1, destx-offset, rect.y,0, 0, b1.getWidth(), b1.getHeight(), 0, 2);
			g.drawImage(b1, destx+x-offset, rect.y,0, 0, b1.getWidth(), b1.getHeight(), 1, 2);
		}
		else
		{
			// Small-screen layout: tiles overlap by 2 px. One more tile covers the remainder left
			// by the integer division, and the caps are centred on the rect's edges.
			len = rect.w / b2.getWidth();
			x=0;
			for (i=0; i<len; i++)
			{
				g.drawImage(b2,	rect.x+x,	rect.y, 0, 0, b2.getWidth(), b2.getHeight(), 0, 2);
				x+= (b2.getWidth()-2);
			}
			if (x < rect.w)
				g.drawImage(b2,	rect.x+x,	rect.y, 0, 0, b2.getWidth(), b2.getHeight(), 0, 2);

			g.drawImage(b1, rect.x-(b1.getWidth()>>1), rect.y,0, 0, b1.getWidth(), b1.getHeight(), 0, 2);
			g.drawImage(b1, rect.x+rect.w-(b1.getWidth()>>1), rect.y,0, 0, b1.getWidth(), b1.getHeight(), 1, 2);
		}
	}
	
	
	void drawPauseMenu(float dtSec)
	{
		// The soft-key labels switch to yes/no only while the quit prompt is shown. -2 is used
		// when it is not.
		rollOverDest_X =  MenuStructure.menuLabelOffset+pauseLable_adjustX;
                
                if(quitConfirmation){
                    leftButtonTXTID = R.string.T_YES;
                    rightButtonTXTID = R.string.T_NO;
                }
                else
                {
                    leftButtonTXTID = -2;
                    rightButtonTXTID = -2;
                }
                    

		Resources res = GameTemplateActivity.getInstance().getResources();
		String Pause_Menu_Item_Array[] = res.getStringArray(R.array.T_PAUSE_MENU_ITEM);

		Rectangle pauseMenuRect  = new Rectangle();
                
                if(StateCommonData.screenHeight > 560){
                    pauseMenuRect.x = 5;
                    pauseMenuRect.y = (StateCommonData.screenHeight / 5);
                    pauseMenuRect.w = StateCommonData.screenWidth - 10;
                    pauseMenuRect.h = (StateCommonData.screenHeight / 2);
                }
                else if(StateCommonData.screenHeight > 480 && StateCommonData.screenHeight <535){
                    pauseMenuRect.x = 5;
                    pauseMenuRect.y = (StateCommonData.screenHeight / 4);
                    pauseMenuRect.w = StateCommonData.screenWidth - 10;
                    pauseMenuRect.h = (StateCommonData.screenHeight / 2);
                }
                else{
                    pauseMenuRect.x = 5;
                    pauseMenuRect.y = (StateCommonData.screenHeight / 4)-25;
                    pauseMenuRect.w = StateCommonData.screenWidth - 10;
                    pauseMenuRect.h = (StateCommonData.screenHeight / 2);
                }
		
		String strbyte;
		if(StateCommonData.bscreenSize)
			pStateCommonData.iJDisplay.drawImage(drawing.menu_BG,(StateCommonData.screenWidth-drawing.menu_BG.getWidth())>>1 ,
												 (StateCommonData.screenHeight-drawing.menu_BG.getHeight())>>1 , 
												 	0,
												 	0,
												 	drawing.menu_BG.getWidth(),
												 	drawing.menu_BG.getHeight(),
												 	0, 0);
		else
			pStateCommonData.iJDisplay.drawImage(drawing.menu_BG,0,8,0,0,drawing.menu_BG.getWidth(),drawing.menu_BG.getHeight(),0,0);
			
		drawing.drawFrame(pauseMenuRect);

		// fontHeight is reset on every call, so items are always spaced 5 * 10 = 50 px apart
		// starting at a third of the screen height.
		fontHeight = 10;
		int i = fontHeight>>1;
		int startY = StateCommonData.screenHeight/3;
                int destY = startY;
		// rollOverDest_Y is taken once, from the first item's position, and kept on later calls.
		if(rollOverDest_Y==0)
			rollOverDest_Y = destY;

		if(!quitConfirmation)
                {
                    // Pause_Menu_Item_Array and pCRegion.keyRegions must each hold at least
                    // pauseMenuItemCount entries.
                    for(int i1 = 0; i1 < gameData.pauseMenuItemCount; i1++)
                    {
                        strbyte = Pause_Menu_Item_Array[i1];

                        // the second item shows the current sound setting
                        if(i1 == 1)
                        {
                             strbyte = (String) pContext.getResources().getText(StateCommonData.T_SOUND_TEXT_ID);
                        }

                        // pauseMenuPointer -1 matches no item, so no bar is highlighted.
                        if(pauseMenuPointer == i1)
                        {
                                menuSelectImage(pStateCommonData.iJDisplay, pCRegion.keyRegions[i1].rect, drawing.menu_select_left, drawing.menu_select_mid);
                        }
                        else
                        {
                                menuSelectImage(pStateCommonData.iJDisplay, pCRegion.keyRegions[i1].rect, drawing.menu_left, drawing.menu_mid);
                        }

                        pStateCommonData.pLocalTextComponent.DrawString(strbyte ,
                                                                                        0, destY ,
                                                                                        1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);

                        destY += (fontHeight * 5);
                    }
                } else {
                    
                    String QuitMessage = (String) pContext.getResources().getText(R.string.T_QUIT_INGAME);
                    
                    int offset = 50;
                    
                    // Vertical offset of the quit text by band: 50 above 560, 30 for 481 to 534,
                    // and 40 otherwise.
                    if(StateCommonData.screenHeight>560){
                        pStateCommonData.pLocalTextComponent.DrawString(QuitMessage ,2, ((StateCommonData.screenHeight>>1)-offset) , 1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
                    }
                    else if(StateCommonData.screenHeight>480 && StateCommonData.screenHeight<535){
                        offset = 30;
                        pStateCommonData.pLocalTextComponent.DrawString(QuitMessage ,2, ((StateCommonData.screenHeight>>1)-offset) , 1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
                    }
                    else{
                        pStateCommonData.pLocalTextComponent.DrawString(QuitMessage ,2, ((StateCommonData.screenHeight>>1)-40) , 1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
                    }
                }

                if(quitConfirmation)
                {
                    pStateCommonData.drawButtonsIngame(leftButtonTXTID, rightButtonTXTID, 1, pStateCommonData.softKeyRect, pStateCommonData.iJDisplay);
                }
                
	}

	public class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// update() runs before invalidate(), so the redraw sees the new state.
			CIngame.this.update();
			CIngame.this.invalidate();
		}

		/**
		 * Removing any pending message 0 first keeps at most one refresh queued. Calling this
		 * again restarts the delay.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
		
	}
	
	/**
	 * States are plain ints compared with StateCommonData.ingameState. Values must stay unique,
	 * and their numeric order does not follow declaration order.
	 */
	public interface States {
		
		public static final int STATE_STORY = 0;
		public static final int STATE_FIDO_INTRO = 1;
		public static final int STATE_PREV_SCORE = 3;
		public static final int STATE_TARGET = 2;
		public static final int STATE_CHALLANGE_LIST = 4;
		public static final int STATE_CAM_ZOOM_OUT = 5;
		public static final int STATE_BONUS_LEVEL = 6;
		public static final int STATE_NEG_POWER_UP_SELN = 7;
		public static final int STATE_POS_POWER_UP_SELN = 8;
		public static final int STATE_POSITION_SELECTION = 9;
		public static final int STATE_POWER_SELECTION = 10;
		public static final int STATE_PLAY = 11;
		public static final int STATE_POPUPS = 12;
		public static final int STATE_SCORE_BOARD = 13;
		public static final int STATE_HALL_OF_FAME = 14;
		public static final int STATE_GAME_PROGRESSION = 15;
		public static final int STATE_TOTAL_SCORE = 16;
		public static final int STATE_WIN = 17;
		public static final int STATE_GAME_COMPLETED = 18;
		public static final int STATE_LOSE = 19;
	}

}
