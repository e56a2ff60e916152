package com.nornelor.fingerbowling2.game;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.engine.JVector3f;
import com.nornelor.fingerbowling2.menu.CMenu;

/**
 * This view drives and draws the ingame screen. The static ingameState selects what is updated and
 * drawn, and state 22 is the pause menu.
 */
public class CIngame extends View {
    public static int currentIngameMenu;
    public static boolean quitConfirmation = false;
    byte previouStateBeforePauseMenu;
    float speedPowerPosSeln;

    public Paint pPaint = new Paint();
    public float dtSec = 0;
    long paintStart = 0L;

    C3DDrawing drawing;
    CBall ball;
    CPins pins;
    GameData gameData;
    StateCommonData pStateCommonData;
    CPowerUp powerUp;
    CNameInputScreen nameInputScreen;
    CSfx sfx;
    boolean bBonusLevelActive;

    private RefreshHandler mRedrawHandler = new RefreshHandler();

    /**
     * Renders one 3D frame for i_GameMode 0, 1 or 2. Mode 2 skips the effects and coins, and any
     * other mode draws only the background fill.
     */
    void draw3D(float dtSec) {
        // The whole screen is filled with C3DDrawing.colorCode before any 3D layer is drawn.
        pStateCommonData.iJDisplay.drawRect(0, 0,
                StateCommonData.screenWidth, StateCommonData.screenHeight,
                C3DDrawing.colorCode, true);

        JVector3f ballpos = gameData.ballPos;

        switch (pStateCommonData.i_GameMode) {
        case 0:
            ball.updateSFX(dtSec);
            powerUp.update(dtSec);
            sfx.update(dtSec);
            drawing.update(dtSec);
            drawing.renderBG();
            drawing.renderAlley();
            drawing.renderPowerUp();

            if (bBonusLevelActive) {
                for (int i = gameData.challengeData[gameData.challengeID].vCoin.length - 1; i >= 0; i--) {
                    if (gameData.challengeData[gameData.challengeID].bCoinActive[i]) {
                        // A coin hit this frame is deactivated, never drawn again, and raises the
                        // pickup sound flag. Only coins still active and not hit are rendered.
                        if (CCollision.sphere_2_sphere(gameData.ballPos,
                                gameData.ballRadius, gameData.ballStep,
                                gameData.challengeData[gameData.challengeID].vCoin[i],
                                5.0f)) {
                            gameData.challengeData[gameData.challengeID].bCoinActive[i] = false;
                            gameData.bSfxPowerUpPickEnable = true;
                        } else {
                            drawing.renderCoin(gameData.challengeData[gameData.challengeID].vCoin[i]);
                        }
                    }
                }
            }

            // The ball is drawn between two pin passes, both split at ballpos.z, so it is layered
            // among the pins by depth.
            pins.drawAfter(ballpos.z);
            drawing.renderBall();
            pins.drawBefore(ballpos.z);
            drawing.renderSfx();
            break;

        case 1:
            sfx.update(dtSec);
            drawing.update(dtSec);
            drawing.renderBG();
            drawing.renderAlley();

            // This bound keeps challengeID a valid index into challengeData before any coin is
            // touched. Mode 0 relies on bBonusLevelActive instead.
            if (gameData.challengeID < gameData.challengeCount) {
                for (int i = gameData.challengeData[gameData.challengeID].vCoin.length - 1; i >= 0; i--) {
                    if (gameData.challengeData[gameData.challengeID].bCoinActive[i]) {
                        if (CCollision.sphere_2_sphere(gameData.ballPos,
                                gameData.ballRadius, gameData.ballStep,
                                gameData.challengeData[gameData.challengeID].vCoin[i],
                                5.0f)) {
                            gameData.challengeData[gameData.challengeID].bCoinActive[i] = false;
                            gameData.bSfxPowerUpPickEnable = true;
                        } else {
                            drawing.renderCoin(gameData.challengeData[gameData.challengeID].vCoin[i]);
                        }
                    }
                }
            }
            pins.drawAfter(ballpos.z);
            drawing.renderBall();
            pins.drawBefore(ballpos.z);

            drawing.renderSfx();
            break;
        case 2:
            drawing.update(dtSec);
            drawing.renderBG();
            drawing.renderAlley();
            pins.drawAfter(ballpos.z);
            drawing.renderBall();
            pins.drawBefore(ballpos.z);
            break;
        default:
            break;
        }
    }

    @Override
    public void onDraw(Canvas g) {
        paintStart = System.currentTimeMillis();

        pStateCommonData.iJDisplay.clearScreen(Color.BLACK);
        // State 22 is the pause menu
        if (StateCommonData.ingameState != 22) {
            updateGame();
            paintIngame();
        } else {
            drawPauseMenu(dtSec);
        }

        if (pStateCommonData.iJDisplay != null) {
            pStateCommonData.iJDisplay.updateScreen(g, pPaint);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.v("onKeyDown: keycode=" + keyCode, ", event=" + event);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {

            Log.v("in the back key of the ingame ", "" + keyCode);
            System.out.println("onKeyDown from CIngame");

            switch (StateCommonData.ingameState) {
            case 26:

                if (nameInputScreen.editUserName.STRLEN(nameInputScreen.editUserName.pszText) > 0) {
                    // Delete the last entered character
                    nameInputScreen.editUserName
                            .handleEditBox(17);

                } else {
                    // With an empty name, the back key leaves the game and returns to menu 6.
                    pStateCommonData.b_IngameActive = false;
                    pStateCommonData.i_MenuType = 19;
                    pStateCommonData.i_MenuLablePointer = 1;
                    StateCommonData.gameState = 2;
                    CMenu.current_menu = 6;
                    GameTemplateActivity.getInstance().pMenu.resume(false);
                    GameTemplateActivity.getInstance().setContentView(
                            GameTemplateActivity.getInstance().pMenu);

                }

                break;
            default:
                if (quitConfirmation == false) {

                    // The pause menu cannot open in the listed states, and it cannot open twice
                    // while already active.
                    if (!GameData.bPauseMenuActive
                            && (StateCommonData.ingameState != 4)
                            && (StateCommonData.ingameState != 0)
                            && (StateCommonData.ingameState != 1)
                            && (StateCommonData.ingameState != 2)
                            && (StateCommonData.ingameState != 18)
                            && (StateCommonData.ingameState != 17)
                            && (StateCommonData.ingameState != 19)
                            && (StateCommonData.ingameState != 26)) {
                        System.out.println("INGAME_STATE_PAUSE_MENU");
                        // Setting state 22 makes onDraw call drawPauseMenu in place of updateGame
                        // and paintIngame.
                        StateCommonData.ingameState = 22;
                        updateKeyRegion();
                        GameData.bPauseMenuActive = true;

                    } else {
                        // The back key closes the pause menu only when currentIngameMenu is
                        // nonzero. Otherwise the key is consumed with no effect.
                        if (currentIngameMenu != 0) {
                            updateKeyRegion();

                            quitConfirmation = false;
                            GameData.bPauseMenuActive = false;
                            // This restore depends on the snapshot taken in update() before the
                            // pause menu opened.
                            StateCommonData.ingameState = previouStateBeforePauseMenu;
                        }
                    }
                } else {
                    // Exiting game confirmation window
                    quitConfirmation = false;
                }
            }

            // The back key is always consumed here, so it never reaches the default View handling.
            return true;
        }
        case KeyEvent.KEYCODE_0:
        case KeyEvent.KEYCODE_1:
        case KeyEvent.KEYCODE_2:
        case KeyEvent.KEYCODE_3:
        case KeyEvent.KEYCODE_4:
        case KeyEvent.KEYCODE_5:
        case KeyEvent.KEYCODE_6:
        case KeyEvent.KEYCODE_7:
        case KeyEvent.KEYCODE_8:
        case KeyEvent.KEYCODE_9:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_SPACE:
        // These keys are consumed so that they have no effect during play.
        case KeyEvent.KEYCODE_ENTER: {
            // Do nothing.
            return true;
        }
        }
        // send to default handler
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Advances the timer and the animations of the current ingame state.
     */
    public void update() {

        if (!GameData.bPauseMenuActive) {
            // This snapshot is taken only while the pause menu is closed, so it stays frozen
            // during the pause. The back key restores ingameState from it. The byte cast keeps
            // only the low 8 bits of currentIngameMenu.
            previouStateBeforePauseMenu = (byte) currentIngameMenu;
        }
        // When paused, the timer is reset instead of advanced and dtSec keeps its last value.
        if (!GameData.bPauseMenuActive) {
            if (pStateCommonData.timer != null) {
                pStateCommonData.timer.update();
                dtSec = pStateCommonData.timer.getDtSeconds();
            }
        } else {
            if (pStateCommonData.timer != null) {
                pStateCommonData.timer.reset();
            }
        }
        switch (StateCommonData.ingameState) {
        case 0:
            drawing.updateHudPanel(dtSec);
            // The face animation starts only once the HUD panel animation reaches frame 10.
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
            }
            break;

        case 1:
            drawing.updateSpaceShip(dtSec);
            break;

        case 2:
            drawing.updateMap(dtSec);
            drawing.updateHudPanel(dtSec);
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
            }

            break;

        case 3:
            drawing.updateHudPanel(dtSec);
            break;
        case 4:
            drawing.updateHudPanel(dtSec);

            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
            }

            break;
        case 6:
            drawing.updateHudPanel(dtSec);
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
            }
            break;
        case 7: {
            drawing.updateHudPanel(dtSec);
            drawing.drawNegPowerUpAni();
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
                // The negative power-up animation advances only after the HUD panel reaches frame
                // 10 and the face animation reaches frame 2.
                if (drawing.frameFaceAni >= 2.0f) {
                    drawing.updateNegPowerUpAni(dtSec);
                }
            }

            break;
        }
        case 8:
            drawing.updateHudPanel(dtSec);
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updatePowerUpPanel(dtSec);
            }

            break;

        case 9: {
            // Only ballType 7 sweeps sideways while state 9 is active.
            if (gameData.ballType == 7) {

                gameData.ballPos.x += speedPowerPosSeln * dtSec;

                if (gameData.ballPos.x > 65) {
                    // Both edge branches clamp rather than reflect, since x - (x - 65) is exactly
                    // 65. For example, x = 67 goes back to 65 and the speed sign flips. The ball
                    // therefore stays within [-65, 65].
                    gameData.ballPos.x -= (gameData.ballPos.x - 65);
                    speedPowerPosSeln = -speedPowerPosSeln;
                } else if (gameData.ballPos.x < -65) {
                    gameData.ballPos.x -= (gameData.ballPos.x - (-65));
                    speedPowerPosSeln = -speedPowerPosSeln;

                }
            }
            drawing.updateHudPanel(dtSec);

            break;
        }

        case 11: {
            // Only this state stops the ball and pins while paused. States 12 and 13 advance them
            // unconditionally.
            if (!GameData.bPauseMenuActive) {
                ball.update(dtSec);
                pins.update(dtSec);
            }
            break;
        }
        case 12: {
            ball.update(dtSec);
            pins.update(dtSec);
            drawing.updateHudPanel(dtSec);
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
            }
            break;
        }

        case 13: {
            ball.update(dtSec);
            pins.update(dtSec);
            drawing.updateHudPanel(dtSec);

            break;
        }

        case 16: {
            pins.update(dtSec);
            drawing.updateHudPanel(dtSec);
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
            }

            break;
        }

        case 17: {
            drawing.updateHudPanel(dtSec);
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
            }

            break;
        }

        case 18: {
            if (pStateCommonData.i_GameMode == 0) {
                drawing.updateMap(dtSec);
            }
            drawing.updateHudPanel(dtSec);
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
            }
            break;
        }

        case 19:

            pins.update(dtSec);

            drawing.updateHudPanel(dtSec);
            if (drawing.frameHudPanel >= 10.0f) {
                drawing.updateFaceAni(dtSec);
            }

            break;

        default:
            break;
        }

        // The 50 ms passed here sets the delay before the next refresh.
        mRedrawHandler.sleep(50L);
    }
}
