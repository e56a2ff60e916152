package com.nornelor.fingerbowling2.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Layout;
import android.view.View;

import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.Localisation.DrawGText;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.engine.JVector3f;
import com.nornelor.fingerbowling2.menu.MenuStructure;

/**
 * Sets up each in-game state. SetupIngameMenu records the new state, prepares its text, key
 * regions and game data, and may move on to a following state by calling itself.
 */
public class CIngame extends View {
    
    /** Current active ingame menu. */
    public static int currentIngameMenu;

    /**
     * This class sets 1 for info text and 12 for result popups.
     */
    int Ingame_Text_Alignment;
    int bonusScore;
    /**
     * Challenges passed in a row. Cleared when one is missed.
     */
    int challengesInRowCnt;
    float framePopUp;
    int levelScore;
    int nCoinsPicked;
    /**
     * Pins still standing after the last throw. Counted in state 12 and read by the progression
     * and score states.
     */
    int nPinsOnScreen;
    int popUpFace;
    int prevIngameMenu;
    /**
     * Running total across story levels, or the last game total in standard mode.
     */
    int prevTotalScore;
    float speedPowerPosSeln;
    /**
     * Consecutive strikes. Zeroed on a spare, a miss, an open frame or the end of a game, and
     * wrapped to 1 to 6 when the popup text is chosen.
     */
    int strikeCnt;
    public Paint pPaint = new Paint();
    
    /** Component responsible for key regions. */
    public CRegion pCRegion;

    Context pContext;
    StateCommonData pStateCommonData;
    GameData gameData;
    C3DDrawing drawing;
    CBall ball;
    CPins pins;
    CPowerUp powerUp;
    CSfx sfx;
    public MenuStructure ingameMenuStructure;

    /** Reusable GText-rect used for in-game info panels. */
    DrawGText hudTextRect;
    /** Rectangle used to draw the frame behind the text */
    Rectangle textFrameRect;
    /** Latest camera origin between different states, for smooth transitions from state to state in case of cam effects */
    JVector3f camZoomPos;

    /**
     * True while the bonus stage set up in state 6 is played. Cleared when a level starts.
     */
    boolean bBonusLevelActive;
    DrawGText textRect;
    DrawGText textMatterRect;

    String pStr;
    String popUpText;
    /**
     * Built together with pStrCups for the challenge list. pStrCups holds one mark line for each
     * line of pStrList.
     */
    String pStrList;
    String pStrCups;

    /** Negative power-up type generated for the current throw */
    int npType;

    //---------------------------------------------------------------------------------------------------------------------
    // SetupIngameMenu
    //---------------------------------------------------------------------------------------------------------------------

    public void SetupIngameMenu(int curr_menu, boolean bReset) {
        System.out.println("(SetupIngameMenu) curr_menu :" + curr_menu);
        
        pStr = "";
        popUpText = "";
        pStrList = ""; //for scrolling text, like the level selection, for support of arrows
        pStrCups = ""; //temp variable for scrolling text, like the challenge mode, for support of big cups
        pStateCommonData.rightStr = "";
        pStateCommonData.leftStr = "";

        //copy the HUD text box bounds
        textMatterRect.TextBox_X = hudTextRect.TextBox_X;
        textMatterRect.TextBox_Y = hudTextRect.TextBox_Y;
        textMatterRect.TextBox_W = hudTextRect.TextBox_W;
        textMatterRect.TextBox_H = hudTextRect.TextBox_H;
        
        hudTextRect.bShowArrows = true; //initially show arrows always
        textMatterRect.bShowArrows = true; //initially show arrows always

        if(curr_menu == -2)
        {
            // Both the previous and the current menu end up as 22: prevIngameMenu is overwritten
            // just below with currentIngameMenu, which is now 22.
            prevIngameMenu = 22;
            curr_menu = 22;
            currentIngameMenu = 22;
        }

        // Must run before currentIngameMenu is overwritten. Nested calls from the cases below
        // overwrite it again, so after a redirect it holds the state that did the redirect.
        prevIngameMenu = currentIngameMenu;

        currentIngameMenu = curr_menu;

        // When bReset is set, curr_menu must be a valid index into menus. Values with no case
        // below get only this reset and the timer reset.
        if(bReset == true)
        {
            ingameMenuStructure.menus[curr_menu].reset();
        }

        System.out.println("curr_menu : "+curr_menu);
        switch (curr_menu) {
            case 0:
                drawing.resetHudPanel(true); //reset the HUD alpha
                drawing.resetFaceAni(); //clear face animation

                pPaint.setTypeface(StateCommonData.externalFont);

                // The box is centred in the screen area below a 100 pixel top band, and the frame
                // extends 20 pixels above and below it. Example: with screenHeight 800 and
                // FONT_HEIGHT_SMALL 20, H is 220 and Y is 100 + (480 >> 1) = 340.
                int col_map_messageH = StateCommonData.FONT_HEIGHT_SMALL + 200;
                textRect.TextBox_X = 25 ;
                textRect.TextBox_Y = 100 + (((StateCommonData.screenHeight-col_map_messageH-100)>>1));
                textRect.TextBox_W = StateCommonData.screenWidth - 50;
                textRect.TextBox_H = col_map_messageH;

                textFrameRect.Set(1,textRect.TextBox_Y-20,StateCommonData.screenWidth-2,textRect.TextBox_H+40);

                // Only modes 0 and 2 get an intro text. Any other mode keeps the empty pStr set at
                // the top.
                switch(pStateCommonData.i_GameMode) {
                    case 0:
                        pStr = (String) pContext.getResources().getText(R.string.T_Story_Mode_Intro_Text);
                        break;
                    case 2:
                        pStr = (String) pContext.getResources().getText(R.string.T_Standard_Mode_Intro_Text);
                        break;
                }
                drawing.loadIngameBg(generateRandomBg());

                Ingame_Text_Alignment = 1;
                // From here textMatterRect is the same object as textRect, so the HUD-bounds copy
                // and the arrow flag set at the start of the next call also overwrite textRect's
                // box.
                textMatterRect = textRect;
                StateCommonData.ingameState = 0;
                
                break;

            case 1:
                drawing.loadSpaceShip();
                drawing.resetSpaceShip();

                pPaint.setTypeface(StateCommonData.externalFont);
                
                int Fido_Intro_messageH = StateCommonData.FONT_HEIGHT_SMALL + 200;
                textRect.TextBox_X = 25 ;
                textRect.TextBox_Y = 100 + (((StateCommonData.screenHeight-Fido_Intro_messageH-100)>>1));
                textRect.TextBox_W = StateCommonData.screenWidth - 50;
                textRect.TextBox_H = Fido_Intro_messageH;

                textFrameRect.Set(1,textRect.TextBox_Y-20,StateCommonData.screenWidth-2,textRect.TextBox_H+40);
                
                pStr = (String)pContext.getResources().getText(R.string.T_Fido_Intro);

                Ingame_Text_Alignment = 1;
                textMatterRect = textRect;
                break;

            case 2:
                //pin inited as different from ball
                drawing.spritePin.destroy();
                // The old sprite is destroyed before it is replaced. Palette 1 is used at level
                // start, and palette 0 after each finished frame.
                drawing.spritePin = new CSprite(pContext);
                drawing.spritePin.load(R.raw.pinpng, R.raw.pinspd);
                drawing.setPinPalette((short)1);
                drawing.resetFaceAni(); //clear face animation

                drawing.unloadSpaceShip();

                //reset the game data, part 1
                gameData.throwID = 0;
                bonusScore = 0;

                pins.reset(); //reset the pins
                powerUp.reset(); //reset the power up
                //made false for a regular level
                bBonusLevelActive = false;
                //all story levels done
                if(gameData.levelID >= 7)
                {
                    StateCommonData.ingameState = 18;
                    updateKeyRegion();
                    SetupIngameMenu(18, false);
                    break;
                }
                drawing.setBallPalette((short)(gameData.levelID)); //set the ball palette
                powerUp.randomizePowerUpList(); //generate a random power up list

                //set up the level map
                drawing.resetMap();
                drawing.focusMapPlanet(gameData.levelID);

                //change of level, show the dialog
                int randNo = pStateCommonData.fRandomValue(3);
                // Picks an even index of 0, 2 or 4. The text at that index and the one after it
                // surround the level target, so the array needs at least six entries. Example:
                // randNo 5 gives index 4, which uses entries 4 and 5.
                int pText_Index = ((randNo%3)*2);
                Resources res = GameTemplateActivity.getInstance().getResources();
                String Story_Level_Objective_Array[] = res.getStringArray(R.array.T_STORY_LEVEL_OBJECTIVE_1_START_ARRAY);
                pStr = Story_Level_Objective_Array[pText_Index] + " " + gameData.levelTarget[gameData.levelID]+" "+Story_Level_Objective_Array[pText_Index+1];

                hudTextRect.bShowArrows = false;
                pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);

                Ingame_Text_Alignment = 1;

                break;

            case 4:
                drawing.loadIngameBg(generateRandomBg());
                //challenge select menu
                pStateCommonData.pLocalTextComponent4.reset();
                
                pPaint.setTypeface(StateCommonData.externalFont);
                
                int normalFontH = StateCommonData.FONT_HEIGHT_SMALL ;
                textRect.TextBox_X = 25 ;
                textRect.TextBox_W = StateCommonData.screenWidth - 50;
                textRect.TextBox_H = 360;
                //keeping the text rect positioned in the middle
                textRect.TextBox_Y = (StateCommonData.screenHeight - textRect.TextBox_H)>>1;
                if(textRect.TextBox_Y < 80)//corrections for when rect height exceedes screen height
                    textRect.TextBox_Y = 80;

                pStateCommonData.outerFrameRect.Set(1,textRect.TextBox_Y,StateCommonData.screenWidth-2,textRect.TextBox_H);

                //reload saved progress, then check if final challenge completed
                getDataFromPref();
                // A challengeID at or past challengeCount means every challenge is done. This sets
                // HOF bit 0x800, the same bit that state 18 sets when challenge mode completes.
                if(gameData.challengeID >= gameData.challengeCount)
                {
                    int HOFBitField = pStateCommonData.prefs.getHOF(pStateCommonData.i_UserProfileID);
                    HOFBitField |= 0x800;
                    pStateCommonData.prefs.updateHOF(pStateCommonData.i_UserProfileID, HOFBitField);
                }

                pStrList = "";
                pStrCups = "";
                bonusScore = 0;

                drawing.resetHudPanel(true); //reset the HUD alpha
                drawing.resetFaceAni(); //clear face animation

                ball.reset(); //clear the ball
                gameData.scoreBoard.reset(); //clear scoreboard specific items

                pStateCommonData.pLocalTextComponent4.reset(); //reset the text component

                //setup the pin and coins, but only if there are more levels left in this mode
                if(gameData.challengeID < gameData.challengeCount) {
                    gameData.challengeData[gameData.challengeID].resetCoins();
                    pins.setUp(gameData.challengeData[gameData.challengeID].bPinActive);
                }

                //challenge select, show the dialog
                String Challenge_List_Array[];
                if(gameData.challengeID >= gameData.challengeCount) {
                    pStr = (String) pContext.getResources().getText(R.string.T_MODE_COMPLETED);
                } else {
                    res = GameTemplateActivity.getInstance().getResources();
                    Challenge_List_Array = res.getStringArray(R.array.T_CHALLENGES_LIST_ARRAY);
                    pStr = Challenge_List_Array[gameData.challengeID];
                }

                //have a full string drawn
                pStrList = "";
                pStrCups = "";

                // Used only to measure line counts. Its width matches the text rect set above.
                DrawGText challenge_select_rect = new DrawGText();
                challenge_select_rect.TextBox_X = 25;
                challenge_select_rect.TextBox_Y = 60;
                challenge_select_rect.TextBox_W = StateCommonData.screenWidth - 50;
                challenge_select_rect.TextBox_H = 280;

                //get the entire list, & break it properly
                res = GameTemplateActivity.getInstance().getResources();
                Challenge_List_Array = res.getStringArray(R.array.T_CHALLENGES_LIST_ARRAY);
                // pStrList and pStrCups are built line for line together, so each mark sits beside
                // the first line of its challenge.
                for (int i = 0; i < gameData.challengeCount; i++) {
                	System.out.println("gameData.challengeCount: "+gameData.challengeCount+" gameData.challengeID: "+gameData.challengeID);
                    int addnLines = pStateCommonData.pLocalTextComponent4.GetNoOfLinesInString(Challenge_List_Array[i], challenge_select_rect);
                    pStrList += Challenge_List_Array[i];

                    //tick for completed challenges, cup for the rest
                    if(i < gameData.challengeID) {
                    pStrCups +=  "\u00fe\n";
                    } else {
                    pStrCups +=  "\u00ff\n";
                    }

                    //add one empty line after every entry, this keeps the total number of pStr lines in sync with mark string
                    if(i < gameData.challengeCount) {
                    pStrCups +=  "\n";
                    }

                    // An entry that wraps onto addnLines lines gets addnLines - 1 extra blank mark
                    // lines. Example: a 3 line entry gets its mark, one spacer and two blanks,
                    // which is four lines on each side once the list adds its two newlines.
                    for (int j = 1; j < addnLines; j++) {
                        pStrCups +=  "\n";
                    }
                    // For the current challenge, two target lines are appended to the list, and
                    // these are matched by two extra blank mark lines.
                    if(i == gameData.challengeID) {
                        pStrList += "\n "+ (String) pContext.getResources().getText(R.string.T_Target_Pins) + " : " + gameData.challengeData[gameData.challengeID].nTargetPins;
                        pStrList += "\n "+ (String) pContext.getResources().getText(R.string.T_Target_Coins) + " : " + gameData.challengeData[gameData.challengeID].nTargetCoins;

                        pStrCups += "\n" + "\n";//including 1 empty spacer line between challenges
                    }                    

                    //add one empty line after every entry, this keeps the total number of pStr lines in sync with mark string
                    if(i < gameData.challengeCount) {
                    pStrList +=  "\n" + "\n";
                    }
                }

                updateKeyRegion();
                break;

            case 5:
                ball.reset();
                sfx.reset();
                powerUp.resetPositivePowerUpIcons();
                gameData.bBallOnGround = false;
                camZoomPos.set(0.0f,0.0f,1400.0f);
                break;

            case 6:
                bBonusLevelActive = true;

                drawing.resetHudPanel(true); //reset the HUD alpha
                drawing.resetFaceAni(); //clear face animation
                popUpText = (String) pContext.getResources().getText(R.string.T_BONUS_LEVEL);

                ball.reset(); //clear the ball
                sfx.reset();
                //regular Bonus Stage
                gameData.challengeID = 0;
                gameData.challengeData[gameData.challengeID].resetCoins();

                powerUp.resetPositivePowerUpIcons();
                gameData.bBallOnGround = false;
                camZoomPos.set(0.0f,0.0f,1400.0f);
                drawing.loadIngameBg(generateRandomBg());
                break;

            case 7:
                gameData.bBallOnGround = true;
                drawing.resetHudPanel(true); //reset the HUD alpha
                drawing.resetFaceAni(); //clear face animation

                //Game play specific behaviour
                switch(pStateCommonData.i_GameMode) {
                    // Every branch here returns after resetting the timer itself, because a return
                    // skips the timer reset at the end of the method.
                    case 0:
                        npType = powerUp.generateNegativePowerUp();
                        // A zero type means no negative power-up was generated, so the info screen
                        // is skipped and setup passes on to the positive power-up state 8.
                        if (npType != 0) {
                            drawing.resetNegPowerUpAni();
                            randNo = pStateCommonData.fRandomValue(6);
                            pText_Index = randNo%6;
                            res = GameTemplateActivity.getInstance().getResources();
                            String Story_Mode_array[] = res.getStringArray(R.array.T_NA_STORY_MODE_ARRAY);
                            pStr = Story_Mode_array[pText_Index];
                            textMatterRect.bShowArrows = false;
                            pStateCommonData.AutoScrollSetup(pStr, textMatterRect, 0);                            
                            Ingame_Text_Alignment = 1;
                            pStateCommonData.timer.reset();
                            return;
                        } else { //skip the info screen                        	
                            StateCommonData.ingameState = 8;
                            updateKeyRegion();
                            SetupIngameMenu(8, false);
                            pStateCommonData.timer.reset();
                            return;
                        }
                    case 1:
                    // Modes 1 and 2 have no power-up step and go straight to position selection,
                    // state 9.
                    case 2:
                        StateCommonData.ingameState = 9;
                        updateKeyRegion();
                        SetupIngameMenu(9, false);
                        pStateCommonData.timer.reset();
                        return;
                }
                break;

            case 8:
                powerUp.generatePositivePowerUpIcons();
                // The intro is shown only when more than one positive power-up is banked and none
                // is active. The first bank entry picks the text, so it must be a valid index into
                // the intro array.
                if(gameData.posPowerUpBankCnt > 1 && gameData.posPowerUpActive == 0)
                {
                    drawing.resetPowerUpPanel();
                    
                    //info screen
                    Ingame_Text_Alignment = 1;
                    res = GameTemplateActivity.getInstance().getResources();
                    String Pos_PowerUp_Intro_Base_Array[] = res.getStringArray(R.array.T_POSITIVE_POWERUPS_INTRO_BASE_ARRAY);
                    pStr = Pos_PowerUp_Intro_Base_Array[gameData.posPowerUpBank[0]];
                    
                    hudTextRect.bShowArrows = false;                    
                    pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);     

                    Ingame_Text_Alignment = 1;
                }
                else //skip this state
                {
                    StateCommonData.ingameState = 9;
                    updateKeyRegion();
                    SetupIngameMenu(9, false);
                }
                break;

            case 9:
                // Only ballType 7 gets a non-zero value. An active negative power-up of type 10
                // raises it from 200 to 500.
                if(gameData.ballType==7) {
                    if(gameData.negPowerUpActive == 10)
                    speedPowerPosSeln = 500.0f;
                    else
                    speedPowerPosSeln = 200.0f;
                } else {
                    speedPowerPosSeln = 0;
                }
                
                //Initial pos 0
                drawing.setPositionMovement(0);

                //info screen
                pStr = (String) pContext.getResources().getText((gameData.ballType == 7) ? R.string.T_Select_Rocket_Position : R.string.T_Select_Position);
                
                hudTextRect.bShowArrows = false;                
                pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);
                
                Ingame_Text_Alignment = 1;
                break;

            case 10:
                // Ball types 6 and 7 skip power selection. They get a fixed z velocity of 500 and
                // go straight to state 11. For other types, power-up 10 raises the value from 600
                // to 2000.
                if(gameData.ballType != 6 && gameData.ballType != 7) {
                    if(gameData.negPowerUpActive == 10)
                    speedPowerPosSeln = 2000.0f;
                    else
                    speedPowerPosSeln = 600.0f;

                    //info screen
                    pStr = (String) pContext.getResources().getText(R.string.T_Select_Power);
                    
                    hudTextRect.bShowArrows = false;                
                    pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);     

                    Ingame_Text_Alignment = 1;
                } else {
                    //these ball types skip the power selection
                    gameData.ballVelocity.set(0.0f, 0.0f, 500.0f);
                    StateCommonData.ingameState = 11;
                    updateKeyRegion();
                    SetupIngameMenu(11, false);
                }
                break;

            case 11:
                //Initial pos 0
                drawing.setPositionMovement(0);
                break;

            case 12:
                drawing.resetHudPanel(true); //reset the HUD alpha
                drawing.resetFaceAni(); //clear face animation

                framePopUp = -200;

                //count the pins still standing
                nPinsOnScreen = 0;
                // Expects ten pin entries. A pin counts as standing while it is active and not
                // animating. With 0 standing, throw 0 is a strike and throw 1 is a spare. With 10
                // standing, the throw is a miss.
                for(int i = 9; i >= 0; i--) {
                    if(gameData.pinData[i].bActive == true && gameData.pinData[i].bAnimate != true) {
                    nPinsOnScreen++;
                    }
                }

                //if any other ingame mode
                if(pStateCommonData.i_GameMode != 1 && !bBonusLevelActive)
                {
                    //strike or spare
                    if(nPinsOnScreen == 0)
                    {
                        popUpFace = 8;
                        if(gameData.throwID == 0) {
                            strikeCnt++;
                            res = GameTemplateActivity.getInstance().getResources();
                            String PopUpText_Array[] = res.getStringArray(R.array.T_POPUP_TEXT_ARRAY);
                            // Keeps strikeCnt in 1 to 6, so the popup index is 2 to 7 and the
                            // array needs at least eight entries. Example: a seventh strike in a
                            // row turns 7 into 1 and uses entry 2.
                            if(strikeCnt > 6) strikeCnt -= 6;
                            popUpText = PopUpText_Array[strikeCnt+1];
                            Ingame_Text_Alignment = 12;
                            if(GameData.bPauseMenuActive == false && SoundPlayer.isSoundActive == true)
                            {
                                SoundPlayer.play(pContext,R.raw.strike, false);
                            }
                        } else { //throwID 1
	                            strikeCnt = 0;
	                        popUpText = (String)pContext.getResources().getText(R.string.T_SPARE);
	                        Ingame_Text_Alignment = 12;
	                        if(GameData.bPauseMenuActive == false && SoundPlayer.isSoundActive == true)
	                        {
	                            SoundPlayer.play(pContext,R.raw.spare, false);
	                        }
                        }
                    }else if(nPinsOnScreen == 10) {
                        //miss
                        strikeCnt = 0;
                        
                        if(pStateCommonData.i_GameMode == 0)
                        {
                        	
                        	// In story mode the miss face follows the level. Other modes use face
                        	// 7.
                        	popUpFace = gameData.levelID;
                        }
                        else
                        {
                        	popUpFace = 7;
                        }
                        
                        popUpText = (String)pContext.getResources().getText(R.string.T_MISS);
                        Ingame_Text_Alignment = 12;
                    } else { // normal case
                        strikeCnt = 0;
                        StateCommonData.ingameState = 13;
                        updateKeyRegion();
                        SetupIngameMenu(13, false);
                        // This break leaves case 12 entirely, so a normal throw shows no popup and
                        // goes straight to scoring in state 13.
                        break;
                    }
                }else{ //challenge mode or bonus level
                    // Challenge mode and bonus throws show no popup here. Progression state 15
                    // reads the nPinsOnScreen counted above.
                    StateCommonData.ingameState = 15;
                    updateKeyRegion();
                    SetupIngameMenu(15, false);
                }
                break;

            case 13:
                //update the scoreboard
                calculateScore(); //*** important function ***
                break;

            case 15:
                System.out.println("STATE_GAME_PROGRESSION-------------------------");
                // The bit field is read once here and written back only at the end of this case,
                // after the nested calls to states 6, 16, 18 or 19; in the modes that reach them,
                // those states do not write the HOF field themselves.
                int HOFBitField = pStateCommonData.prefs.getHOF(pStateCommonData.i_UserProfileID);
                switch(pStateCommonData.i_GameMode) {
                    case 0:
                    case 2:
                        if(pStateCommonData.i_GameMode == 0 )
                        {
                            switch(strikeCnt) {
                                case 4:
                                HOFBitField |= 1;
                                break;
                                case 5:
                                HOFBitField |= 2;
                                break;
                                case 6:
                                HOFBitField |= 4;
                                break;
                                case 7:
                                HOFBitField |= 8;
                                break;
                                case 8:
                                HOFBitField |= 0x10;
                                break;
                                case 9:
                              	  	HOFBitField |= 0x20;
                                break;
                                case 10:
                                HOFBitField |= 0x40;
                                break;
                            }
                        }

                        //check for bonus level
                        if(bBonusLevelActive == true)
                        {
                            // Coins still active were not picked, so the picked count is the total
                            // minus the active ones. Example: 3 pins standing and 2 coins picked
                            // give 10 - 3 + 10 = 17, which is added to the running total.
                            nCoinsPicked = gameData.challengeData[gameData.challengeID].vCoin.length;
                            for(int i = 0; i < gameData.challengeData[gameData.challengeID].vCoin.length; i++) {
                                if(gameData.challengeData[gameData.challengeID].bCoinActive[i] == true)
                                {
                                    nCoinsPicked--;
                                }
                            }
                            //coins count towards the score
                            bonusScore = 10 - nPinsOnScreen + nCoinsPicked*5;
                            prevTotalScore += bonusScore;
                            //save the value in preferences
                            setDataInPref();

                            StateCommonData.ingameState = 16;
                            updateKeyRegion();
                            SetupIngameMenu(16, false);
                            // Leaves the mode switch, so the frame counting below is skipped for a
                            // bonus throw, but the HOF bits are still stored at the end of this
                            // case.
                            break;
                        } //end bonus case

                        //standard , story game mode
                        boolean bInformUser = false;
                        // Counts the throw just made. ball_count and frame_score belong to the
                        // current frame.
                        gameData.scoreBoard.frames[gameData.frameID].ball_count++;
                        //frame over after two balls or all pins down
                        if(gameData.scoreBoard.frames[gameData.frameID].ball_count >= 2 || gameData.scoreBoard.frames[gameData.frameID].frame_score >= 10)
                        {
                            bInformUser = true;
                        }
                        //last frame after a first-ball strike: keep throwing
                        if(gameData.frameID == 9 && gameData.scoreBoard.frames[9].done == false) {
                            if(gameData.scoreBoard.frames[gameData.frameID].ball_count >= 2) {
                                if(gameData.scoreBoard.frames[gameData.frameID].score_ball_1 == 10 && gameData.scoreBoard.frames[gameData.frameID].score_ball_2 < 10) {
                                    bInformUser = false;
                                }
                            }
                        }

                        if(bInformUser == true)
                        {
                            ball.reset();
                            pins.reset();
                            powerUp.reset();
                            //reset pin
                            drawing.spritePin.destroy();
                            drawing.spritePin = new CSprite(pContext);
                            drawing.spritePin.load(R.raw.pinpng, R.raw.pinspd);
                            drawing.setPinPalette((short)0);

                            gameData.frameID++;
                            // frameID stops at 9, so the last frame's extra balls keep using frame
                            // 9 until it is marked done.
                            if(gameData.frameID >= 10) gameData.frameID = 9;
                            if(gameData.scoreBoard.frames[9].done == true) {
                                //story and standard mode key cases
                                switch(pStateCommonData.i_GameMode) {
                                case 0:
                                // check if score more than level target
                                levelScore = gameData.scoreBoard.total_score;
                                System.out.println("levelScore------------ prevTotalScore   : "+levelScore+"  :  "+prevTotalScore);
                                prevTotalScore += levelScore;
                                // Compared with the target of the level just played, before
                                // levelID is incremented.
                                if(gameData.scoreBoard.total_score >= gameData.levelTarget[gameData.levelID])
                                {
                                    //transition in level id
                                    gameData.levelID++;
                                    //check for end of Story level or not
                                    if(gameData.levelID >= 7)
                                    {
                                        // Past the last level, the ID stays at 7 and HOF bit 0x400
                                        // is set.
                                        gameData.levelID = 7;//clamp to the last level
                                        HOFBitField |= 0x400;
                                        StateCommonData.ingameState = 16;
                                        updateKeyRegion();
                                        SetupIngameMenu(16, false);
                                        // This break leaves only the inner mode switch, so the
                                        // frame, scoreboard and power-up bank resets below still
                                        // run, and the HOF bits are still written after the outer
                                        // switch.
                                        break;
                                    }

                                    //time to give bonus
                                    if(gameData.scoreBoard.total_score >= gameData.levelTarget[gameData.levelID-1]+ 30)
                                    {
                                        StateCommonData.ingameState = 6;
                                        updateKeyRegion();
                                        SetupIngameMenu(6, false);
                                    }
                                    else
                                    {

                                        StateCommonData.ingameState = 16;
                                        updateKeyRegion();
                                        SetupIngameMenu(16, false);
                                    }
                                }
                                else //level not completed
                                {
                                    StateCommonData.ingameState = 19;
                                    updateKeyRegion();
                                    SetupIngameMenu(19, false);
                                }
                                break;
                                case 2:
                                    //set true score
                                    prevTotalScore = gameData.scoreBoard.total_score;
                                    StateCommonData.ingameState = 18;
                                    updateKeyRegion();
                                    SetupIngameMenu(18, false);
                                    break;
                                } //end of inner level case switch

                                //reset the frame ID
                                gameData.frameID = 0;
                                strikeCnt = 0;

                                //reset the scoreboard
                                gameData.scoreBoard.reset();

                                //Reset powerUp bank data
                                powerUp.resetPowerUpBank();
                            }else{ //(gameData.scoreBoard.frames[9].done == false)
                                StateCommonData.ingameState = 5;
                                updateKeyRegion();
                                SetupIngameMenu(5, false);
                            }
                            gameData.throwID = 0;

                            //to be called after the last frame and throwID set to zero
                            setDataInPref();
                        } else{ //(bInformUser == false)
                            //go to next ball state now
                            gameData.throwID++;
                            StateCommonData.ingameState = 5;
                            updateKeyRegion();
                            SetupIngameMenu(5, false);
                        } //end bInformUser case
                        
                        System.out.println("debug call here-------------------");
                        setDataInPref();

                        break;
                    case 1:
                        nCoinsPicked = gameData.challengeData[gameData.challengeID].vCoin.length;
                        //add the coins picked
                        for(int i = gameData.challengeData[gameData.challengeID].vCoin.length - 1; i >= 0; i--) {
                            if(gameData.challengeData[gameData.challengeID].bCoinActive[i] == true) {
                                nCoinsPicked--;
                            }
                        }

                        //Finally all well
                        if(nPinsOnScreen <= 0 && nCoinsPicked >= gameData.challengeData[gameData.challengeID].nTargetCoins) {
                            //INCREMENT NUMBER OF CHALLENGES COMPLETED IN ONE ROW
                            challengesInRowCnt++;
                            //CHECK FROM THE NUMBER OF CHALLENGES COMPLETED IN A ROW
                            switch(challengesInRowCnt) {
                            case 3:
                            HOFBitField |= 0x80;
                            break;
                            case 6:
                            HOFBitField |= 0x100;
                            break;
                            case 9:
                            HOFBitField |= 0x200;
                            break;
                            }
                            StateCommonData.ingameState = 16;
                            updateKeyRegion();
                            SetupIngameMenu(16, false);
                            break;
                        } else {
                            //Challenge is Missed, reset the in a row challenges count
                            challengesInRowCnt = 0;
                            StateCommonData.ingameState = 19;
                            updateKeyRegion();
                            SetupIngameMenu(19, false);
                        }
                        break;
                }
                pStateCommonData.prefs.updateHOF(pStateCommonData.i_UserProfileID, HOFBitField);
                break;

            case 16:
                if(pStateCommonData.i_GameMode == 1)
                { //score display for challenge mode
                    // In challenge mode the total is the product of bonus and score, not their
                    // sum. Example: a 10 pin target with 2 standing and 3 coins gives a score of
                    // 8, a bonus of 15 and a total of 120. The counts come from the states that
                    // ran before this one.
                    pStr = (String) pContext.getResources().getText(R.string.T_Score) +" : "+ (gameData.challengeData[gameData.challengeID].nTargetPins - nPinsOnScreen)+"\n"+
                    (String) pContext.getResources().getText(R.string.T_Bonus)+ " : " +(nCoinsPicked*5)+"\n"+
                    (String) pContext.getResources().getText(R.string.T_Total)+ " : "+((nCoinsPicked*5)*(gameData.challengeData[gameData.challengeID].nTargetPins-nPinsOnScreen));
                }
                else
                {
                    // levelScore and bonusScore keep their values from earlier states. bonusScore
                    // is cleared at level start and in challenge select.
                    pStr = (String) pContext.getResources().getText(R.string.T_Score) + " : " + levelScore+"\n"+
                            (String) pContext.getResources().getText(R.string.T_Bonus)+ " : " +bonusScore+"\n"+
                            (String) pContext.getResources().getText(R.string.T_Total)+ " : "+(levelScore + bonusScore);
                }
                hudTextRect.bShowArrows = false;                
                pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);            
                Ingame_Text_Alignment = 1;

                drawing.resetFaceAni(); //clear face animation
                break;

            case 17:
                drawing.resetMap(); //reset the map
                drawing.focusMapPlanet(gameData.levelID);
                drawing.resetFaceAni(); //clear face animation
                
                //change of level, show the dialog
                res = GameTemplateActivity.getInstance().getResources();
                String Story_Level_Thank_You_Text_Array[] = res.getStringArray(R.array.T_STORY_LEVEL_THANK_YOU_TEXT_ARRAY);
                // Indexed directly by levelID, so the array needs an entry for every level ID that
                // reaches this state.
                pStr = Story_Level_Thank_You_Text_Array[gameData.levelID];
                
                hudTextRect.bShowArrows = false;               
                pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);
                
                Ingame_Text_Alignment = 1;
                
                break;

            case 18:
                pStateCommonData.pLocalTextComponent.reset();
                // Room for six lines of normal font with one pixel gaps. Example: a font height of
                // 20 gives 21 * 6 - 2 = 124.
                int game_complete_messageH = (pStateCommonData.pLocalTextComponent.GetNormalFontHeight(0)+1)*6-2;
                textRect.TextBox_X = 25 ;
                textRect.TextBox_Y = 100 + (((StateCommonData.screenHeight-game_complete_messageH-100)>>1));
                textRect.TextBox_W = StateCommonData.screenWidth - 50;
                textRect.TextBox_H = game_complete_messageH;
                
                textFrameRect.Set(1,textRect.TextBox_Y-20,StateCommonData.screenWidth-2,textRect.TextBox_H+40);
                
                drawing.resetFaceAni(); //clear face animation
                switch(pStateCommonData.i_GameMode) {
                case 0:
                    randNo = pStateCommonData.fRandomValue(2);
                    pText_Index = (randNo%2);
                    res = GameTemplateActivity.getInstance().getResources();
                    String Story_Mode_Complete_Text_1[] = res.getStringArray(R.array.T_STORY_MODE_COMPLETE_TEXT_1);
                    pStr = Story_Mode_Complete_Text_1[pText_Index];
                    break;
                case 1:
                    // This is the same bit that challenge select sets when it finds every
                    // challenge done.
                    HOFBitField = pStateCommonData.prefs.getHOF(pStateCommonData.i_UserProfileID);
                    HOFBitField |= 0x800;
                    pStateCommonData.prefs.updateHOF(pStateCommonData.i_UserProfileID, HOFBitField);
                    pStr = (String) pContext.getResources().getText(R.string.T_Challenge_Mode_Complete_Text);
                    break;
                case 2:
                    pStr = (String) pContext.getResources().getText(R.string.T_Standard_Mode_Complete_Text);
                    break;
                }

                Ingame_Text_Alignment = 1;
                // Makes textMatterRect the same object as textRect, as the intro states do, then
                // clears Scrolling on that shared object.
                textMatterRect = textRect;
                textMatterRect.Scrolling = 0;                
                break;

            case 19:
                drawing.resetFaceAni(); //clear face animation

                randNo = pStateCommonData.fRandomValue(6);
                // randNo is below 6 from here, so both arrays are indexed 0 to 5. Modes other than
                // 0 and 1 keep the empty pStr.
                randNo %= 6;
                switch(pStateCommonData.i_GameMode) {
                case 0:
                    pText_Index = (randNo%6);
                    res = GameTemplateActivity.getInstance().getResources();
                    String Story_Level_Lose_Text_Array[] = res.getStringArray(R.array.T_STORY_LEVEL_LOSE_TEXT_ARRAY);
                    pStr = Story_Level_Lose_Text_Array[pText_Index];
                    break;
                case 1:
                    pText_Index = (randNo%15);
                    res = GameTemplateActivity.getInstance().getResources();
                    String Challenge_Lose_Text_Array[] = res.getStringArray(R.array.T_CHALLENGE_LOSE_TEXT_ARRAY);
                    pStr = Challenge_Lose_Text_Array[pText_Index];
                    break;
                }
                
                hudTextRect.bShowArrows = false;
                pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);
                
                Ingame_Text_Alignment = 1;
                
                break;

            case 22:
                // Only records the state and updates the key regions. Nothing else is set up.
                StateCommonData.ingameState = 22;
                updateKeyRegion();
                break;

            case 23:
                ingameMenuStructure.setPopupText(R.string.T_HELP_TEXT, StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
                ingameMenuStructure.set_menu_and_labels(curr_menu, null, null, R.string.T_INSTRUCTIONS, -2, 0, -2, 22, -2, R.string.T_BACK);
                pCRegion.removeAllKeyRegion();
                // One touch region: an 80 pixel wide box, FONT_HEIGHT_BIG tall, in the
                // bottom-right corner. regionId advances after each region is set.
                pCRegion.keyRegionCount = 1;
                pCRegion.regionId = 0;
                pCRegion.setKeyRegion(pCRegion.regionId, StateCommonData.screenWidth - 80, StateCommonData.screenHeight - StateCommonData.FONT_HEIGHT_BIG,  80, StateCommonData.FONT_HEIGHT_BIG, 1);
                pCRegion.regionId++;
                break;

            case 24:
                ingameMenuStructure.setPopupText(R.string.T_QUIT_GAME_TEXT, StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
                ingameMenuStructure.set_menu_and_labels(curr_menu, null, null, -2, -2, 0, -2, 22, R.string.T_YES, R.string.T_NO);
                pCRegion.removeAllKeyRegion();
                // Two regions of the same size, bottom-right first and then bottom-left.
                // keyRegionCount equals the number of regions added below.
                pCRegion.keyRegionCount = 2;
                pCRegion.regionId = 0;
                pCRegion.setKeyRegion(pCRegion.regionId, StateCommonData.screenWidth - 80, StateCommonData.screenHeight - StateCommonData.FONT_HEIGHT_BIG,  80, StateCommonData.FONT_HEIGHT_BIG, 1);
                pCRegion.regionId++;
                pCRegion.setKeyRegion(pCRegion.regionId, 0, StateCommonData.screenHeight - StateCommonData.FONT_HEIGHT_BIG,  80, StateCommonData.FONT_HEIGHT_BIG, 0);
                pCRegion.regionId++;
                break;

            case 26:
                StateCommonData.ingameState = 26;
                updateKeyRegion();
                break;
        }

        // Runs for every state except the early returns in state 7. Nested calls reset the timer
        // too, so a redirect resets it more than once.
        pStateCommonData.timer.reset();
    }
}
