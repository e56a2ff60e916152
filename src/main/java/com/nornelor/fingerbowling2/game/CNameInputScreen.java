/*
 * Runs the name entry screen, which owns one CEditBox sized and placed from the screen dimensions.
 * Key codes go to that box first, and any key it does not consume becomes a back or confirm
 * action. Confirming copies the text into the shared state and checks it against saved profiles
 * and high-score names. A name clash or a full profile list sets b_show_message and message_id,
 * and the next key 0 or 1 answers that message. Once no message is pending, prefs are saved and
 * the activity switches to the menu view.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;
import android.graphics.Canvas;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.display.JImage;
import com.nornelor.fingerbowling2.menu.CMenu;

public class CNameInputScreen{
	
	//// Menu images
	public JImage clearButtonImg;
	public JImage numpadImg;
	public JImage clearClickImg;
	public JImage numpadClickImg;
	
	private Context pContext;
	StateCommonData pCommonData;

	public CEditBox editUserName;
	public boolean  b_show_message;
	/**
	 * String resource id of the message shown, or -2 when there is none.
	 */
	int message_id;
	
	/**
	 * Set to the newest instance by the constructor.
	 */
	public static CNameInputScreen oNameInputScreen;
	
	public CNameInputScreen(Context context, StateCommonData pSCommonData )	
	{
		pContext = context;
		pCommonData = pSCommonData;
		editUserName = new CEditBox(pContext, pCommonData);
		
		EditBoxConfig Config = new EditBoxConfig(pContext);
	    // The box spans the screen minus 10 px on each side and sits a third of the way down; a
	    // 240x320 screen gives x 10, w 220 and y (320-26)/3 = 98.
	    Config.EditBoxRect.w     = StateCommonData.screenWidth - 20;
	    Config.EditBoxRect.x       = (StateCommonData.screenWidth - Config.EditBoxRect.w) / 2;
	    Config.EditBoxRect.h     = 26;
	    Config.EditBoxRect.y       = (StateCommonData.screenHeight - Config.EditBoxRect.h) / 3;
		
		Config.uiMax_StrLength   = Defines.MAX_EDITBOX_CHAR;
		Config.iFrame_RGB        = 0xffffff;
		Config.iFill_RGB         = 0x000000;
		Config.iCursor_RGB       = 0xffffff;
		editUserName.configureEditBox(Config, pCommonData);
		
		b_show_message = false;
		message_id = -2;
		
		oNameInputScreen = this;
		
		resume(false);
	}

	protected void key_Pressed(int keyCode)
	{
		if(!b_show_message){
			if(editUserName.handleEditBox(keyCode)==false)
			{
			  switch (keyCode)
			  {
			    // With text present, key 1 passes the clear key constant back to the edit box;
			    // with an empty field it leaves for menu type 19.
			    case 1: 
			    		 if(editUserName.STRLEN(editUserName.pszText)>0){
			    			 editUserName.handleEditBox( Defines.KEY_CONSTANT.KEY_CLEAR ); 
						 }else{
					       	 pCommonData.b_IngameActive = false;
					    	 pCommonData.i_MenuType = 19;
					    	 pCommonData.i_MenuLablePointer = 1;				    
						 }
			         break;
			    // Only reached with non-empty text, since the edit box consumes key 0 on an empty
			    // field. The profile id is reset to -2 before the check, which may set it by
			    // creating a profile.
			    case 0:
			    	pCommonData.szUserName = editUserName.getText().toCharArray();
			    	
			    	pCommonData.i_UserProfileID = -2;
		    	        	 check_for_possiblities(pCommonData.szUserName);		    	        	
		    	              if(!b_show_message){		    	        		
		    	                  	pCommonData.b_IngameActive = false;
			    					pCommonData.i_MenuType = 22;
			    					pCommonData.i_MenuLablePointer = 0;
			    					pCommonData.prefs.savePrefs();
			    					StateCommonData.gameState = 2;
			    					CMenu.current_menu = 20;
			    					GameTemplateActivity.getInstance().pMenu.resume(false);
			    					GameTemplateActivity.getInstance().setContentView(GameTemplateActivity.getInstance().pMenu);
		    	              }
			  
			         break;
			  }
			}
		}else {
			switch (keyCode) 
			{
			case 0:
				// Each answer clears the message. Only a full profile list raises a new one.
				b_show_message = false;
				switch( message_id){
				case R.string.T_Profile_Memory_Full:
		    		pCommonData.i_MenuType = 20;
					pCommonData.i_MenuLablePointer = 0;
					break;
				case R.string.T_Profile_Alreah_Exist:
		    		 // Reuses the saved profile that has this name instead of creating a new one.
		    		 pCommonData.i_UserProfileID = pCommonData.prefs.get_matching_profile_id(StateCommonData.toString(pCommonData.szUserName));
					 pCommonData.i_MenuType = 0;
					 pCommonData.i_MenuLablePointer = 0;
					break;
				case R.string.T_Profile_Exist_At_High_Score:
					// A high-score name still needs a free profile slot. When every slot is taken,
					// the full-memory message replaces this one, is drawn at once, and the screen
					// stays.
					if(pCommonData.prefs.get_no_of_profiles()==Prefs.MAX_USER_PROFILES){
						b_show_message = true;	
						message_id = R.string.T_Profile_Memory_Full;
						pCommonData.pLocalTextComponent.DrawString(""+ pContext.getResources().getText(message_id) ,0, StateCommonData.screenHeight/2, 1, 4, pCommonData.pLocalTextComponent.Defaultvalue, pCommonData.iJDisplay);
						break;
					}else {
						
						pCommonData.i_UserProfileID = pCommonData.prefs.create_new_profile(StateCommonData.toString(pCommonData.szUserName)); 
						
						pCommonData.i_MenuType = 0;
						pCommonData.i_MenuLablePointer = 0;
						break;
					}
				}
				// With the message answered, prefs are saved and the screen switches to the menu.
				if(!b_show_message){
					message_id = -2;
					pCommonData.prefs.savePrefs();
					StateCommonData.gameState = 2;
					CMenu.current_menu = 20;
					GameTemplateActivity.getInstance().pMenu.resume(false);
					GameTemplateActivity.getInstance().setContentView(GameTemplateActivity.getInstance().pMenu);
				}
				break;
			// Dismisses the message and stays on the name screen with the text unchanged.
			case 1:
			  b_show_message = false;
			  message_id = -2;		
				break;
			}	
		}
	}

	
    public void unloadIngameImages()
    {
    	if(numpadImg!= null)
    	numpadImg = null;
    	if(numpadClickImg!= null)
    	numpadClickImg = null;
    	if(clearButtonImg != null)
    	clearButtonImg = null;
    	if(clearClickImg != null)
    	clearClickImg = null;
    }
    
	protected void suspend(boolean bTAPI)
	{
		 if(!bTAPI){
		      b_show_message = false;
			  message_id = -2;

	     }
	}
	/**
	 * With bTAPI true nothing changes. With false, the message is dropped, the numpad images are
	 * loaded if null, and setString with a one-char zero array empties the field.
	 */
	protected void resume(boolean bTAPI)
	{
	     if(!bTAPI){
	    	b_show_message = false;
	 		message_id = -2;
	  	    
	    	   if(numpadImg == null){
					numpadImg = new  JImage(pContext);
					numpadImg.load( R.drawable.numpad, null );
					}
		       if(numpadClickImg == null){
		    	   numpadClickImg = new  JImage(pContext);
		    	   numpadClickImg.load( R.drawable.numpadclick, null );
					}
		       
		       try{
		    	   char[] Null = new char[1];
					editUserName.setString(Null );
		    	}
				catch (Exception ex)
				{ 
				            System.out.println(" in resume throw exception ");
				}
	     }
	}

	public void resumeAudio(){
		
		
	}
	
	protected void onTimerStart(Canvas g){
		
	}
	
	/**
	 * An existing profile name gives the already-exists message. A name that is neither a profile
	 * nor a high-score name gets a new profile, or the full-memory message when the list is full.
	 * If no message is set by then, a name found among the high scores gives the high-score
	 * message. When Prefs.STRCMP finds the name equal to "", nothing is checked.
	 */
	void check_for_possiblities(char[] name){
		if(Prefs.STRCMP(name, "")!=0){
		 if(!pCommonData.prefs.isProfleNameMatching(StateCommonData.toString(name))){
			 if(!pCommonData.prefs.isHighScoreNameMatching(StateCommonData.toString(name))){
				 if(pCommonData.prefs.get_no_of_profiles()==Prefs.MAX_USER_PROFILES){
						b_show_message = true;	
						message_id = R.string.T_Profile_Memory_Full;
					}else {
						b_show_message = false;	
				 		message_id = -2;
						 pCommonData.i_UserProfileID = pCommonData.prefs.create_new_profile(StateCommonData.toString(name)); 
					}
			 }
		 }
		 else {
			 b_show_message = true;	
				message_id = R.string.T_Profile_Alreah_Exist;
		 }
		 if(!b_show_message){
			 if(pCommonData.prefs.isHighScoreNameMatching(StateCommonData.toString(name))){
					b_show_message = true;	
					message_id = R.string.T_Profile_Exist_At_High_Score;
				}
		 }
	}	 
		
	}
	
		/**
		 * Draws the text resource for message_id at half the screen height on the shared display.
		 */
		void show_message(){
	    	pCommonData.pLocalTextComponent.DrawString( (String) pContext.getResources().getText(message_id) ,0, StateCommonData.screenHeight/2, 1, 4, pCommonData.pLocalTextComponent.Defaultvalue, pCommonData.iJDisplay);
	    }
}
