/*
 * Hosts the whole game in one activity, switching the shown view between a loading spinner, logo
 * screens, the menu and the in-game view according to the static StateCommonData.gameState.
 * onCreate enters the loading state and calls loadData, which shows the spinner and then calls
 * loadController, either at once or after a background wait of 4.5 seconds. loadController builds
 * the three screen objects, switches to the init state and shows the logo screens. Touches are
 * routed by game state to the current screen as a key code and pointer id, then handed to a
 * gesture detector whose scroll callback stores direction and distance in public static fields.
 * Lifecycle callbacks start and stop sound and sensors, and onDestroy saves preferences and
 * releases views and timers.
 */
package com.nornelor.fingerbowling2;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nornelor.fingerbowling2.components.CVibrator;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.game.C3DDrawing;
import com.nornelor.fingerbowling2.game.CIngame;
import com.nornelor.fingerbowling2.menu.CMenu;
import com.nornelor.fingerbowling2.menu.LogoScreens;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Acts as its own gesture listener for gestureScanner and as the click listener for back and
 * submit buttons identified by Defines.ONCLICKID values.
 */
public class GameTemplateActivity extends Activity  implements GestureDetector.OnGestureListener , View.OnClickListener {
	
	StateCommonData pCommonData;
	public LogoScreens pLogoScreens;
	public CIngame pIngame ;
	public CMenu pMenu ;
	
	/**
	 * Recreated in each onCreate and set to null at the end of onDestroy, so it is only usable
	 * between those calls.
	 */
	public static JTimer	pTimer;
	/**
	 * Assigned in onCreate and returned by getInstance; it is null until the first onCreate runs.
	 */
	static GameTemplateActivity pGameTemplateActivity;
	/**
	 * Display density taken in onCreate, for example 1.0 at 160 dpi and 2.0 at 320 dpi.
	 */
	public static float scale;
	
	Loadingbarview pLoadingbarview;
	
	C3DDrawing drawing;
	
	public CVibrator vibrator;
	public byte transitionType;
	/**
	 * Written only by onScroll and resetScrollDirections; after a scroll exactly one of left/right
	 * and one of up/down is true.
	 */
	public static boolean isLeftScrolled =false;
	/**
	 * Absolute scroll deltas from the last onScroll callback, not the distance from the start of
	 * the gesture.
	 */
	public static float scrollDistanceX = 0f;
	public static float scrollDistanceY = 0f;
	
	public static boolean isRightScrolled =false;
	public static boolean isUpScrolled =false;
	public static boolean isDownScrolled =false;
	
	public static String appVersion ;
    public static String appName;
	int ERROR_MARGIN=10;
	
	/**
	 * When true, loadData builds the screens on the calling thread instead of the background task,
	 * and clears the flag so the next load uses the task again.
	 */
	public static boolean bDontUseSecondThread = false;
	/**
	 * Picks the first logo state in loadController and on the splash tap; onCreate resets it to
	 * false.
	 */
	public static boolean bShowGLULogo = false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
		// Created first because onTouchEvent ends most calls by passing the event to this
		// detector, with this activity as the listener.
		gestureScanner  = new GestureDetector(this);
		
		pGameTemplateActivity = this;;
		// Window features must be requested before any content is set, so this precedes every
		// setContentView, including the one inside loadData.
		setFullscreen();
		scale = this.getResources().getDisplayMetrics().density;
		
		{
			
			Log.v("scale " , scale + " height : " + this.getResources().getDisplayMetrics().heightPixels + "  width : " + this.getResources().getDisplayMetrics().widthPixels);
		}
		
		bShowGLULogo = false;
		vibrator = new CVibrator(this);
		
		pTimer = new JTimer();
		pCommonData = new StateCommonData(this);
		
		// Pixel size of the display; bscreenSize is only ever set to true here, e.g. 480x800
		// qualifies while 320x480 leaves it unchanged.
		StateCommonData.screenWidth  = this.getResources().getDisplayMetrics().widthPixels;
		StateCommonData.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		
		if(StateCommonData.screenWidth>= 360 && StateCommonData.screenHeight>=640){
			StateCommonData.bscreenSize = true;
		}
			
		// The loading state makes onTouchEvent drop taps and onScroll do nothing until
		// loadController moves the game to STATE_INIT.
		StateCommonData.gameState = Defines.STATES.STATE_LOADING;
		
		PackageManager packageManager = this.getPackageManager();
		// Retrieve the app version 
		try {
			// On failure only a toast is shown and appVersion and appName keep their previous
			// values, null on a first launch.
			PackageInfo pi = packageManager.getPackageInfo("com.nornelor.fingerbowling2", 0);
			appVersion = pi.versionName;
			appName = this.getString(R.string.app_name);
		}
		catch (Exception e) {
			Toast.makeText(this, "unable to get app info!", Toast.LENGTH_SHORT).show();
		}
		
		 // Shows the loading view and starts building the screens; see loadData for its two paths.
		 loadData();
	}	 
	@Override
	public void onDestroy(){
		// Every release step runs inside one try, so an exception in any step skips the remaining
		// steps and is only printed.
		try{
			LogoScreens.isRunning = false;
			super.onDestroy();
			
			// Preferences are saved before the views and timers are torn down.
			pCommonData.prefs.savePrefs();

			// A cancelled AsyncTask does not run onPostExecute, so loadController cannot rebuild
			// screens on a destroyed activity.
			if (pMyAsyncTask!=null){
				pMyAsyncTask.cancel(true);
	    		pMyAsyncTask=null;
			}
			if (pLoadingbarview != null) 
				pLoadingbarview.release();
	    	pCommonData.timer.reset();
	    	
			// The display is destroyed and the shared timer dropped only when a display exists;
			// otherwise the timer stays after its reset.
			if (pCommonData.iJDisplay != null) {
				pCommonData.iJDisplay.destroy();
				pCommonData.iJDisplay = null;
				pCommonData.timer = null;
			}
			
			if (pLogoScreens != null) 
				pLogoScreens.releaseResource();
			
	    	if(drawing != null){
	    		drawing.suspend();
	    	}
			
	    	// Sound is stopped here only if it is active; onPause stops it regardless.
	    	if(SoundPlayer.isSoundActive)
				SoundPlayer.stop(this);	    	
	    	pTimer.reset();
	    	if (pTimer!=null)
	    		pTimer =null;
	    	if(CMenu.menuStruct!=null)
	    		CMenu.menuStruct.releaseResoruceMenustruct();
	    	System.gc();
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	}
	
	@Override
	protected void onResume() {
			Log.v("in the resume of the activity " , " ");
			// Sensors are re-registered on every resume once the in-game object exists, pairing
			// with the unregister in onPause.
			super.onResume();
			if(pIngame != null)
				pIngame.sensors.registerSensors();
			// Menu music restarts only on the splash screen during init, or on the main menu when
			// help or about is not showing.
			if(SoundPlayer.isSoundActive)
			{
				if(StateCommonData.gameState == Defines.STATES.STATE_INIT && LogoScreens.currentState == LogoScreens.STATE_SPLASH) 
				{
				
					SoundPlayer.play(this, R.raw.menu, true);
				}
				if(StateCommonData.gameState == Defines.STATES.STATE_MENU && CMenu.current_menu == Defines.MenuStates.MENU_STATE_MAIN) 
				{ 
					System.out.println("onResume: Defines.MenuStates.MENU_STATE_MAIN");
					if(!CMenu.isHelpOrAbout)
						SoundPlayer.play(this, R.raw.menu, true);
				}
			}
			// Resumes the in-game view when play was under way; pIngame must already exist in this
			// state.
			if(StateCommonData.gameState == Defines.STATES.STATE_INGAME) 
			{
				System.out.println("pIngame.resume");
				pIngame.resume(true);
			}
			
	}

	 @Override
	 public void onPause() {
	     Log.v("in the pause of the activity " , "");
	     // Sound is stopped in every state, so onResume is where menu music is restarted.
	     super.onPause();
	     SoundPlayer.stop(this);
	     if(pIngame != null)
	    	 pIngame.sensors.unregisterSensors();
	     
	     if(StateCommonData.gameState == Defines.STATES.STATE_INGAME) 
			{
				pIngame.resume(true);
			}
	     
	     	
	 }
	 

	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
		// The saved language is reapplied to the resources before the superclass handles the new
		// configuration.
		onchangeConfig();
		System.out.println("change congigure--------------------------");
	    super.onConfigurationChanged(newConfig);
	 }
	 
	 /**
	  * Does nothing when no language has been chosen; otherwise sets it as the default locale and
	  * pushes a configuration carrying only that locale to the resources.
	  */
	 public void onchangeConfig() {
		 if(LogoScreens.lang != null){
			 Locale locale = new Locale(LogoScreens.lang);
			 Locale.setDefault(locale);
			 Configuration config = new Configuration();
			 config.locale = locale;
			 getResources().updateConfiguration(config, null);
		 }
	 }
	
	
	public void setFullscreen()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);//for hide title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void setNoTitle()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	public static GameTemplateActivity getInstance(){
		return pGameTemplateActivity;
	}
	
	/**
	 * Routes each touch by game state: logo screens and menu use their static region lookups,
	 * in-game uses pIngame's, each turning the touch point into a key code and a pointer id. Paths
	 * that return early skip the gesture detector; all others fall through to it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int currentX ;
		int currentY ;
		int labelPointer  = 0;
		int keyCode  = 0;
		switch(StateCommonData.gameState)
		{
			// During loading, down and up are reported as unhandled without reaching the gesture
			// detector; other actions such as moves still fall through to it.
			case Defines.STATES.STATE_LOADING:
				System.out.println("onTouchEvent Defines.STATES.STATE_LOADING" );	 
				if(event.getAction()==MotionEvent.ACTION_UP){
					return false;
				}
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					return false;
				}
				
			break;
			case Defines.STATES.STATE_INIT:
				// Only finger-up acts during init; on the language and sound screens the hit
				// region is passed to key_Released.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(LogoScreens.currentState == LogoScreens.STATE_LANGAUGE_SELECTION) {
						currentX = (int) event.getX();
						currentY = (int) event.getY();
						keyCode = LogoScreens.pCRegion.getkeyCodeFromRegion(currentX, currentY);
						labelPointer = LogoScreens.pCRegion.getPointerIDFromRegion(currentX, currentY);
						pLogoScreens.key_Released(keyCode, labelPointer);
						return true;
					} else if(LogoScreens.currentState == LogoScreens.STATE_ACTIVATE_SOUND) {
						currentX = (int) event.getX();
						currentY = (int) event.getY();
						keyCode = LogoScreens.pCRegion.getkeyCodeFromRegion(currentX, currentY);
						labelPointer = LogoScreens.pCRegion.getPointerIDFromRegion(currentX, currentY);
						pLogoScreens.key_Released(keyCode, labelPointer);
						return true;
					}
					else if(LogoScreens.currentState == LogoScreens.STATE_SPLASH && event.getAction() == MotionEvent.ACTION_UP)
					{
						StateCommonData.gameState = Defines.STATES.STATE_MENU;
						CMenu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
						
						if(GameTemplateActivity.bShowGLULogo)
							LogoScreens.currentState = LogoScreens.STATE_GLULOGO;
						else
							LogoScreens.currentState = LogoScreens.STATE_JUMPLOGO;	
						
						pMenu.resume(false);
						setContentView(pMenu);
						return true;
					}
				}
			break;
			case Defines.STATES.STATE_MENU:
				
					 // Finger-down presses the hit label and remembers it in rectDrawIndex; it
					 // does not return, so the event also reaches the gesture detector.
					 if (event.getAction()==MotionEvent.ACTION_DOWN) {
						 currentX = (int) event.getX();
						 currentY = (int) event.getY();
						 keyCode = CMenu.pCRegion.getkeyCodeFromRegion(currentX, currentY);
						 labelPointer = CMenu.pCRegion.getPointerIDFromRegion(currentX, currentY);
						 pMenu.key_Press(keyCode, labelPointer);
						 // Key codes -1, 0 and 1 do not mark a label as pressed; e.g. keyCode 5
						 // sets isLabelPress, 0 leaves it unchanged.
						 if ((keyCode!=-1) && (keyCode!=0) && (keyCode!=1))
							 CMenu.menuStruct.isLabelPress = true;
						 
						 CMenu.rectDrawIndex = labelPointer;
					 }
					 // Finger-up releases, clears the pressed mark and returns true, so the
					 // gesture detector never sees menu releases.
					 if (event.getAction()==MotionEvent.ACTION_UP) {
						 currentX = (int) event.getX();
						 currentY = (int) event.getY();
						 keyCode = CMenu.pCRegion.getkeyCodeFromRegion(currentX, currentY);
						 labelPointer = CMenu.pCRegion.getPointerIDFromRegion(currentX, currentY);
						 pMenu.key_Released(keyCode, labelPointer);
						 CMenu.menuStruct.isLabelPress = false;
						 CMenu.rectDrawIndex = labelPointer;
						 Log.v("lebelpointer =====" , labelPointer + "");
						 Log.v("keyCode =====" , keyCode + "");
						 return true;
					}
					
			break;
			
			case Defines.STATES.STATE_INGAME:
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					 currentX = (int) event.getX();
					 currentY = (int) event.getY();
					 keyCode = pIngame.pCRegion.getkeyCodeFromRegion(currentX, currentY);
					 labelPointer = pIngame.pCRegion.getPointerIDFromRegion(currentX, currentY);
					 pIngame.key_Press(keyCode, labelPointer);
					 // Any key code except -2 marks a label as pressed.
					 if ((keyCode!=-2))
						 pIngame.ingameMenuStructure.isLabelPress = true;
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					 currentX = (int) event.getX();
					 currentY = (int) event.getY();
					 keyCode = pIngame.pCRegion.getkeyCodeFromRegion(currentX, currentY);
					 labelPointer = pIngame.pCRegion.getPointerIDFromRegion(currentX, currentY);
					 pIngame.key_Released(keyCode, labelPointer);
					 pIngame.ingameMenuStructure.isLabelPress = false;
					 Log.v("key code ::::::......" , " " + keyCode);
					 // When the region lookup yields -1, the raw event is also forwarded to
					 // pIngame.OnTouchEvent.
					 if(keyCode == -1){
						 pIngame.OnTouchEvent(event);
					 }
				 }
			break;
			
		
		}
		return this.gestureScanner.onTouchEvent(event);
	}
	private GestureDetector gestureScanner; 
	@Override
	public void onClick(View v) {
		Log.v("viwe id " , v.getId() + "");
		 switch (v.getId()) {
		case Defines.ONCLICKID.INSTRUCTION_BACK_BUTTON:
			pMenu.SetupStates(CMenu.current_menu,false);
			pMenu.requestFocusFromTouch();
			pMenu.requestFocus();
			setContentView(pMenu);	
		 	break;
		case Defines.ONCLICKID.ABOUT_BACK_BUTTON:
			pMenu.SetupStates(CMenu.current_menu,false);
			pMenu.requestFocusFromTouch();
			pMenu.requestFocus();
			setContentView(pMenu);	
		 	break;
		case Defines.ONCLICKID.INGAME_INSTRUCTION_BACK_BUTTON:
			pIngame.SetupIngameMenu(StateCommonData.ingameState,false);
			pIngame.requestFocusFromTouch();
			pIngame.requestFocus();
			setContentView(pIngame);	
			break;
		case Defines.ONCLICKID.ENTER_YOUR_NAME_SUBMIT_BUTTON:
			pMenu.SetupStates(Defines.MenuStates.MENU_STATE_MAIN,false);
			pMenu.requestFocusFromTouch();
			pMenu.requestFocus();
			setContentView(pMenu);	
		 	break;
		case Defines.ONCLICKID.ENTER_YOUR_NAME_BACK_BUTTON:
			pMenu.SetupStates(CMenu.current_menu,false);
			pMenu.requestFocusFromTouch();
			pMenu.requestFocus();
			setContentView(pMenu);	
			break;
		
		case Defines.ONCLICKID.SCORE_BACK_BUTTON:
			pMenu.SetupStates(Defines.MenuStates.MENU_STATE_SCORES,false);
			pMenu.requestFocusFromTouch();
			pMenu.requestFocus();
			setContentView(pMenu);	
			break;
		 }
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		System.out.println("in onFling   " + scrollDistanceX + " " + scrollDistanceY);
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		System.out.println("in onLongPress   ");
		
	}
	/**
	 * Clears all four direction flags; onScroll calls it before setting new ones.
	 */
	public static void resetScrollDirections()
	{
		isLeftScrolled =false;
		isRightScrolled =false;
		isUpScrolled =false;
		isDownScrolled =false;
	}
	/**
	 * Skipped during loading and init. Direction compares the gesture start e1 with the current
	 * event e2: e1.x 300 and e2.x 200 give 100 > 0, so left; equal coordinates count as right or
	 * down. Afterwards pIngame.key_Press(0, 0) is sent in every later state, including the menu,
	 * so pIngame must exist.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		int labelPointer  = 0;
		int keyCode  = 0;
		if(StateCommonData.gameState == Defines.STATES.STATE_LOADING || StateCommonData.gameState == Defines.STATES.STATE_INIT)
		{
			System.out.println("StateCommonData.gameState == Defines.STATES.STATE_LOADING)StateCommonData.gameState == Defines.STATES.STATE_LOADING)");
		}
		else
		{
			// distanceX and distanceY are the change since the previous onScroll, so these hold
			// the size of the last step, not the total travel.
			scrollDistanceX = Math.abs(distanceX);
			scrollDistanceY = Math.abs(distanceY);
			
			resetScrollDirections();
			if(e1.getX() - e2.getX() > 0)
			{
				isLeftScrolled =true;;
				isRightScrolled =false;;
			}
			else{
				isLeftScrolled =false;;
				isRightScrolled =true;;
			}
			
			if(e1.getY() - e2.getY() > 0)
			{
				isUpScrolled =true;;
				isDownScrolled =false;;
			}
			else{
				isUpScrolled =false;;
				isDownScrolled =true;;
			}
			pIngame.key_Press(keyCode, labelPointer);
		}
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		System.out.println("in onShowPress   ");
		
	}


	/**
	 * Returning false without calling super keeps the search key from opening search.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return false;		
	}
	
	
	/**
	 * Reads the path relative to the assets folder; returns null when the file cannot be opened,
	 * and BitmapFactory also returns null for data it cannot decode.
	 */
	public Bitmap loadBitmapFromImageFolder(final String path)
	{
		Bitmap pBitmap = null;	
		try {
		InputStream is = this.getAssets().open(path);
		pBitmap = BitmapFactory.decodeStream(is);
		is.close();
		} catch (final IOException e) {	
		e.printStackTrace();
		
		System.out.println("Exception in the loading of the splash image "+ e + "  path : " + path);
		}
		return pBitmap;	
	}
	
	
	/**
	 * Kept so onDestroy can cancel a load still in progress.
	 */
	MyAsyncTask pMyAsyncTask;
	/**
	 * When true at the end of the background wait, onPostExecute also reloads resources and
	 * resumes the screens, then clears it.
	 */
	public boolean bCommingFromStartGame ;

	/**
	 * Reuses the loading view when present, with init swapping in a new spinner, and shows it; the
	 * screens are then built either at once or after the background task.
	 */
	public void loadData(){
		System.out.println("in the load datt");
		
		if(pLoadingbarview == null) {
			System.out.println("in the load datt1");
			pLoadingbarview = new Loadingbarview(this);
		}
		else{
			System.out.println("in the load datt2");
			pLoadingbarview.init();
		}
		
		pLoadingbarview.setVisibility(View.VISIBLE);
		pLoadingbarview.requestFocus();
		pLoadingbarview.requestFocusFromTouch();
		System.out.println("in the load datt3");
		setContentView(pLoadingbarview);
		System.out.println("in the load datt4");

		if(bDontUseSecondThread)
		{
			System.out.println("in the main thread");
			
			bDontUseSecondThread = false;
			// Synchronous path: loadController then loadResource, so the logo screens are shown
			// straight away from the calling thread.
			loadController();
			loadResource(pGameTemplateActivity);
		}
		else{
		// An AsyncTask can execute only once, so a new one is made for each load.
		pMyAsyncTask = new MyAsyncTask(this);
		pMyAsyncTask.execute("");		
		System.out.println("in the load datt5");
		}
	}


	//***************************************
	// read the app info and show the logo screens
	//***************************************
	public void loadResource(GameTemplateActivity gameActivity)
	{
		// Refreshes the version and name as onCreate does, then shows pLogoScreens, which
		// loadController must already have created.
		PackageManager packageManager = this.getPackageManager();
		
		
		// Retrieve the app version 
		try {
			
			PackageInfo pi = packageManager.getPackageInfo("com.nornelor.fingerbowling2", 0);
			appVersion = pi.versionName;
			appName = this.getString(R.string.app_name);
		}
		catch (Exception e) {
			Toast.makeText(this, "unable to get app info!", Toast.LENGTH_SHORT).show();
		}
		
		setContentView(pLogoScreens);

	}
	
	//*******************************
	// Initialization of the objects the declared objects when it called 
	//********************************
	public void loadController() {

		// The init state is set first so onTouchEvent routes touches to the logo screens. Each
		// call creates fresh logo, in-game and menu objects, replacing any earlier ones.
		StateCommonData.gameState = Defines.STATES.STATE_INIT;
		pLogoScreens = new LogoScreens(this,pCommonData);
		pIngame = new CIngame(this,pCommonData);
		pMenu = new CMenu(this,pCommonData);
		if(GameTemplateActivity.bShowGLULogo)
			LogoScreens.currentState = LogoScreens.STATE_GLULOGO;
		else
			LogoScreens.currentState = LogoScreens.STATE_JUMPLOGO;
		setContentView(pLogoScreens);
	}
	
	//**********
	// initialization of the other objects
	//***************
	public void initData(){
		// Resumes each screen with false; all three must already exist from loadController.
		pLogoScreens.resume(false);
		pIngame.resume(false);
		pMenu.resume(false);
	
	}
	
	
	/**
	 * Only delays: the background step sleeps, and all screen building happens on the UI thread in
	 * onPostExecute.
	 */
	private class MyAsyncTask extends AsyncTask<String,Integer,Boolean> { 
		GameTemplateActivity pGameActivity;
		public MyAsyncTask(GameTemplateActivity pmainActivity)
		{
			pGameActivity=pmainActivity;
		
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			System.out.println("in the background processing");
			
			try {
				// Holds the spinner on screen for 4.5 seconds; an interrupted sleep is ignored and
				// the task still reports true.
				Thread.sleep(4500);
			} catch (Exception e) {}
			
			System.out.println("after the release controller");
			System.out.println("after the load resourcers");

			return true; 
		} 
		
		// This is called each time you call publishProgress() 
		@Override
		protected void onProgressUpdate(Integer... progress) { 
			System.out.println("in the update of the progress ");
		} 
		
		// This is called when doInBackground() is finished 
		@Override
		protected void onPostExecute(Boolean b) {	
			System.out.println("in the post ");
			// onPostExecute runs on the UI thread, which is why loadController may call
			// setContentView here.
			loadController();
			// Resources are reloaded only when the load was started from the game, here on the UI
			// thread once the controller is rebuilt.
			if(bCommingFromStartGame){
				bCommingFromStartGame = false;
				try {
					loadResource(pGameActivity);
					initData();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Exception in the parsing of the data " + e);
				}	
			}
		} 
	}



}
