package com.nornelor.fingerbowling2.game;
import android.view.View;

import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.Localisation.DrawGText;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.Rectangle;

public class CIngame extends View
{
	public static boolean quitConfirmation = false;

	public void updateGame()

	{
		switch (StateCommonData.ingameState)
		{

			case 9:
			{
				if (moveUp)
					System.out.println("UPDATE GAME STATE_POSITION_SELECTION");
				break;

			}

			case 21:
			{

				if (moveLeft)
				{
					// Movement is a fixed 5 units per update and is not scaled by frame time. The
					// clamps keep x within 0 to screenWidth and y within 0 to screenHeight.
					playerRect.x -= 5;
					if (playerRect.x <= 0)
						playerRect.x = 0;
				}
				if (moveRight)
				{
					playerRect.x += 5;
					if (playerRect.x >= StateCommonData.screenWidth)
						playerRect.x = StateCommonData.screenWidth;
				}

				if (moveUp)
				{
					playerRect.y -= 5;
					if (playerRect.y <= 0)
						playerRect.y = 0;

				}
				if (moveDown)
				{
					playerRect.y += 5;
					if (playerRect.y >= StateCommonData.screenHeight)
						playerRect.y = StateCommonData.screenHeight;
				}
				break;

			}

		}

	}

	GameData gameData;
	C3DDrawing drawing;
	CBall ball;
	CPowerUp powerUp;
	StateCommonData pStateCommonData;
	DrawGText hudTextRect;

	int Ingame_Text_Alignment;
	public float dtSec = 0;
	boolean stateTargetArrow = false;

	Rectangle playerRect;
	boolean moveLeft, moveRight, moveUp, moveDown;
	int keyPress = 0;
	String pStr;
	byte previouStateBeforePauseMenu;
	int pauseMenuPointer = -1;

	public void key_Press(int keycode, int labelPointer)
	{
		// The last key is stored for every state before dispatch.
		keyPress = keycode;

		switch (StateCommonData.ingameState)
		{
			case 0:
			{
				float frameFaceAni = drawing.frameFaceAni;
				break;
			}
			case 7:
			{
				// store the prev ingameState before we enter pause menu
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				if (drawing.frameNegPowerUpAni > 8)
				{
				}
				break;
			}
			case 8:
			{
				previouStateBeforePauseMenu = StateCommonData.ingameState;

				// if the Animation has finished
				if (drawing.framePowerUpPanel < 4 || drawing.framePowerUpPanel > 5)
				{
					break;
				}
				switch (keycode)
				{
					case 3:
					{
						// Activate powerup from Bank
						if (gameData.posPowerUpBank[gameData.posPowerUpBankID] > 0)
						{
							powerUp.setPositivePowerUp(gameData.posPowerUpBank[gameData.posPowerUpBankID]);
							powerUp.popPowerUpFromBank(gameData.posPowerUpBankID);
						}
						// Start the Slide out Animation
						drawing.framePowerUpPanel++;
						break;
					}
					case 4:
					{

						// The selection index never goes below 0.
						if (gameData.posPowerUpBankID > 0)
						{
							gameData.posPowerUpBankID--;
							System.out.println("gameData.posPowerUpBankID: " + gameData.posPowerUpBankID);
							Ingame_Text_Alignment = 1;// HACK
							String[] Pos_PowerUp_Bank_Array = GameTemplateActivity.getInstance().getResources()
									.getStringArray(R.array.T_POSITIVE_POWERUPS_INTRO_BASE_ARRAY);
							// The bank value is used as an index into the intro string array, so
							// every stored power-up id must be a valid index there.
							pStr = Pos_PowerUp_Bank_Array[gameData.posPowerUpBank[gameData.posPowerUpBankID]];
							pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);
						}
						break;
					}
					case 5:
					{
						// Index 5 is the last slot, so index + 1 never goes past 5. The selection
						// moves right only onto a slot that holds a power-up.
						if (gameData.posPowerUpBankID < 5
								&& gameData.posPowerUpBank[gameData.posPowerUpBankID + 1] > 0)
						{
							gameData.posPowerUpBankID++;
							System.out.println("gameData.posPowerUpBankID: " + gameData.posPowerUpBankID);
							Ingame_Text_Alignment = 1;// HACK
							String[] Pos_PowerUp_Bank_Array = GameTemplateActivity.getInstance().getResources()
									.getStringArray(R.array.T_POSITIVE_POWERUPS_INTRO_BASE_ARRAY);
							pStr = Pos_PowerUp_Bank_Array[gameData.posPowerUpBank[gameData.posPowerUpBankID]];
							pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);
						}
						break;
					}
				} // switch(key)--STATE_POWERUP_SELECT_PANEL
				break;
			}
			case 1:
			{
				// right target selection only after spaceship is idle
				if (drawing.frameSpaceShip < 4)
					break;

				break;
			}
			case 2:
			{
				if (drawing.frameFaceAni < 2)
					break;

				stateTargetArrow = false;

				switch (keycode)
				{
					// LEFT/RIGHT Left Arrow Goes -ve in X(no2==left btn,
					// no3==right btn)
					case 2:
					{
						drawing.setPositionMovement(1);
						// This scrolls a quarter of the screen width, for example 120 for a width
						// of 480.
						drawing.scrollMap(-(StateCommonData.screenWidth >> 2));
						moveLeft = true;
						break;
					}

					case 3:
					{
						drawing.setPositionMovement(2);
						drawing.scrollMap(StateCommonData.screenWidth >> 2);
						moveRight = true;
						break;
					}
					case 4:
					{
						// The level ID is capped at 7.
						if (gameData.levelID < 7)
						{
							gameData.levelID++;
							SetupIngameMenu(2, false);
						}
						break;
					}
				}
				break;
			}
			case 4:
			{
				switch (keycode)
				{
					case 4:
					{
						System.out.println("Defines.KEY_CONSTANT.KEY_UP");
						StateCommonData.ingameState = 4;
						updateKeyRegion();
						pStateCommonData.pLocalTextComponent1.ScrollUp();
						pStateCommonData.pLocalTextComponent2.ScrollUp();
						break;
					}
					case 5:
					{
						System.out.println("Defines.KEY_CONSTANT.KEY_DOWN ");
						StateCommonData.ingameState = 4;
						updateKeyRegion();
						pStateCommonData.pLocalTextComponent1.ScrollDown();
						pStateCommonData.pLocalTextComponent2.ScrollDown();
						break;
					}
				}
				break;
			}
			case 9:
			{
				if (drawing.frameHudPanel < 10)
				{
				}
				break;
			}
			//
			// SPECIAL MOVEMENT INPUT SEGMENT
			//
			case 11:
			{
				dtSec = pStateCommonData.timer.getDtSeconds();

				switch (keycode)
				{
					case 2:
					{
						// Ball type 7 never takes spin from the arrow keys.
						if (gameData.ballType == 7)
						{
							break;
						}
						// Spin is added only while the ball is on the ground.
						if (gameData.bBallOnGround)
						{
							// Spin is scaled by the frame time. For example, a dtSec of 0.02 adds
							// -10. Left gives negative spin and right gives positive.
							ball.addSpin(-500 * dtSec);
							drawing.setPositionMovement(1);
						}
						break;
					}

					case 3:
					{
						if (gameData.ballType == 7)
						{
							break;
						}
						if (gameData.bBallOnGround)
						{
							ball.addSpin(500 * dtSec);
							drawing.setPositionMovement(2);
						}
						break;
					}
				}
				break;
			}
			case 16:
			case 17:
			{
				if (pStateCommonData.i_GameMode == 1)
				{
				}
				break;
			}
			case 18:
			{
				switch (keycode)
				{
					case 4:
					{
						pStateCommonData.pLocalTextComponent.ScrollUp();
						break;
					}
					case 5:
					{
						pStateCommonData.pLocalTextComponent.ScrollDown();
						break;
					}
				}
				break;
			}
			case 22:
			{
				if (!quitConfirmation)
				{
					System.out.println("IN C3DDrawing.quitConfirmation" + quitConfirmation);
					// The label pointer is recorded only while no quit confirmation is pending.
					pauseMenuPointer = labelPointer;
				}
				else
					System.out.println("ELSE C3DDrawing.quitConfirmation" + quitConfirmation);

				break;
			}
			case 26:
			{
				keyPress = keycode;
				break;
			}
		}
	};
}
