package com.nornelor.fingerbowling2.game;

import android.view.View;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.menu.MenuStructure;

/**
 * View for the in-game screens: maps each ingame state to touch regions in pCRegion, and builds
 * the pause menu item list.
 */
public class CIngame extends View {
	/**
	 * Margins and band height for the two text-scroll bands of state 4.
	 */
	int leftMargin				= 25;
	int rightMargin				= 50;
	int regHeight				= 80;
	
	C3DDrawing drawing;
	GameData gameData;
	CNameInputScreen nameInputScreen;
	/**
	 * Static, so shared by all instances. Case 22 uses them as the size of each pause label
	 * region.
	 */
	static public int LabelWidth;
	static public int LabelHeight;

	
	public int fontHeight = 10;

	public CRegion pCRegion;
	
	StateCommonData pStateCommonData;
	
	public int numpadX, numpadY;
	int challengeUpKeyY = 0;
	int challengeDownKeyY = 0;
	/**
	 * Evaluated once at construction from the screen height at that moment. It is not recomputed
	 * if screenHeight changes later.
	 */
	public int pauseLabelY = (StateCommonData.screenHeight/3) - pauseOffset;
	
	// Rebuilds the touch regions for the current ingame state
	public void updateKeyRegion()
	{
		int regionWidth;
		int regionHeight;
		regionWidth = 80;
		regionHeight = 80;
		// Every case clears the old regions, resets regionId to 0 and adds one region per
		// regionId++, and keyRegionCount must match the number added. States with no case reach
		// default and keep the regions already set. The last setKeyRegion argument is the key
		// code: the bottom-left softkey is always 0 and the bottom-right one 1.
		switch(StateCommonData.ingameState)
		{
			case 0:
			{
				pCRegion.keyRegionCount = 1;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			case 1:
			{
				pCRegion.keyRegionCount = 1;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			case 2:
			{
				pCRegion.keyRegionCount = 3;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				// Side strips 80 px wide start a quarter of the way down the screen and are 240 px
				// shorter than it. At height 480 they cover y 120 to 360. The left strip sends
				// code 2 and the right strip code 3.
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						(StateCommonData.screenHeight >> 2), 
						regionWidth, 
						StateCommonData.screenHeight - 3*regionHeight, 2);
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - regionWidth, 
						(StateCommonData.screenHeight >> 2), 
						regionWidth, 
						StateCommonData.screenHeight - 3*regionHeight, 3 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			case 3:
			{
				pCRegion.keyRegionCount = 2;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			case 4:
			{
				pCRegion.keyRegionCount = 4;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				
				// Heights 535 to 560 fall to the else branch here, while cases 7 and 8 switch at
				// 560.
				if(StateCommonData.screenHeight > 480 && StateCommonData.screenHeight < 535)
				{
					this.challengeUpKeyY = 415;
					this.challengeDownKeyY = 190;
				}
				else if(StateCommonData.screenHeight > 560)
				{
					this.challengeUpKeyY = 449;
					this.challengeDownKeyY = 224;
				}
				else
				{
					this.challengeUpKeyY = 360;
					this.challengeDownKeyY = 125;
				}

			
				System.out.println("challengeUpKeyY: " + challengeUpKeyY);
				System.out.println("challengeDownKeyY: " + challengeDownKeyY);
				
				
				// Drawing happens here while regions are built. When the last text line is visible
				// the arrow is drawn near the top of the frame, otherwise near the bottom.
				if((pStateCommonData.pLocalTextComponent1.lineScroll +
								pStateCommonData.pLocalTextComponent1.nRectLine) >=
								pStateCommonData.pLocalTextComponent1.nTextLines)
								pStateCommonData.iJDisplay.drawImage(
										drawing.imgTextArrow,
										StateCommonData.screenWidth>>1,
										pStateCommonData.outerFrameRect.y+40,
										0,0,drawing.imgTextArrow.getWidth(),drawing.imgTextArrow.getHeight(),
										2,
										1);
								else
								pStateCommonData.iJDisplay.drawImage(
										drawing.imgTextArrow,
										StateCommonData.screenWidth>>1,
										pStateCommonData.outerFrameRect.y+pStateCommonData.outerFrameRect.h-25,
										0,0,drawing.imgTextArrow.getWidth(),drawing.imgTextArrow.getHeight(),
										0 ,1);
								
				
				// The code 5 band is centred on the bottom arrow position (frame bottom - 25),
				// with half of regHeight above and below. Both arrow bands are registered
				// whichever arrow is drawn. With leftMargin 25 and width screenWidth - 50, the
				// band ends 25 px short of the right edge.
				pCRegion.setKeyRegion(pCRegion.regionId, 
						leftMargin, 
						pStateCommonData.outerFrameRect.y+(pStateCommonData.outerFrameRect.h)-25-(regHeight>>1), 
						StateCommonData.screenWidth-rightMargin,
						regHeight, 5 );
				pCRegion.regionId++;
				// The code 4 band is centred on the top arrow position, frame top + 40.
				pCRegion.setKeyRegion(pCRegion.regionId, 
						leftMargin, 
						pStateCommonData.outerFrameRect.y+40-(regHeight>>1), 
						StateCommonData.screenWidth-rightMargin,
						regHeight, 4 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			
			case 5:
			{
				pCRegion.keyRegionCount = 2;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			case 7:
			{
				
				pCRegion.keyRegionCount = 5; 			
				int crLeftMargin = 60;
			
				int uKeyY, dKeyY, okKeyY;
				
				// button positions depend on the screen height
				if (StateCommonData.screenHeight > 480 && StateCommonData.screenHeight < 560)
				{
					uKeyY = 413;
					dKeyY = 293;
					okKeyY = 353;
				}
				else if (StateCommonData.screenHeight > 560)
				{
					uKeyY = 449;
					dKeyY = 329;
					okKeyY = 389;
				}
				else
				{
					
					uKeyY = 360;
					dKeyY = 240;
					okKeyY = 300;

				}
				
				
				
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				// Up, down and OK keys are 57 x 59 boxes, 60 px in from the right edge, with codes
				// 4, 5 and 3.
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - crLeftMargin, 
						StateCommonData.screenHeight-uKeyY, 
						57, 
						59, 4);
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - crLeftMargin, 
						StateCommonData.screenHeight-dKeyY, 
						57, 
						59, 5 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,						
						StateCommonData.screenWidth - crLeftMargin, 
						StateCommonData.screenHeight-okKeyY,
						57, 
						59, 3 );
				pCRegion.regionId++;			
				break;
			}
			
			case 8:
			{
				// Same column of up, down and OK keys as state 7, but only the left softkey, so
				// four regions.
				pCRegion.keyRegionCount = 4;
				int crLeftMargin = 60;
				
				int uKeyY, dKeyY, okKeyY;
				
				// button positions depend on the screen height
				if (StateCommonData.screenHeight > 480 && StateCommonData.screenHeight < 560)
				{
					uKeyY = 413;
					dKeyY = 293;
					okKeyY = 353;
				}
				else if (StateCommonData.screenHeight > 560)
				{
					uKeyY = 449;
					dKeyY = 329;
					okKeyY = 389;
				}
				else
				{
					
					uKeyY = 360;
					dKeyY = 240;
					okKeyY = 300;
				}
				
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth-crLeftMargin, 
						StateCommonData.screenHeight-uKeyY, 
						57, 
						59, 4 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth-crLeftMargin, 
						StateCommonData.screenHeight-dKeyY, 
						57, 
						59, 5 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,						
						StateCommonData.screenWidth - crLeftMargin, 
						StateCommonData.screenHeight-okKeyY,
						57, 
						59, 3 );
				pCRegion.regionId++;
				break;
				
			}
			
			case 9:
			{
				pCRegion.keyRegionCount = 1;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				break;				
			}	
			
			case 10:
			{
				pCRegion.keyRegionCount = 1;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				break;				
			}	
			
			case 11:
			{
				pCRegion.keyRegionCount = 1;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				break;				
			}	
			
			case 12:
			{
				pCRegion.keyRegionCount = 1;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			case 13:
			{
				pCRegion.keyRegionCount = 2;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			
			case 16:
			{
				pCRegion.keyRegionCount = 2;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;			
			}	
			
			case 17:
			{
				pCRegion.keyRegionCount = 1;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			case 18:
			{
				pCRegion.keyRegionCount = 2;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			case 19:
			{
				pCRegion.keyRegionCount = 2;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,			
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;
			}
			
			case 22:
			{
				pCRegion.keyRegionCount = 5;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
				// The three pause labels are stacked fontHeight * 5 apart. With the default
				// fontHeight of 10 they sit at pauseLabelY, +50 and +100, sending codes 2, 3 and
				// 4.
				pCRegion.setKeyRegion(pCRegion.regionId,
						MenuStructure.menuLabelOffset, 
						pauseLabelY,
						LabelWidth, 
						LabelHeight, 2);
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						MenuStructure.menuLabelOffset, 
						pauseLabelY+(fontHeight*5), 
						LabelWidth, 
						LabelHeight, 3);
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						MenuStructure.menuLabelOffset, 
						pauseLabelY+(fontHeight*10), 
						LabelWidth, 
						LabelHeight, 4);
				pCRegion.regionId++;				

				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
						StateCommonData.screenHeight-StateCommonData.softkeyHeight, 
						StateCommonData.softkeyWidth, 
						StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
					break;
			}
			
			case 26: // numpad
			{
				
				pCRegion.removeAllKeyRegion(); 		
				// 9 numpad keys plus the two softkeys make 11. Keep this equal to the setKeyRegion
				// calls below. Here removeAllKeyRegion runs before the count is set, unlike the
				// other cases.
				pCRegion.keyRegionCount = 11;
				pCRegion.regionId=0;
				
				
				for(int idx=0; idx< 9; idx++)
				{
					if (idx > 4)
					{
						// Second row holds keys 5 to 8. It is shifted right by 29 px, half the 58
						// px key pitch, and down by 63 px (12 + 45) from the first row. With
						// screenWidth 320 and a 290 px image the left edge is 15, so key 5 starts
						// at x 44.
						numpadX = ((StateCommonData.screenWidth-nameInputScreen.numpadImg.getWidth())>>1) + 29 +(idx - 5)*58;
						numpadY = StateCommonData.NUMPAD_Y + 6 + 12 + 45;
					}
					else 
					{
						// First row holds keys 0 to 4 at 58 px steps from the left edge of the
						// centred numpad image. With the numbers above, key 2 starts at x 131.
						numpadX = ((StateCommonData.screenWidth-nameInputScreen.numpadImg.getWidth())>>1) + idx*58;
						numpadY = StateCommonData.NUMPAD_Y+6; 
					}					
					pCRegion.setKeyRegion(pCRegion.regionId,					
						numpadX, 
						numpadY, 
						45, 
						45, idx + 8);					
					pCRegion.regionId++;
				}				
				
				pCRegion.setKeyRegion(pCRegion.regionId,
						0, 
						StateCommonData.screenHeight-StateCommonData.softkeyRightH, 
						StateCommonData.softkeyRightW, 
						StateCommonData.softkeyRightH, 0 );
				pCRegion.regionId++;
				pCRegion.setKeyRegion(pCRegion.regionId,
						StateCommonData.screenWidth-StateCommonData.softkeyRightW, 
						StateCommonData.screenHeight-StateCommonData.softkeyRightH, 
						StateCommonData.softkeyRightW, 
						StateCommonData.softkeyRightH, 1 );
				pCRegion.regionId++;
				break;
			}
			
			default:
				break;
		}
	}
	

	

	
	int state;
	
	/**
	 * Rebuilds the pause menu item list from count 0 and clears all pause sub-screen flags, so
	 * repeated calls leave no stale entries.
	 */
	void activatePauseMenu(int activeItem)
	{
		gameData.bPauseMenuLeaveGame = false;
		gameData.bPauseMenuHelpActive = false;
		gameData.bPauseMenuHOFActive = false;
		gameData.bPauseMenuConfirmRestart = false;
		// Narrowed to short, so values outside the short range wrap.
		gameData.pauseMenuActiveItem = (short)activeItem;
		gameData.pauseMenuItemCount = 0;
		// Only game mode 0 adds items. Any other mode leaves pauseMenuItemCount at 0.
		switch ( pStateCommonData.i_GameMode )
		{
			case 0:
			{
				gameData.pauseMenuItemID[gameData.pauseMenuItemCount++] = R.string.T_RESUME;
				// Restart entries are added only when state is 3 through 16. This makes the list 6
				// entries long instead of 4, so pauseMenuItemID must hold at least 6.
				if(state>2 && state<17)
				 {
				gameData.pauseMenuItemID[gameData.pauseMenuItemCount++] = R.string.T_RESTART;
				gameData.pauseMenuItemID[gameData.pauseMenuItemCount++] = R.string.T_RESTART;
				 }
				gameData.pauseMenuItemID[gameData.pauseMenuItemCount++] = R.string.T_HELP;
				gameData.pauseMenuItemID[gameData.pauseMenuItemCount++] = R.string.T_HALL_OF_FAME;
				gameData.pauseMenuItemID[gameData.pauseMenuItemCount++] = R.string.T_MAIN_MENU;
			}
				break;
			}
		}
	
	/**
	 * Only raises bConfirmRestart; no other gameData field changes.
	 */
	void activateRestartMenu()
	{
		gameData.bConfirmRestart = true;
	}
	

}
