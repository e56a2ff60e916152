package com.nornelor.fingerbowling2.game;

import android.content.Context;
import android.view.View;

import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CAnimation;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.menu.CMenu;
import com.nornelor.fingerbowling2.menu.MenuStructure;

/**
 * In-game view that routes key releases through the in-game state machine and the pause and quit
 * popups. The static flags are shared by every instance.
 */
public class CIngame extends View {
	public static int currentIngameMenu;
	public static boolean restartConfirm = false;
	public static boolean quitConfirmation = false;
	public static int rightButtonTXTID = -2;
	public MenuStructure ingameMenuStructure;
	boolean moveLeft;
	boolean moveRight;
	int nCoinsPicked;
	int nPinsOnScreen;
	public CAnimation pAnimation;
	int prevTotalScore;
	byte previouStateBeforePauseMenu;
	public Struct_Character struct_Player;
	boolean stateTargetArrow = false;
	public boolean bSkip = false;
	int keyPress = 0;
	int pauseMenuPointer = -1;
	Context pContext;
	StateCommonData pStateCommonData;
	CNameInputScreen nameInputScreen;
	GameData gameData;
	C3DDrawing drawing;

	/**
	 * Dispatches a key release on StateCommonData.ingameState. Most states return directly. States
	 * 18 and 22 break out of the switch into the pause and quit handling at the end. labelPointer
	 * is read only there.
	 */
	public void key_Released(int keycode, int labelPointer) {
		System.out.println("key_Released");
		switch (StateCommonData.ingameState) {
		case 0:
			// Keys are ignored until the face animation reaches frame 2. A confirm then moves it
			// on by one frame.
			if (drawing.frameFaceAni < 2.0f) {
				return;
			}
			switch (keycode) {
			case 1:
				GameData.bPauseMenuActive = false;
				drawing.frameFaceAni++;
				return;
			}
			return;
		case 1:
			if (drawing.frameSpaceShip < 4.0f)
				return;
			switch (keycode) {
			case 1:
				GameData.bPauseMenuActive = false;
				StateCommonData.ingameState = 2;
				updateKeyRegion();
				stateTargetArrow = true;
				SetupIngameMenu(2, false);
				return;
			}
			return;

		case 2:
			if (drawing.frameFaceAni < 2.0f)
				return;
			stateTargetArrow = false;
			switch (keycode) {
			case 1:
				GameData.bPauseMenuActive = false;
				drawing.frameFaceAni++;
				drawing.loadIngameBg(gameData.levelID);
				return;
			case 2:
				moveLeft = false;
				return;
			case 3:
				moveRight = false;
				return;
			}
			return;
		case 3:
			switch (keycode) {
			case 0:
				// Every entry into pause state 22 records the state to go back to when the pause
				// menu closes.
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				return;
			case 1:
				GameData.bPauseMenuActive = false;
				StateCommonData.ingameState = 5;
				updateKeyRegion();
				SetupIngameMenu(5, false);
				return;
			}
			return;
		case 4:
			System.out.println("******************IngameStates.STATE_CHALLANGE_LIST");
			switch (keycode) {
			case 0:
				System.out.println("KEY_CONSTANT.KEY_SOFTKEY_LEFT------------------");
				// restartConfirm is set by the right key. A left press while it is set restarts
				// the challenge list from 0 and saves that.
				if (restartConfirm == true) {
					restartConfirm = false;
					gameData.challengeID = 0;
					setDataInPref();
					StateCommonData.ingameState = 4;
					updateKeyRegion();
					SetupIngameMenu(4, false);
					return;
				}
				// Once every challenge is done, the left key goes back to the main menu instead of
				// starting the next challenge.
				if (gameData.challengeID >= gameData.challengeCount) {
					StateCommonData.gameState = 2;
					CMenu.current_menu = 0;
					StateCommonData.menuLablePointer = 0;
					GameTemplateActivity.getInstance().pMenu.resume(false);
					GameTemplateActivity.getInstance().setContentView(
							GameTemplateActivity.getInstance().pMenu);
					pStateCommonData.timer.reset();
					return;
				}
				pStateCommonData.pLocalTextComponent4.reset();
				GameData.bPauseMenuActive = false;
				drawing.frameFaceAni++;
				return;
			case 1:
				// The right key does nothing while rightButtonTXTID is -2. Pressing it again
				// cancels the restart prompt.
				if (rightButtonTXTID != -2) {
					System.out.println("KEY_CONSTANT.KEY_SOFTKEY_RIGHT ------------------");
					if (restartConfirm == true) {
						restartConfirm = false;
						return;
					}
					restartConfirm = true;
					updateKeyRegion();
				}
				return;
			}
			return;
		case 5:
			switch (keycode) {
			case 0:
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				return;
			case 1:
				StateCommonData.ingameState = 7;
				updateKeyRegion();
				SetupIngameMenu(7, false);
				return;
			}
			return;
		case 7:
			// Keys are ignored until this animation passes frame 8. The right key skips ahead to
			// frame 58.
			if (drawing.frameNegPowerUpAni <= 8.0f)
				return;
			switch (keycode) {
			case 0:
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				return;
			case 1:
				drawing.frameNegPowerUpAni = 58.0f;
				return;
			}
			return;
		case 8:
			// only while the power-up panel is fully shown
			if (!(drawing.framePowerUpPanel < 4.0f) && !(drawing.framePowerUpPanel > 5.0f)) {
				switch (keycode) {
				case 0:
					previouStateBeforePauseMenu = StateCommonData.ingameState;
					StateCommonData.ingameState = 22;
					updateKeyRegion();
					GameData.bPauseMenuActive = true;
					return;
				}
			}
			return;
		case 9:
			if (drawing.frameHudPanel < 10.0f)
				return;
			switch (keycode) {
			case 0:
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				return;
			case 1:
				float currentframeNegPowerUp = drawing.framePowerUpPanel;
				return;
			}
			return;
		case 10:
			switch (keycode) {
			case 0:
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				return;
			case 1:
				StateCommonData.ingameState = 1;
				updateKeyRegion();
				SetupIngameMenu(1, false);
				return;
			}
			return;
		case 11:
			switch (keycode) {
			case 0:
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				pStateCommonData.timer.reset();
				return;
			}
			return;
		case 12:
			switch (keycode) {
			case 0:
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				return;
			case 1:
				if (drawing.frameFaceAni >= 2.0f) {
					drawing.frameFaceAni++;
				}
				return;
			}
			return;
		case 13:
			switch (keycode) {
			case 0:
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				return;
			case 1:
				if (drawing.frameHudPanel >= 10.0f) {
					StateCommonData.ingameState = 15;
					updateKeyRegion();
					pStateCommonData.prefs.savePrefs();
					SetupIngameMenu(15, false);
				}
				return;
			}
			return;
		case 16:
		case 17:
			// In challenge mode the two keys mean next and retry. Other modes use pause and
			// advance instead.
			if (pStateCommonData.i_GameMode == 1) {
				switch (keycode) {
				case 0:
					// Bonus is coins x 5 x (target pins - pins still on screen). For example, 3
					// coins, target 10 and 4 left gives 3 x 5 x 6 = 90. It goes negative if more
					// pins remain than the target.
					prevTotalScore += (nCoinsPicked * 5) * (gameData.challengeData[gameData.challengeID].nTargetPins - nPinsOnScreen);
					// The ID is raised and saved before the bound check. After the last challenge
					// it equals challengeCount, so state 18 is shown.
					gameData.challengeID++;
					setDataInPref();
					pStateCommonData.prefs.savePrefs();
					if (gameData.challengeID >= gameData.challengeCount) {
						StateCommonData.ingameState = 18;
						updateKeyRegion();
						SetupIngameMenu(18, false);
						return;
					}
					StateCommonData.ingameState = 4;
					updateKeyRegion();
					SetupIngameMenu(4, false);
					return;
				case 1:
					StateCommonData.ingameState = 4;
					updateKeyRegion();
					SetupIngameMenu(4, false);
					return;
				}
				return;
			}
			switch (keycode) {
			case 0:
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				pStateCommonData.timer.reset();
				return;
			case 1:
				pStateCommonData.prefs.savePrefs();
				if (drawing.frameFaceAni >= 2.0f)
					drawing.frameFaceAni++;
				return;
			}
			return;

		case 18:
			System.out.println("IngameStates.STATE_GAME_COMPLETED ***************");
			switch (keycode) {

			case 0:
				if (restartConfirm == true) {
					SoundPlayer.stop(pContext);

					// The restart depends on the mode. Story restarts at level 0 with the score
					// cleared, challenge restarts at challenge 0, and standard re-enters state 5.
					switch (pStateCommonData.i_GameMode) {
					case 0:
						System.out.println("RESTART  GAME_MODE_STORY");
						gameData.bConfirmRestart = false;
						gameData.levelID = 0;
						prevTotalScore = 0;
						setDataInPref();
						StateCommonData.ingameState = 0;
						updateKeyRegion();
						SetupIngameMenu(0, false);
						break;
					case 1:
						System.out.println("RESTART  GAME_MODE_CHALLENGE");
						gameData.bConfirmRestart = false;
						gameData.challengeID = 0;
						setDataInPref();
						StateCommonData.ingameState = 4;
						updateKeyRegion();
						SetupIngameMenu(4, false);
						break;

					case 2:
						System.out.println("RESTART  GAME_MODE_STANDARD");
						gameData.bConfirmRestart = false;
						StateCommonData.ingameState = 5;
						updateKeyRegion();
						SetupIngameMenu(5, false);
						break;
					}
					restartConfirm = false;
				} else {
					// Leaving to the main menu restarts the menu music, but only if sound is on.
					if (SoundPlayer.isSoundActive == true) {
						SoundPlayer.play(pContext,
								R.raw.menu, true);
					}
					StateCommonData.gameState = 2;
					CMenu.current_menu = 0;
					StateCommonData.menuLablePointer = 0;
					GameTemplateActivity.getInstance().pMenu.resume(false);
					GameTemplateActivity.getInstance().setContentView(
							GameTemplateActivity.getInstance().pMenu);
					pStateCommonData.timer.reset();
				}
				break;
			case 1:
				System.out.println("alden  ******************************  ");
				if (restartConfirm == true) {
					restartConfirm = false;
				} else {
					restartConfirm = true;
				}
				break;
			}
			// continues into the pause menu handling below
			break;

		case 19:
			switch (keycode) {
			case 0:
				if (SoundPlayer.isSoundActive == true) {
					SoundPlayer.play(pContext, R.raw.menu, true);
				}
				StateCommonData.gameState = 2;
				CMenu.current_menu = 0;
				StateCommonData.menuLablePointer = 0;
				GameTemplateActivity.getInstance().pMenu.resume(false);
				GameTemplateActivity.getInstance().setContentView(
						GameTemplateActivity.getInstance().pMenu);
				pStateCommonData.timer.reset();
				return;
			case 1:
				// Retry goes to the challenge list in challenge mode and to state 2 otherwise.
				if (pStateCommonData.i_GameMode == 1) {
					StateCommonData.ingameState = 4;
					updateKeyRegion();
					SetupIngameMenu(4, false);
					return;
				}
				StateCommonData.ingameState = 2;
				updateKeyRegion();
				SetupIngameMenu(2, false);
				return;
			}
			return;
		case 22:
			// pause menu, handled below
			break;
		case 26:
			keyPress = keycode;
			if (nameInputScreen.b_show_message == false) {

				// The edit box gets the key first. Only keys it does not consume reach submit and
				// back.
				if (nameInputScreen.editUserName.handleEditBox(keycode) == false) {
					switch (keycode) {
					case 0: // submit
						System.out.println("SUBMITTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
						if (pStateCommonData.szUserName != null) {
							pStateCommonData.szUserName = null;
						}
						pStateCommonData.szUserName = new char[nameInputScreen.editUserName
								.getText().length()];
						// This replaces the array allocated just above with the edit box text.
						pStateCommonData.szUserName =
                                nameInputScreen.editUserName.getText().toCharArray();

						pStateCommonData.i_UserProfileID = -2;

						nameInputScreen
								.check_for_possiblities(pStateCommonData.szUserName);
						// check_for_possiblities may raise a message. The screen is left only when
						// no message is shown.
						if (nameInputScreen.b_show_message == false) {
							nameInputScreen.message_id = -2;

							StateCommonData.gameState = 2;
							CMenu.current_menu = 7;
							StateCommonData.menuLablePointer = 0;
							GameTemplateActivity.getInstance().pMenu
									.resume(false);
							GameTemplateActivity.getInstance()
									.setContentView(
											GameTemplateActivity.getInstance().pMenu);
						}
						return;
					case 1: // back
						// Back sends code 17 to the edit box while text remains. With empty text
						// it returns to menu 6.
						if (nameInputScreen.editUserName
								.STRLEN(nameInputScreen.editUserName.pszText) > 0)
							nameInputScreen.editUserName
									.handleEditBox(17);
						else {
							StateCommonData.gameState = 2;
							CMenu.current_menu = 6;
							GameTemplateActivity.getInstance().pMenu
									.resume(false);
							GameTemplateActivity.getInstance()
									.setContentView(
											GameTemplateActivity.getInstance().pMenu);
						}
						return;
					}
				}
				return;
			}
			switch (keycode) {
			case 0: // submit
				switch (nameInputScreen.message_id) {
				case R.string.T_Profile_Alreah_Exist:
					nameInputScreen.b_show_message = false;
					nameInputScreen.message_id = -2;
					pStateCommonData.i_UserProfileID = 0;
					pStateCommonData.i_MenuLablePointer = 0;
					StateCommonData.gameState = 2;
					CMenu.current_menu = 20;
					GameTemplateActivity.getInstance().pMenu
							.resume(false);
					GameTemplateActivity.getInstance()
							.setContentView(
									GameTemplateActivity.getInstance().pMenu);
					return;
				case R.string.T_Profile_Exist_At_High_Score:
					nameInputScreen.b_show_message = false;
					nameInputScreen.message_id = -2;
					// With 5 profiles stored, the memory-full message is shown instead of creating
					// a new profile.
					if (pStateCommonData.prefs.get_no_of_profiles() == 5) {
						nameInputScreen.b_show_message = true;
						nameInputScreen.message_id = R.string.T_Profile_Memory_Full;
						pStateCommonData.pLocalTextComponent
								.DrawString(
										""
												+ pStateCommonData.gameText[nameInputScreen.message_id],
										0,
										StateCommonData.screenHeight / 2,
										1,
										4,
										pStateCommonData.pLocalTextComponent.Defaultvalue,
										pStateCommonData.iJDisplay);
					} else {
						pStateCommonData.i_UserProfileID = pStateCommonData.prefs
								.create_new_profile(StateCommonData
										.toString(pStateCommonData.szUserName));
						pStateCommonData.i_MenuType = 22;
						pStateCommonData.i_MenuLablePointer = 0;

						StateCommonData.gameState = 2;
						CMenu.current_menu = 20;
						GameTemplateActivity.getInstance().pMenu
								.resume(false);
						GameTemplateActivity.getInstance()
								.setContentView(
										GameTemplateActivity.getInstance().pMenu);

					}
					return;
				case R.string.T_Profile_Memory_Full:

					nameInputScreen.b_show_message = false;
					nameInputScreen.message_id = -2;
					pStateCommonData.i_MenuType = 20;
					pStateCommonData.i_MenuLablePointer = 0;

					StateCommonData.gameState = 2;
					CMenu.current_menu = 20;
					GameTemplateActivity.getInstance().pMenu
							.resume(false);
					GameTemplateActivity.getInstance()
							.setContentView(
									GameTemplateActivity.getInstance().pMenu);
					return;
				}
				return;
			case 1: // back
				nameInputScreen.b_show_message = false;
				nameInputScreen.message_id = -2;
				return;
			}
			return;
		default:
			return;
		}

		if (false == quitConfirmation) {
			System.out.println("IN C3DDrawing.quitConfirmation" + quitConfirmation);

			// A release on a different label only moves the selection. An action needs a release
			// on the label that is already selected. A labelPointer of -1 leaves the selection
			// unchanged.
			if (pauseMenuPointer != labelPointer) {

				if (labelPointer != -1) {
					pauseMenuPointer = labelPointer;
				}
			} else
				switch (keycode) {
				case 2:
					System.out.println("KEY_LEFTKEY_LEFT KETPRESS INGAME_STATE_PAUSE_MENU: previouStateBeforePauseMenu" + previouStateBeforePauseMenu);
					quitConfirmation = false;
					GameData.bPauseMenuActive = false;
					System.out.println("you are HERE - case Defines.IngameStates.INGAME_STATE_PAUSE_MENU:");
					// Resumes the state recorded when the pause menu was entered.
					StateCommonData.ingameState = previouStateBeforePauseMenu;
					System.out.println("you are HERE - Previous state before pause menu is: " + previouStateBeforePauseMenu);
					break;

				case 3:
					if (SoundPlayer.isSoundActive == true) {

						StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_OFF;
						SoundPlayer.isSoundActive = false;
						SoundPlayer.stop(pContext);

					} else

					{

						StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_ON;
						SoundPlayer.isSoundActive = true;
						// The toggle sound plays only when turning sound on, since it was just
						// enabled.
						if (SoundPlayer.isSoundActive == true) {
							SoundPlayer.play(pContext,
									R.raw.toogle, false);
						}

					}
					break;

				case 4:
					quitConfirmation = true;
					break;
				}
		} else // IN QUIT POP UP
		{

			System.out.println("ELSE C3DDrawing.quitConfirmation" + quitConfirmation);
			switch (keycode) {
			case 0:

				boolean bsound = SoundPlayer.isSoundActive;

				// Prefs are saved before leaving so that progress is kept.
				pStateCommonData.prefs.savePrefs();
				StateCommonData.gameState = 2;
				CMenu.current_menu = 0;
				StateCommonData.menuLablePointer = 0;
				quitConfirmation = false;
				GameTemplateActivity
						.getInstance().pMenu.resume(false);
				GameTemplateActivity.getInstance().setContentView(
						GameTemplateActivity.getInstance().pMenu);
				pStateCommonData.timer.reset();
				break;
			case 1:
				quitConfirmation = false;
				break;
			}
		}
	}

	public void handle_select_events(int labelPointer) {
		bSkip = false;
		// Stores the chosen label on the menu being left before moving on.
		ingameMenuStructure.menus[currentIngameMenu].menu_label_pointer = labelPointer;
		if (!bSkip && ingameMenuStructure.isNextMenuPossible(currentIngameMenu, labelPointer)) {
			int nextMenu = ingameMenuStructure.getNextMenu(currentIngameMenu, labelPointer);
			boolean bReset;
			// The next menu is reset only when it differs from the current one.
			if (nextMenu != currentIngameMenu) {
				bReset = true;
			} else {
				bReset = false;
			}
			SetupIngameMenu(nextMenu, bReset);
		}
	}

	void handle_clr_events() {
		if (ingameMenuStructure.isBackMenuPossible(currentIngameMenu)) {
			int backMenu = ingameMenuStructure.getBackMenu(currentIngameMenu);
			// Back navigation never resets the target menu.
			SetupIngameMenu(backMenu, false);
		}
	}

	public void updatePlayer() {
	}

	public void updateAnimPosition() {
		if (struct_Player.mIsCharacterFlipped) {
			// keep the right edge in place when the flipped frame changes width
			int vWidthDifference = pAnimation.mObjAnimationsArray[struct_Player.state].AnimationFrames[struct_Player.iCharFrameNumber].FrameWidth
					- struct_Player.CurrentAnimFrameRect.w;
			// Flipped frames shift left by the width growth minus the step. For example, an old
			// width of 40, a new frame width of 50 and a step of 3 gives x -= 10 - 3 = 7.
			struct_Player.CurrentAnimFrameRect.x -= vWidthDifference - struct_Player.NextAnimFrameRect.x;
		} else {
			struct_Player.CurrentAnimFrameRect.x += struct_Player.NextAnimFrameRect.x;
		}
		struct_Player.CurrentAnimFrameRect.y += struct_Player.NextAnimFrameRect.y;
		// Width and height are updated only after x, because the flipped offset needs the old
		// width.
		struct_Player.CurrentAnimFrameRect.w = pAnimation.mObjAnimationsArray[struct_Player.state].AnimationFrames[struct_Player.iCharFrameNumber].FrameWidth;
		struct_Player.CurrentAnimFrameRect.h = pAnimation.mObjAnimationsArray[struct_Player.state].AnimationFrames[struct_Player.iCharFrameNumber].FrameHeight;
	}
}
