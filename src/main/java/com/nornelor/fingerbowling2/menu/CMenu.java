/*
 * Builds and runs the game's menu screens as one custom Android view, keyed by an integer menu id
 * held in the static current_menu. SetupStates fills the shared MenuStructure with the labels,
 * target menus and soft-key texts for one id, and rebuilds the CRegion touch rectangles to match.
 * Input comes in through key_Press and key_Released and goes to handle_select_events (pick a
 * label) or handle_clr_events (go back); both usually end by calling SetupStates for another id.
 * Some picks leave the menu instead, by replacing the activity's content view with a text page or
 * the in-game view. A self-posting Handler invalidates the view every 20 ms, so onDraw repaints
 * the current menu or a high-score table continuously.
 */
package com.nornelor.fingerbowling2.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.Localisation.DrawGText;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.components.DrawText;
import com.nornelor.fingerbowling2.components.NameInput;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.display.JImage;
import com.nornelor.fingerbowling2.game.CNameInputScreen;
import com.nornelor.fingerbowling2.game.CSprite;
import com.nornelor.fingerbowling2.game.GameData;

/**
 * Menu ids used below: 0 main, 1 sound, 2 help, 3 about, 4 quit prompt, 6 profile load/create, 7
 * game mode, 8 name input, 10–12 mode screens, 13 score category, 14–16 score tables, 20 profile
 * list, 24 pause, 25 quit prompt from pause. The value -2 is the "none" marker for label ids,
 * targets and soft keys.
 */
public class CMenu extends View
{
	public NameInput pNameInput ;

	public DrawGText textRect ;	
	public DrawText pTextComponent;	
	public JImage imgMenuTitle ;
	public DrawText pDrawText;
	public menu_labels[] labels ;	
	public boolean show_matter_text ;
	/**
	 * One Paint is shared by every draw call, and its settings carry over between frames. For
	 * example, the text alignment set in drawHighScores and the STROKE style set in onDraw's
	 * region loop are never reset.
	 */
	Paint pPaint = new Paint() ;
	public CSprite spriteHud;

	public int Font_type_Switch ;
	/**
	 * Static, so the current menu id is shared by every CMenu and survives between instances.
	 * resume and handle_select_events both index menuStruct.menus with it.
	 */
	public static int current_menu = 0 ;
	public static int rectDrawIndex = 0 ;
	public int textAllignment ;

	/**
	 * Set when the main menu opens the instructions or about page in a separate DrawText view. It
	 * is cleared on any other main-menu pick and on every back action.
	 */
	public static boolean isHelpOrAbout = false ;

	public boolean switchToIngame;
	public static CMenu oMenu;

	/**
	 * Static, but the constructor replaces it each time, so the newest CMenu owns the structure
	 * that all code reaching CMenu.menuStruct sees.
	 */
	public static MenuStructure menuStruct ;
	/**
	 * Holds the touch rectangles for the current menu. Each SetupStates case clears it and refills
	 * it, and regionId ends as the count of regions added.
	 */
	public static CRegion pCRegion;

	/**
	 * Size of each label's touch rectangle, set once in the constructor from the screen width and
	 * the big font height.
	 */
	public static int LabelWidth , LabelHeight ;
	public CNameInputScreen nameInputScreen ;
	public int gameMode = 0;
	public menu_frame menuFrame ;	
	public int i = 0 ;
	public menu menus[] ;
	LinearLayout layout;
	ScrollView scrollView;
	private Context pContext;

    /**
     * Prepares the shared paint, label sizes, menu structure and touch regions, then starts the
     * redraw loop. No menu is set up here: SetupStates or resume must run before the regions and
     * labels mean anything.
     */
    public CMenu(Context context, StateCommonData pCommonData) {

    	super(context);    	
		pContext  = context;
		this.pCommonData = pCommonData;
	
		// Sets the remembered label pointer back to the first label. resume copies this value into
		// the current menu.
		StateCommonData. menuLablePointer = 0;
		// Set up our Paint
        pPaint.setTypeface(StateCommonData.externalFont);
        pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
       
        // Label width leaves 75 px of margin in total. On a 480 px wide screen that gives 405 px,
        // and the height is the big font height plus 15.
        LabelWidth = StateCommonData.screenWidth - 5 * 15;
        LabelHeight = StateCommonData.FONT_HEIGHT_BIG + 15 ;
        

        // MenuStructure is created before CRegion because the region table is sized by
        // MenuStructure.MAX_LABELS_ON_SCREEN.
        menuStruct = new 	MenuStructure(pContext,pCommonData);
	
		pCRegion = new CRegion(MenuStructure.MAX_LABELS_ON_SCREEN);
		nameInputScreen = new CNameInputScreen(pContext,pCommonData);	
		gameData = new GameData();
	
		// Posts the first delayed message. From then on update() re-posts it every 20 ms, and each
		// message invalidates the view.
		mRedrawHandler.sleep( 20 );
		
		setFocusable(true);
		setFocusableInTouchMode(true);

	}
	
	int previous_menu;
	GameData gameData;
	StateCommonData pCommonData;

	int pre_labelPointer = -1;

	/**
	 * Switches the menu to curr_menu. Each case registers the labels, next-menu targets and
	 * soft-key texts with menuStruct, asks it to lay out label positions, then rebuilds touch
	 * regions. Label regions sit at the positions menuStruct just computed, so set_label_x_y must
	 * run before the region loop. bReset asks the target menu to reset itself first.
	 */
	public void SetupStates( int curr_menu, boolean bReset )
	{		   
		int No_OF_Labels;
		// The screen rectangle is refreshed on every call; drawHighScores also scales the
		// background into it.
		CMenu.menuStruct.screenRect.set(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
		// -2 as the requested menu forces a fresh start on the main menu with a reset, whatever
		// the previous state was.
		if( curr_menu == -2 ) {			
			previous_menu =  0;
			curr_menu = 0;
			current_menu = 0;
			bReset = true;
		}
		if( current_menu == -2 ) {			
			previous_menu = curr_menu;
			current_menu = curr_menu;		
		}
					
		// previous_menu records the menu being left. Case 20 below and the profile branch in
		// handle_select_events both read it to tell how the profile list was reached.
		previous_menu = current_menu;
		current_menu = curr_menu;
		
		
		// Every menu shares the same visible-label count and up/down view type.
		CMenu.menuStruct.setNoOfLabelsOnScreen(MenuStructure.LABELS_ON_SCREEN);
		CMenu.menuStruct.setViewType(MenuStructure.VIEW_TYPE_UP_DOWN);
		

		// Runs before the case sets new labels, so the reset affects the target menu's saved
		// state, not the one being left.
		if(bReset == true ){			
			CMenu.menuStruct.menus[curr_menu].reset();
		}
		int noOfLabelsInMainMenu = 6;
		// Sets a default active area of six. Each case with labels overrides it with its own
		// count.
		CMenu.menuStruct.setActiveArea(noOfLabelsInMainMenu);

		System.out.println("SetupStates curr_menu: "+curr_menu);
		switch( curr_menu )
		{
			case 0: // main menu
			{
				// The label array and the target array are parallel. Label i leads to
				// Switch_To_Next_Menu[i], so on the main menu "new game" leads to 6, "scores" to
				// 13 and "quit" to 4, while sound, instructions and about have no target (-2). The
				// sound entry uses whichever text id StateCommonData currently holds.
				int []T_Label_ids = { R.string.T_NEW_GAME,StateCommonData.T_SOUND_TEXT_ID,R.string.T_INSTRUCTIONS,
						R.string.T_ABOUT,R.string.T_SCORES,R.string.T_QUIT_GAME};
				int []Switch_To_Next_Menu = { 6,-2,
						-2,-2,13,4} ;	
				
				No_OF_Labels = T_Label_ids.length ;
				
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2, No_OF_Labels,
															  -2,-2,
															  -2,-2 );
													
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				// The label regions get indices 0..n-1, matching label indices, so a region id can
				// be passed on as the label pointer.
				pCRegion.removeAllKeyRegion();
				for(int i = 0; i < No_OF_Labels; i++)
				{
					pCRegion.setKeyRegion( i, MenuStructure.menuLabelOffset, CMenu.menuStruct.labelsOnScreenPos[i].y, LabelWidth, LabelHeight, 0 );
				}
				// The main menu adds no soft-key region, so only the six labels can be touched.
				pCRegion.regionId = No_OF_Labels;
				// Music starts only when sound is on. The last argument here is true, while the
				// toggle paths further down pass false.
				if(SoundPlayer.isSoundActive){
					SoundPlayer.play(pContext, R.raw.menu, true);
				}
				
			}
			
			break;			
			case 1: // sound settings
			{
				int []T_Label_ids = { StateCommonData.T_SOUND_TEXT_ID};
				int []Switch_To_Next_Menu = { 1 } ;	
				
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2, No_OF_Labels,
															  -2,0,
															  -2,R.string.T_BACK );
													
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				pCRegion.removeAllKeyRegion();
				for(int i = 0; i < No_OF_Labels; i++)
				{
					pCRegion.setKeyRegion( i, MenuStructure.menuLabelOffset, CMenu.menuStruct.labelsOnScreenPos[i].y, LabelWidth, LabelHeight, 0 );
				}
				pCRegion.regionId = No_OF_Labels;
				// Bottom-right soft key, sized by softkeyWidth/Height and anchored to the screen
				// corner. It gets the next index after the labels and is tagged 1, while label
				// regions are tagged 0.
				pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyWidth, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
			}
			
			break;	
			case 2: // help
				// Help and about have no labels. Only the popup text, a title and a back soft key
				// are set, and the single region is the bottom-right soft key at index 0.
				CMenu.menuStruct.setPopupText(R.string.T_HELP_TEXT,StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
				CMenu.menuStruct.set_menu_and_labels( curr_menu, null, null,
						R.string.T_INSTRUCTIONS,-2, 0,
						-2,0,-2,
						R.string.T_BACK );
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = 0;
				pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyWidth, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;										
			case 3: // about
				CMenu.menuStruct.setPopupText(R.string.T_ABOUT_TEXT,StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
				CMenu.menuStruct.set_menu_and_labels( curr_menu, null, null,
						R.string.T_ABOUT,-2, 0,
						-2,0,-2,
						R.string.T_BACK );
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = 0;
				pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyWidth, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				break;	
				
			// Quit prompt: yes and no soft keys, no labels, no title.
			case 4: // quit confirmation
				CMenu.menuStruct.setPopupText(R.string.T_QUIT_GAME_TEXT,StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
				CMenu.menuStruct.set_menu_and_labels( curr_menu, null, null,
						-2,-2, 0,
						-2,0,R.string.T_YES,
						R.string.T_NO );
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = 0;
				
				// Region 0 is the bottom-right soft key (tag 1) and region 1 is the bottom-left
				// soft key (tag 0).
				pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyWidth, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				
				pCRegion.setKeyRegion( pCRegion.regionId, 0, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 0 );
				pCRegion.regionId++;
				
				break;											

		
			case 6: // profile menu (load / create)
			{
				// Load leads to the profile list (20) and create leads to the name-input menu (8).
				// Picking create, however, is handled directly in handle_select_events, which
				// switches to the in-game view instead.
				int []T_Label_ids = {R.string.T_LOAD,R.string.T_CREATE};				
				int []Switch_To_Next_Menu = { 20,
						8} ;	
				
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2,No_OF_Labels,
															  -2,
															  0,-2,
															  R.string.T_BACK);
													
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				pCRegion.removeAllKeyRegion();
				for(int i = 0; i < No_OF_Labels; i++)
				{
					pCRegion.setKeyRegion( i, MenuStructure.menuLabelOffset, CMenu.menuStruct.labelsOnScreenPos[i].y,LabelWidth, LabelHeight, 0 );
				}
				pCRegion.regionId = No_OF_Labels;
				pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyWidth, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
			}
			break;	
			case 8: // name input
			{
				// Resets the shared localised text input before name entry starts.
				pCommonData.pLocalTextComponent.reset();//->reset for  localised support
				// No labels, so no label regions. regionId starts at 0 and the back soft key
				// becomes region 0.
				int []T_Label_ids = {};				
				int []Switch_To_Next_Menu = {} ;	
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2,No_OF_Labels,
															  -2,
															  6,-2,
															  R.string.T_BACK);
													
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = No_OF_Labels;
				pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
										StateCommonData.screenHeight - StateCommonData.softkeyHeight, 
										StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
					
			}
			
			break;			
		
			case 7: // game mode selection
			{
				// Trailing comma: these arrays still hold three entries, one per mode, leading to
				// menus 10, 11 and 12.
				int []T_Label_ids = {R.string.T_STORY,R.string.T_CHALLENGE,R.string.T_STANDARD};
				int []Switch_To_Next_Menu = { 10,11,
											  12,} ;	
				
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,-2,
															  No_OF_Labels,-2,
															  6,-2,
															  R.string.T_BACK );
													
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				pCRegion.removeAllKeyRegion();
				
				for(int i = 0; i < No_OF_Labels; i++)
				{
					pCRegion.setKeyRegion( i, MenuStructure.menuLabelOffset, CMenu.menuStruct.labelsOnScreenPos[i].y, LabelWidth, LabelHeight, 0 );
				}
				pCRegion.regionId = No_OF_Labels;
				pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyWidth, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				
			}
			break;
			
			case 10: // story
			{
				
				// Screens 10, 11 and 12 and the score tables 14–16 are label-less pages. Each only
				// registers a back soft key and the menu it returns to (7 or 13).
				int []T_Label_ids = {   };
				int []Switch_To_Next_Menu = {} ;	
				
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2,No_OF_Labels,
															  -2,
															  7,
															  -2,R.string.T_BACK);
													
			
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = No_OF_Labels;
				
				pCRegion.setKeyRegion( pCRegion.regionId, 
								StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
								StateCommonData.screenHeight - StateCommonData.softkeyHeight, 
								StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				
			}
			break;		
			
			case 11: // challenge
			{
				int []T_Label_ids = {  };
				int []Switch_To_Next_Menu = {} ;	
				
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2,No_OF_Labels,
															  -2,
															  7,
															  -2,R.string.T_BACK );
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = No_OF_Labels;
				
				pCRegion.setKeyRegion( pCRegion.regionId, 
								StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
								StateCommonData.screenHeight - StateCommonData.softkeyHeight, 
								StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
				
			}
			break;					
			
			case 12: // standard
			{
				int []T_Label_ids = {  };
				int []Switch_To_Next_Menu = {  } ;	
				
				No_OF_Labels = T_Label_ids.length ;
				
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2,No_OF_Labels,
															  -2,
															  7,
															  -2,R.string.T_BACK  );
														
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );				
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = No_OF_Labels;				
				pCRegion.setKeyRegion( pCRegion.regionId, 
								StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
								StateCommonData.screenHeight - StateCommonData.softkeyHeight, 
								StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
			}
			break;	
			
		case 13: // high scores
			{
				// Each score category leads to its table screen (14, 15 or 16).
				// handle_select_events also records the matching game mode before the switch.
				int []T_Label_ids = {R.string.T_STORY_SCORE,R.string.T_CHALLENGE_SCORE,R.string.T_STANDARD_SCORE };				
				int []Switch_To_Next_Menu = { 14,15,
											  16,} ;
							
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2,No_OF_Labels,
															  -2,
															  0,-2,
															  R.string.T_BACK);
													
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				
				
				pCRegion.removeAllKeyRegion();
				for(int i = 0; i < No_OF_Labels; i++)
				{
					pCRegion.setKeyRegion( i, MenuStructure.menuLabelOffset, CMenu.menuStruct.labelsOnScreenPos[i].y, 
										   LabelWidth, LabelHeight, 0 );
				}
				pCRegion.regionId = No_OF_Labels;
				pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - 
															StateCommonData.softkeyWidth, 
															StateCommonData.screenHeight - 
															StateCommonData.softkeyHeight, 
															StateCommonData.softkeyWidth, 
															StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
			}
			break;								
			
		case 14: // story scores
			{
				// The table itself is drawn in onDraw through drawHighScores, not through
				// menuStruct, so no labels are registered here.
				int []T_Label_ids = {    };
				int []Switch_To_Next_Menu = { };				
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2,No_OF_Labels,-2,
															  13,-2,
															  R.string.T_BACK);
													
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = No_OF_Labels;
				pCRegion.setKeyRegion( pCRegion.regionId, 
										StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
										StateCommonData.screenHeight -
										StateCommonData.softkeyHeight, 
										StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
			}
			break;	
			
			case 15: // challenge scores
			{
				int []T_Label_ids = {    };
				int []Switch_To_Next_Menu = { };				
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2,No_OF_Labels,
															  -2,
															  13,-2,
															  R.string.T_BACK);
													
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = No_OF_Labels;
				
				pCRegion.setKeyRegion( pCRegion.regionId, 
								StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
								StateCommonData.screenHeight - StateCommonData.softkeyHeight, 
								StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
			}
			break;	
			
		case 16: // standard scores
			{
				int []T_Label_ids = {    };
				int []Switch_To_Next_Menu = { };				
				No_OF_Labels = T_Label_ids.length ;
				CMenu.menuStruct.setActiveArea(No_OF_Labels);
				
				CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
															  -2,No_OF_Labels,
															  -2,
															  13,-2,
															  R.string.T_BACK);
													
				CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
				
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId = No_OF_Labels;
				
				pCRegion.setKeyRegion( pCRegion.regionId, 
								StateCommonData.screenWidth - StateCommonData.softkeyWidth, 
								StateCommonData.screenHeight - StateCommonData.softkeyHeight, 
								StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
			}
			break;	
			
			case 20: // profile selection
			{
				int []T_Label_ids ;				
				int []Switch_To_Next_Menu ;	
											
				// With no saved profiles, two labels are shown instead: a header and a "no
				// records" line, neither with a target. The back soft key then lands at region
				// index 2, which onDraw outlines on its own in this case.
				if(pCommonData.prefs.get_no_of_profiles()<=0)
				{
					T_Label_ids = new int[] {R.string.T_PROFILES,R.string.T_No_Records};				
					Switch_To_Next_Menu = new int[] {-2,-2} ;	
					No_OF_Labels = T_Label_ids.length ;
				
					CMenu.menuStruct.setActiveArea(No_OF_Labels);
					
					CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
																  -2,No_OF_Labels, -2,
																  6,
																  -2,
																  R.string.T_BACK);
					CMenu.menuStruct.set_label_x_y( curr_menu ,T_Label_ids, No_OF_Labels );
				}
				else
				{					
					// Five label slots are allocated and left at 0, while No_OF_Labels is the real
					// profile count. Label layout below always uses 5, but regions are only made
					// for the existing profiles.
					T_Label_ids = new int[5];				
					Switch_To_Next_Menu = new int[] {-2,-2,-2,-2,-2};
					No_OF_Labels = pCommonData.prefs.get_no_of_profiles()  ;
					int temp_next_menu =  7;	
					CMenu.menuStruct.setActiveArea(pCommonData.prefs.get_no_of_profiles());
					// The target depends on where the list was opened from. From 13 it is 17. From
					// 17 it is 17, and 13 is passed in the following slot together with a select
					// soft key. From the list itself (20) it is 7, and 6 follows. Otherwise the
					// target is 7 (or 17 from 13).
					if( previous_menu == 13 )
					{
						temp_next_menu = 17;
					}
					if( previous_menu == 17 )
					{
						temp_next_menu = 17;
						CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, R.string.T_PROFILES,-2,
																  No_OF_Labels,	temp_next_menu,13,
																  R.string.T_SELECT, R.string.T_BACK);
					}
					else if( previous_menu == 20 )						
					{
						temp_next_menu = 7;
						CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, R.string.T_PROFILES,-2,
																  No_OF_Labels,	temp_next_menu,6,
																  -2,R.string.T_BACK);
					}				 
					else
					{
					CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, R.string.T_PROFILES,-2,
															  No_OF_Labels,	temp_next_menu,6,
															  -2,R.string.T_BACK);
					}
					CMenu.menuStruct.set_label_x_y( curr_menu,T_Label_ids, 5);
				}				
				// Both the remembered pointer and the menu's own pointer return to the first
				// profile on every entry into this list.
				StateCommonData.menuLablePointer = 0;
				CMenu.menuStruct.menus[curr_menu].menu_label_pointer = 0;
				pCRegion.removeAllKeyRegion();
				for(int i = 0; i < No_OF_Labels; i++)
				{
					pCRegion.setKeyRegion( i, MenuStructure.menuLabelOffset, CMenu.menuStruct.labelsOnScreenPos[i].y, LabelWidth, LabelHeight, 0 );
				}
				pCRegion.regionId = No_OF_Labels;
				pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyWidth, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
				pCRegion.regionId++;
			}						
			break;			
				case 24: // pause
				{
					// Pause menu: resume and sound have no target, and "main menu" leads to the
					// quit prompt 25. No soft-key region is added, so only the three labels
					// respond.
					int []T_Label_ids = {R.string.T_RESUME, StateCommonData.T_SOUND_TEXT_ID, R.string.T_MAIN_MENU};
					int []Switch_To_Next_Menu = {-2, -2, 25};	
					
					No_OF_Labels = T_Label_ids.length ;
					
					CMenu.menuStruct.setActiveArea(No_OF_Labels);
					CMenu.menuStruct.set_menu_and_labels( curr_menu, T_Label_ids,Switch_To_Next_Menu, -2,
																  -2, No_OF_Labels,
																  -2,-2,
																  -2,-2 );
														
					CMenu.menuStruct.set_label_x_y( curr_menu, T_Label_ids, No_OF_Labels );
					pCRegion.removeAllKeyRegion();
					for(int i = 0; i < No_OF_Labels; i++)
					{
						pCRegion.setKeyRegion( i, MenuStructure.menuLabelOffset, CMenu.menuStruct.labelsOnScreenPos[i].y, LabelWidth, LabelHeight, 0 );
					}
					pCRegion.regionId = No_OF_Labels;
				}
				
					
				break;										
				// Same prompt as menu 4, but 0 and 24 are passed in the two slots where menu 4
				// passes -2 and 0. The region layout is identical: bottom-right at 0, bottom-left
				// at 1.
				case 25: // quit confirmation from pause
					CMenu.menuStruct.setPopupText(R.string.T_QUIT_GAME_TEXT,StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
					CMenu.menuStruct.set_menu_and_labels( curr_menu, null, null,
							-2,-2, 0,
							0,24,R.string.T_YES,
							R.string.T_NO );
					pCRegion.removeAllKeyRegion();
					pCRegion.regionId = 0;
					
					pCRegion.setKeyRegion( pCRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyWidth, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 1 );
					pCRegion.regionId++;
					
					pCRegion.setKeyRegion( pCRegion.regionId, 0, StateCommonData.screenHeight - StateCommonData.softkeyHeight, StateCommonData.softkeyWidth, StateCommonData.softkeyHeight, 0 );
					pCRegion.regionId++;
					break;											
			
		
		}
		
	}	

	/**
	 * Stops the music only when bTAPI is true. Otherwise nothing happens.
	 */
	public void suspend(boolean bTAPI){
		if(bTAPI){
			SoundPlayer.stop(pContext);
		}
	}
	
	/**
	 * Takes the focus back and, unless bTAPI is set, rebuilds the current menu.
	 */
	public void resume(boolean bTAPI)
	{
		// Focus is requested so key events, including the back key, reach this view again after
		// another view held the content.
		requestFocusFromTouch();
		requestFocus();
		Log.v("  1: = "+this.requestFocus(), "  2 := "+this.requestFocusFromTouch());
		
		// When bTAPI is false the menu structure is rebuilt and the current menu set up again
		// without resetting it. The remembered label pointer is then put back, so the selection
		// survives the rebuild.
		if(!bTAPI){
			menuStruct.setMenuStructure( 20, Defines.MenuStates.MENU_STATE_COUNT );
			
			SetupStates( current_menu, false );
			menuStruct.menus[current_menu].menu_label_pointer = StateCommonData.menuLablePointer;
		}
	}
	
	/**
	 * Called whenever our handler fires; schedules the next redraw.
	 */
	public void update()
	{
		mRedrawHandler.sleep( 20 );
	}
	
	Bitmap menuTitleImage ;
	
	/**
	 * Paints one frame. Score menus 14–16 draw their table directly. Menu 2 only stops music and
	 * draws no menu content. Every other id is drawn by menuStruct.display. When showRegion is
	 * set, touch rectangles are outlined on top.
	 */
	@Override
	protected void onDraw(Canvas pCanvas) {
		pPaint.setTypeface(StateCommonData.externalFont);
		pPaint.setColor(Color.WHITE);
		// Clears the whole canvas with white before any menu content; menus that paint a full
		// background cover it.
		pCanvas.drawRect(0, 0, pCanvas.getWidth(), pCanvas.getHeight(), pPaint);
		if( current_menu == 14 )
		{
			drawHighScores(pCanvas,pCommonData.prefs.get_scoreTable( Defines.GameModes.GAME_MODE_STORY ),pPaint);
		}
		else if( current_menu == 15 )
		{
			drawHighScores(pCanvas,pCommonData.prefs.get_scoreTable( Defines.GameModes.GAME_MODE_CHALLENGE ),pPaint);
		}
		else if( current_menu == 16 )
		{
			System.out.println(".MENU_STATE_STANDARD_SCORE: ");
			drawHighScores(pCanvas,pCommonData.prefs.get_scoreTable( Defines.GameModes.GAME_MODE_STANDARD ),pPaint);
		}
		
		else if( current_menu == 2 )
		{
			
			// Help has its own DrawText view, so while this view is on menu 2 it only makes sure
			// the music is stopped.
			SoundPlayer.stop( pContext );
			
		}
		else
		{
			menuStruct.display(pCanvas, current_menu, pPaint);
		}
		pPaint.setColor(Color.YELLOW);
		// Debug overlay: outlines touch regions in yellow using the region's x, y, w and h. For
		// example, a region at x 20, y 100 with size 405 by 45 is drawn from (20,100) to
		// (425,145).
		if( StateCommonData.showRegion )
		{
			// On the empty profile list only keyRegions[2] is outlined. In that state it is the
			// back soft key placed after the two labels.
			if(current_menu == 20 &&
			   pCommonData.prefs.get_no_of_profiles()<=0	)
			{
				System.out.println("no profile availalasdasjdadlask");
				if( pCRegion != null && pCRegion.keyRegions != null )
				{
						pPaint.setColor(Color.YELLOW);
						pCanvas.drawRect(pCRegion.keyRegions[2].rect.x, pCRegion.keyRegions[2].rect.y, pCRegion.keyRegions[2].rect.x + pCRegion.keyRegions[2].rect.w, pCRegion.keyRegions[2].rect.y + pCRegion.keyRegions[2].rect.h, pPaint);
				}
			}
			else
			{
				if( pCRegion != null && pCRegion.keyRegions != null )
				{
					for(int i = 0; i < pCRegion.keyRegions.length; i++)
					{							
						// STROKE is set here and stays set on the shared paint for later frames.
						pPaint.setStyle(Paint.Style.STROKE);
						// Null slots are skipped, so only regions set since the last
						// removeAllKeyRegion get an outline.
						if( pCRegion.keyRegions[ i ] != null  )
						{
							pPaint.setColor(Color.YELLOW);
							pCanvas.drawRect(pCRegion.keyRegions[i].rect.x, 
											 pCRegion.keyRegions[i].rect.y, 
											 pCRegion.keyRegions[i].rect.x + pCRegion.keyRegions[i].rect.w, 
											 pCRegion.keyRegions[i].rect.y + pCRegion.keyRegions[i].rect.h, pPaint);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Draws a five-slot score table over the menu background: a centered heading at one eighth of
	 * the screen height, then one row per record that has a name, with the name at a quarter of
	 * the width and the score at three quarters. Only Record[0] decides between the table and a
	 * "no records" message.
	 */
	public void drawHighScores( Canvas g, CHighScoreTable ScoreTable, Paint pPaint )
	{
		System.out.println("drawHighScores:drawHighScoresdrawHighScores"+gameMode);
		int xOffset = 25;
		// Layout example with screen height 800, big font 30, extra font 10 and softkeyRightH 60:
		// heading box 30*2+10=70, rectHeight 800-200-70-30=500, and rectY 100+17=117.
		int HeadingBoxHeight = ( StateCommonData.FONT_HEIGHT_BIG << 1 ) + StateCommonData.FONT_HEIGHT_EXTRA;
		int rectHeight = StateCommonData.screenHeight - ( ( StateCommonData.screenHeight >> 3 ) << 1 ) - HeadingBoxHeight - 
						 (StateCommonData.softkeyRightH >> 1);
		
		int rectWidth = StateCommonData.screenWidth - ( xOffset << 1 );
		
		int rectY = ( StateCommonData.screenHeight >> 3 ) + ( HeadingBoxHeight >> 2 );
		
		// y is the running baseline offset. It starts at rectY and grows only when a row is drawn.
		int	y = rectY;
		
		pPaint.setColor(Color.BLACK);
		// The shared paint still has its fill style unless onDraw's region loop switched it to
		// STROKE earlier.
		g.drawRect(0, 0, g.getWidth(), g.getHeight(), pPaint);
		
		pPaint.setAntiAlias(true);
		g.drawBitmap(menuStruct.menuBgImage, null, CMenu.menuStruct.screenRect, pPaint);
		
		pPaint.setColor( Color.WHITE );
		pPaint.setTextAlign(Paint.Align.CENTER);
		
		pPaint.setTextSize( StateCommonData.FONT_HEIGHT_BIG );
		String strHead;
		// The heading text is upper-cased with the default locale of the JVM.
		strHead = ((String)this.pContext.getResources().getText(R.string.T_SCORES)).toUpperCase();
		g.drawText( strHead, StateCommonData.screenWidth >> 1, StateCommonData.screenHeight >> 3, pPaint );
		pPaint.setColor( Color.WHITE);
		System.out.println( "ScoreTable.Record[0].score: "+ScoreTable.Record[0].score );
		
		pPaint.setTextSize( StateCommonData.FONT_HEIGHT_SMALL );
		// Both branches of this test draw the same way. The extra branch only adds a debug print
		// for the standard table.
		if( current_menu == 16 )
		{
			System.out.println("current_menu == Defines.MenuStates.MENU_STATE_STANDARD_SCORE");
			// An empty name in the first record is taken to mean an empty table. With the numbers
			// above, the message baseline is 500/2+117+15=382.
			if( ScoreTable.Record[0].name.compareTo("") == 0 )	
			{
				String str = pContext.getString( R.string.T_No_Records );
				g.drawText(str, StateCommonData.screenWidth >> 1, rectHeight/2+rectY+(StateCommonData.FONT_HEIGHT_BIG>>1), pPaint);
			}
			else
			{
				// Each drawn row's baseline is 1.5 times the big font height, times 2, plus y.
				// With a font of 30 the first row lands at 90+122=212 and each later drawn row 30
				// px lower. Empty slots are skipped without using vertical space.
				y +=5;
				for( int i = 0; i < 5; i++ )
				{
					if( ScoreTable.Record[i].name.compareTo("") == 0 )	
					{
						// empty slot, nothing to draw
					}				
					else
					{
						int j = 2;
						{
							System.out.println( "ScoreTable.Record[i].name: "+ScoreTable.Record[0].name );
							// The debug print above logs Record[0]'s name on every row, not the
							// current one.
							g.drawText(ScoreTable.Record[i].name, StateCommonData.screenWidth >> 2,
											   ( StateCommonData.FONT_HEIGHT_BIG + ( StateCommonData.FONT_HEIGHT_BIG >> 1 ) ) * j + y, pPaint);
							
							g.drawText(ScoreTable.Record[i].score + "", StateCommonData.screenWidth - ( StateCommonData.screenWidth >> 2 ),
											   ( StateCommonData.FONT_HEIGHT_BIG + ( StateCommonData.FONT_HEIGHT_BIG >> 1 ) ) * j + y, pPaint);
							
							y +=30;
							System.out.println( "ScoreTable.Record[i].score: "+ScoreTable.Record[i].score );	
						}
								
					}									
					
				}
			}
		}
		else
		{
			if( ScoreTable.Record[0].name.compareTo("") == 0 )	
			{
				String str = pContext.getString( R.string.T_No_Records );
				g.drawText(str, StateCommonData.screenWidth >> 1, rectHeight/2+rectY+(StateCommonData.FONT_HEIGHT_BIG>>1), pPaint);
				System.out.println("str: "+str);
			}
			else
			{
				y +=5;
				for( int i = 0; i < 5; i++ )
				{
					if( ScoreTable.Record[i].name.compareTo("") == 0 )	
					{
						// empty slot, nothing to draw
					}				
					else
					{
						int j = 2;
						{
							System.out.println( "ScoreTable.Record[i].name: "+ScoreTable.Record[0].name );
							g.drawText(ScoreTable.Record[i].name, StateCommonData.screenWidth >> 2,
									   ( StateCommonData.FONT_HEIGHT_BIG + ( StateCommonData.FONT_HEIGHT_BIG >> 1 ) ) * j + y, pPaint);
							
							g.drawText(ScoreTable.Record[i].score + "", StateCommonData.screenWidth - ( StateCommonData.screenWidth >> 2 ),
									   ( StateCommonData.FONT_HEIGHT_BIG + ( StateCommonData.FONT_HEIGHT_BIG >> 1 ) ) * j + y, pPaint);
							
							y +=30;
							System.out.println( "ScoreTable.Record[i].score: "+ScoreTable.Record[i].score );	
						}
								
					}									
					
				}
			}
		}
		
		// Only a back soft-key text is drawn here. The matching touch region was added when
		// SetupStates built the score screen.
		pCommonData.drawButtons(-2, R.string.T_BACK, g, true,pPaint );		
	}
	
	/**
	 * The key argument is compared with the Android constants ACTION_DOWN (0) and ACTION_UP (1),
	 * the same values SetupStates passes as the last setKeyRegion argument for label and
	 * bottom-right regions. On 0, the pressed label is remembered for the release check and
	 * highlighted.
	 */
	public void key_Press( int key, int labelPointer )
	{
		switch( key )
		{
			case KeyEvent.ACTION_DOWN:
				pre_labelPointer = labelPointer;
				menuStruct.menus[current_menu].menu_label_pointer = labelPointer;
			break;
			
		
			case KeyEvent.ACTION_UP:
			
				break;
		}			
	}
	
	/**
	 * A selection fires only when the release hits the same label that the press hit. A press on
	 * one label and a release on another only moves the highlight. A 1 triggers the back action.
	 * Either way the remembered press is cleared.
	 */
	public void key_Released( int key, int labelPointer )
	{
		switch( key )
		{
			case KeyEvent.ACTION_DOWN:
				menuStruct.menus[current_menu].menu_label_pointer = labelPointer;
				if( pre_labelPointer == labelPointer )
				{
					handle_select_events( labelPointer );
				}
			break;
			
			case KeyEvent.ACTION_UP:
				handle_clr_events();	
			break;
		}		
		// -1 cannot equal any label index, so a release without a fresh press never selects.
		pre_labelPointer = -1;
	}

	/**
	 * Handles a pick of labelPointer in the current menu. Each menu id does its own special work
	 * first, such as toggling sound, opening a text page, starting a game mode or creating a
	 * profile. The generic step at the end then follows the label's registered target, if
	 * menuStruct allows one. Two branches (load profile, profile list) return early and skip that
	 * step.
	 */
	public void handle_select_events( int labelPointer )
	{
		// Always false here, so the generic next-menu step runs after every case that does not
		// return.
		boolean bSkip = false;
		menuStruct.menus[current_menu].menu_label_pointer = labelPointer;
		switch( current_menu )
		{
			case 0:
				// Labels with text id -2 or -1 are placeholders and do nothing special, but the
				// generic step below still runs for them.
				if(menuStruct.labels[labelPointer].label_text_id == -2 || menuStruct.labels[labelPointer].label_text_id == -1)
				{
					break;
				}
				
				else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_INSTRUCTIONS)
					{
					   
					    // Instructions and about leave this view. A new DrawText screen becomes
					    // the activity's content and takes focus, and the touch regions are
					    // cleared so stale menu rectangles do not stay active. The number passed
					    // last (10 or 11) goes to setScreenImage unchanged.
					    isHelpOrAbout = true;
						SoundPlayer.stop( pContext );
						pCRegion.removeAllKeyRegion();
						pDrawText = new DrawText(pContext,pCommonData);
						pDrawText.setScreenImage(R.drawable.button, R.string.T_INSTRUCTIONS,R.string.T_HELP_TEXT , R.string.T_BACK, 10);
						pDrawText.requestFocusFromTouch();
						pDrawText.requestFocus();
				    	GameTemplateActivity.getInstance().setContentView(pDrawText);
					}
				else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_ABOUT)
				{
					 isHelpOrAbout = true;
					SoundPlayer.stop( pContext );
					pCRegion.removeAllKeyRegion();
					pDrawText = new DrawText(pContext,pCommonData);
					pDrawText.setScreenImage(R.drawable.button, R.string.T_ABOUT,R.string.T_ABOUT_TEXT , R.string.T_BACK, 11);
					pDrawText.requestFocusFromTouch();
					pDrawText.requestFocus();
			    	GameTemplateActivity.getInstance().setContentView(pDrawText);
				}
				else
				{
				   // Only the sound label changes anything here. The label whose text reads "on"
				   // turns sound off and switches the label to "off", and the reverse. Other
				   // main-menu labels are passed on to the generic step.
				   isHelpOrAbout = false;
					switch( menuStruct.labels[labelPointer].label_text_id  )
					{
						case R.string.T_SOUND_ON:
							StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_OFF;
							SoundPlayer.isSoundActive=false;
							SoundPlayer.stop(pContext);														
							break;
							
						case R.string.T_SOUND_OFF:
							StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_ON;
							SoundPlayer.isSoundActive=true;
							SoundPlayer.play(pContext,R.raw.menu,false);							
							break;
					}
					// Rebuilds the main menu so the sound label shows its new text id. Because
					// SetupStates(0) starts R.raw.menu itself when sound is active, turning sound
					// on results in two play calls.
					SetupStates( current_menu, false );
				}
				break;
				
			case 1:
				switch( menuStruct.labels[labelPointer].label_text_id  )
				{
					case R.string.T_SOUND_ON:
						StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_OFF;
						SoundPlayer.isSoundActive=false;
						SoundPlayer.stop(pContext);														
						break;
						
					case R.string.T_SOUND_OFF:
						StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_ON;
						SoundPlayer.isSoundActive=true;
						SoundPlayer.play(pContext,R.raw.toogle,false);							
						break;
				}
				
				break;
				
			case 4:
				
			
				// The quit prompt ends the activity on any selection that reaches this handler.
				if( GameTemplateActivity.getInstance() != null )
				{
					GameTemplateActivity.getInstance().finish();					
				}
				break;
		
				
			case 6:
				SoundPlayer.stop( pContext ); 
				if(menuStruct.labels[labelPointer].label_text_id == -2 || menuStruct.labels[labelPointer].label_text_id == -1)
				{
					break;
				}
				else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_LOAD )
				{
					// Returns right away so the generic step cannot also follow the load label's
					// target of 20.
					SetupStates( 20, false );
					return;
				}
				else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_CREATE )
				{
					System.out.println("Defines.MenuStates.MENU_STATE_START_GAME:-T_CREATE");
					
					// Creating a profile takes place in the in-game view: the game mode is set to
					// profile creation, the global state to in-game, and that view is resumed
					// before it replaces this one as content.
					nameInputScreen.b_show_message = false;
					pCommonData.i_GameMode = Defines.GameModes.GAME_MODE_CREATE_PROFILE;
					StateCommonData.gameState = Defines.STATES.STATE_INGAME;
					GameTemplateActivity.getInstance().pIngame.resume(false);
					GameTemplateActivity.getInstance().setContentView( GameTemplateActivity.getInstance().pIngame );
				} 
				break;
				
			case 7:
				SoundPlayer.stop( pContext ); 
				if(menuStruct.labels[labelPointer].label_text_id == -2 || menuStruct.labels[labelPointer].label_text_id == -1)
				{
					break;
				}
				else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_STORY )
				{	
					// Only story mode resets the shared timer before play. Challenge and standard
					// keep whatever the timer holds.
					pCommonData.timer.reset();//->reset the timer
					pCommonData.i_GameMode = Defines.GameModes.GAME_MODE_STORY;
					StateCommonData.gameState = Defines.STATES.STATE_INGAME;
					GameTemplateActivity.getInstance().pIngame.resume(false);
					GameTemplateActivity.getInstance().setContentView( GameTemplateActivity.getInstance().pIngame );
				}
				else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_CHALLENGE )
				{
					
					pCommonData.i_GameMode = Defines.GameModes.GAME_MODE_CHALLENGE;
					StateCommonData.gameState = Defines.STATES.STATE_INGAME;
					GameTemplateActivity.getInstance().pIngame.resume(false);
					GameTemplateActivity.getInstance().setContentView( GameTemplateActivity.getInstance().pIngame );
				}
				else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_STANDARD )
				{
					
					pCommonData.i_GameMode = Defines.GameModes.GAME_MODE_STANDARD;
					StateCommonData.gameState = Defines.STATES.STATE_INGAME;
					GameTemplateActivity.getInstance().pIngame.resume(false);
					GameTemplateActivity.getInstance().setContentView( GameTemplateActivity.getInstance().pIngame );
				}
				break;
				
			case 13:
			// Loads the big title image every time a score category is picked. The chosen gameMode
			// is then logged by drawHighScores, and the table screen follows through the generic
			// step.
			BitmapDrawable tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.titlebig32);
			tmpDrawable.setGravity(Gravity.TOP);
			menuTitleImage = tmpDrawable.getBitmap();	
			SoundPlayer.stop( pContext ); 
			if(menuStruct.labels[labelPointer].label_text_id == -2 || menuStruct.labels[labelPointer].label_text_id == -1)
			{
				break;
			}
			else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_STORY_SCORE )
			{
				this.gameMode = Defines.GameModes.GAME_MODE_STORY;
			}				
			else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_CHALLENGE_SCORE )
			{
				this.gameMode = Defines.GameModes.GAME_MODE_CHALLENGE;
			}
			else if( menuStruct.labels[labelPointer].label_text_id == R.string.T_STANDARD_SCORE )
			{
				this.gameMode = Defines.GameModes.GAME_MODE_STANDARD;
			}
			
		
			break;	
			
			// Profile list. The highlighted label index becomes the user profile id, and if the
			// menu has a next target this branch moves there itself and returns.
			case 20:
			{
				System.out.println( "CMenu.handle_select_events()----MENU_STATE_PROFILE_SELECTION" );
				
				System.out.println("Next menu in Select option:"+menuStruct.menus[ current_menu ].next_menu);
				pCommonData.i_UserProfileID = menuStruct.menus[ current_menu ].menu_label_pointer;
				
				if( menuStruct.menus[ current_menu ].next_menu != -2 )
				{
					
					System.out.println("previous_menu :"+previous_menu);
					
					// previous_menu equals 20 only when the list was set up again from itself. In
					// that case a new profile is built from the typed name before moving on.
					if( previous_menu == 20 )
					{
						// Joins the characters of szUserName one by one into the profile name.
						String str= new String();
						for( int i = 0; i < pCommonData.szUserName.length; i++)
						{
							str += pCommonData.szUserName[i];
						}
						// The slot at the highlighted index is reset, and the id is then replaced
						// by whatever create_new_profile returns.
						pCommonData.prefs.UserProfile[pCommonData.i_UserProfileID].reset();
						pCommonData.i_UserProfileID = pCommonData.prefs.create_new_profile( str );
												
						System.out.println("pCommonData.i_UserProfileID: "+pCommonData.i_UserProfileID);
	
					}
					// Passes true so the target menu starts from its reset state.
					SetupStates( menuStruct.menus[ current_menu ].next_menu, true );
					return;
				}
	
			}	
			break;	
			
		}		
				
		if( !bSkip )		
		{
			
			// Generic step. When menuStruct reports a target for this label, any switch to a
			// different menu resets it, and the music stops unless the target is the main menu.
			// For example, "scores" on the main menu leads to 13 with a reset and no music.
			if( CMenu.menuStruct.isNextMenuPossible( current_menu, labelPointer ))
			{
				int nextMenu = CMenu.menuStruct.getNextMenu( current_menu, labelPointer );
				boolean bReset = false;
				if( nextMenu != current_menu )
				{
					bReset = true;
				}
				if( nextMenu != 0 )
				{
					SoundPlayer.stop( pContext );
				}
				SetupStates( nextMenu , bReset );
			} 		
		}						
	}
	
	/**
	 * Back action: clears the help/about flag and, if menuStruct has a back target for the current
	 * menu, switches there without resetting it.
	 */
	void handle_clr_events()
	{
		isHelpOrAbout = false;
		if( CMenu.menuStruct.isBackMenuPossible( current_menu ))
		{
			int backMenu = CMenu.menuStruct.getBackMenu( current_menu );
			SetupStates( backMenu , false );
		}		
	}
	
	/**
	 * Only the hardware back key is handled. On the main menu it opens the quit prompt (4) and
	 * stops music; on any other menu it runs the normal back action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		Log.v("in the menu key down ", ""+keyCode);
		System.out.println("onKeyDown from CMenu");
		// The base class result is ignored. The return value depends only on whether the key was
		// back.
		super.onKeyDown(keyCode, msg);
		boolean returnVal = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if( current_menu == 0 ){
				SoundPlayer.stop( pContext );
				current_menu = 4;
				SetupStates( current_menu, false );
			}else{
				handle_clr_events();
			}
			returnVal = true;
		}
		
		
		// True tells Android that the back key was consumed, so the activity does not close on its
		// own. Other keys return false.
		return returnVal;
	}
	
	  /**
	   * Create a simple handler that we can use to cause animation to
	   * happen.  We set ourselves as a target and we can use the sleep()
	   * function to cause an update/invalidate to occur at a later date.
	   * */
	  public RefreshHandler mRedrawHandler = new RefreshHandler();
	  
	  /**
	   * Redraw loop for this view. Each message invalidates the view, and update() posts the next
	   * message 20 ms later, for about 50 frames per second while messages keep flowing.
	   */
	  public class RefreshHandler extends Handler 
	  {
	
	    @Override
	    public void handleMessage(Message msg) 
	    {
	    	
	      // Re-posting happens before the invalidate, so the loop continues even while a frame is
	      // being drawn.
	      CMenu.this.update();
	      CMenu.this.invalidate();
	    }
	    
	    public void sleep(long delayMillis) 
	    {
	    	// Removing pending messages with code 0 first keeps at most one queued. Calling sleep
	    	// from several places therefore does not multiply the redraw rate.
	    	this.removeMessages(0);
	    	sendMessageDelayed( obtainMessage(0), delayMillis );
	    }	
	    
	  }

}
