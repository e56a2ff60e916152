/*
 * Runs the startup sequence as a custom View that steps through a state machine: a first logo
 * (shown only when the activity's logo flag is set), a second logo, a language chooser, a sound
 * on/off prompt and a splash screen. A RefreshHandler posts delayed messages. Each message calls
 * update(), which advances timers and changes state, and then invalidate(), which makes onDraw
 * render the current state. Each state change runs suspend(false) to drop bitmap references, sets
 * currentState, and then calls resume(false) to load the bitmaps or touch regions the new state
 * needs. currentState, pCRegion and lang are static, so they are shared by every instance.
 */
package com.nornelor.fingerbowling2.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.display.JImage;

import java.util.Locale;

public class LogoScreens extends View
{
	// ===========================================================
	// Final Fields
	// ===========================================================
	public static final int STATE_GLULOGO = 0;
	public static final int STATE_JUMPLOGO = 1;
	public static final int STATE_LANGAUGE_SELECTION = 2;
	public static final int STATE_ACTIVATE_SOUND = 3;
	public static final int STATE_SPLASH = 4;

	// ===========================================================
	// Fields
	// ===========================================================
	public static byte currentState;
	/**
	 * Each bitmap is loaded by resume for the state that draws it. suspend(false) and
	 * releaseResource set these references back to null.
	 */
	public Bitmap gluBitmap;
	public Bitmap JumpBitmap;
	public Bitmap BgBitmap;
	public Bitmap buttonBitmap;
	public Bitmap imgSplash;
	public Bitmap imgSplash_2;
	public Bitmap splash_rect;

	/**
	 * Static flag that gates update(). When it is false, update does nothing and does not
	 * reschedule itself, so the refresh loop stops.
	 */
	public static boolean isRunning = true;

	Paint pPaint = new Paint();

	// Time Counter
	int tMsec;
	/**
	 * Time each logo is shown, in milliseconds, counted in tMsec from the timer's per-tick deltas.
	 */
	int TIME_TO_DISPLAY_LOGO = 3200;

	public MenuStructure menuStruct;

	private Context pContext;
	/**
	 * Touch regions, which resume rebuilds each time a state that accepts taps is entered.
	 */
	public static CRegion pCRegion;
	public Bitmap imgCopyright;
	public Bitmap imgAsteroid;
	JImage imgBG;


	StateCommonData pCommonData;
	
	
	/**
	 * Current Language
	 */
	public int iCurLanguage;
	/**
	 * Language indices in the same order as the labels on the language screen, so a tapped label
	 * index maps straight to one of these in key_Released.
	 */
	final int EN = 0;
	final int FR = 1;
	final int IT = 2;
	final int GR = 3;
	final int SP = 4;
	final int PTBR = 5;

	/**
	 * Language code chosen on the language screen and used to build the Locale applied to the
	 * app's resources.
	 */
	public static String lang = null;
	
	String[] language;
	int languageXpos[];
	int languageYpos[];
	
	// ===========================================================
	// Constructors
	// ===========================================================
	public LogoScreens(Context context, StateCommonData pCommonData) {
		super(context);
		pContext = context;
		this.pCommonData = pCommonData;
		isRunning = true;
		tMsec = 0;

		// Picks the starting state. Without the flag the sequence begins at the second logo.
		if (GameTemplateActivity.bShowGLULogo) {
			currentState = STATE_GLULOGO;
		} else {
			currentState = STATE_JUMPLOGO;
		}

		pCRegion = new CRegion(MenuStructure.MAX_LABELS_ON_SCREEN);
		
		// Loads the bitmap for the starting state before the first frame. The handler tick then
		// starts the update/draw loop 20 ms later.
		this.resume(false);
		mRedrawHandler.sleep(20);
		
		// Set after resume. Neither starting state reads it, but the language, sound and splash
		// states stretch or fill into this full-screen rectangle.
		StateCommonData.screenRect = new Rect();
		StateCommonData.screenRect.set(0, 0, pCommonData.screenWidth, pCommonData.screenHeight);
	}

	public void suspend(boolean bTAPI)
	{
		// When bTAPI is true nothing is dropped. Otherwise only the references are cleared;
		// gluBitmap, buttonBitmap and splash_rect are left as they are.
		if (!bTAPI)
		{
			if (JumpBitmap != null)
			{
				JumpBitmap = null;
			}
			if (BgBitmap != null)
			{
				BgBitmap = null;
			}

			if (this.imgAsteroid != null)
			{
				this.imgAsteroid = null;	
			}
			
			
			if (imgSplash != null) 
			{
				imgSplash = null;
			}
			
			if (imgSplash_2 != null) 
			{
				imgSplash_2 = null;
			}
			
			if (imgCopyright != null) 
			{
				imgCopyright = null;
			}
				
		}
	}

	public void resume(boolean bTAPI) {
		try {
			
			// Resets the timer so that the first delta in the new state does not include the time
			// spent loading resources.
			GameTemplateActivity.pTimer.reset();
			if (!bTAPI) {
				switch (currentState) {
				case STATE_GLULOGO: {
					BitmapDrawable gluDrawable = (BitmapDrawable)pContext.getResources().
							getDrawable(R.drawable.glulogo);
					gluBitmap = gluDrawable.getBitmap();
				}
					break;
				case STATE_JUMPLOGO: {
					BitmapDrawable jumpDrawable = (BitmapDrawable)pContext.getResources().
							getDrawable(R.drawable.jumplogo);
					JumpBitmap = jumpDrawable.getBitmap();
				}
					break;
				// Builds two soft-key regions along the bottom edge, left then right, each
				// softkeyWidth by softkeyHeight. These sizes are static values that onDraw
				// computes during the logo states. key_Released treats keycode 0 as yes and 1 as
				// no.
				case STATE_ACTIVATE_SOUND:
					pCRegion.keyRegionCount = 2;
					pCRegion.removeAllKeyRegion();
					pCRegion.regionId = 0;
					pCRegion.setKeyRegion(pCRegion.regionId, 0, pCommonData.screenHeight - pCommonData.softkeyHeight, pCommonData.softkeyWidth, pCommonData.softkeyHeight, 0);
					pCRegion.regionId++;
					pCRegion.setKeyRegion(pCRegion.regionId, pCommonData.screenWidth - pCommonData.softkeyWidth, pCommonData.screenHeight - pCommonData.softkeyHeight, pCommonData.softkeyWidth, pCommonData.softkeyHeight, 1);
					pCRegion.regionId++;
					break;
				case STATE_SPLASH:
				{
					BitmapDrawable splashDrawable = null;
					// Only French and Spanish have their own splash image. Every other language
					// uses the default one.
					if( iCurLanguage == FR )
					{
						splashDrawable = (BitmapDrawable)pContext.getResources().
								getDrawable(R.drawable.gamesplash_fr);
					}
					else if( iCurLanguage == SP )
					{
						splashDrawable = (BitmapDrawable)pContext.getResources().
								getDrawable(R.drawable.gamesplash_es);
					}
					else 
					{
						splashDrawable = (BitmapDrawable)pContext.getResources().
								getDrawable(R.drawable.gamesplash);
					}
					imgSplash = splashDrawable.getBitmap();
					
					BitmapDrawable blackRectDrawable = (BitmapDrawable)pContext.getResources().
							getDrawable(R.drawable.blackrect);
					splash_rect = blackRectDrawable.getBitmap();
					
					BitmapDrawable copyRightDrawable = (BitmapDrawable)pContext.getResources().
							getDrawable(R.drawable.copyrightstrip);
					imgCopyright = copyRightDrawable.getBitmap();
					
					GameTemplateActivity.pTimer.reset();
					break;
				}
				case STATE_LANGAUGE_SELECTION: {
					BitmapDrawable splashDrawable = (BitmapDrawable)pContext.getResources().
							getDrawable(R.drawable.splash_bg);
					imgSplash = splashDrawable.getBitmap();
					// The menu structure is built once and reused if this state is entered again.
					if (menuStruct == null) {
						menuStruct = new MenuStructure(pContext, pCommonData);
						menuStruct.setMenuStructure(20, 27);
					}
					
					int T_Label_ids[] = {
							R.string.T_ENGLISH,
							R.string.T_FRANCH,
							R.string.T_ITALI,
							R.string.T_GERMAN,
							R.string.T_SPANISH,
							R.string.T_PROTUGUES
					};
					int No_OF_Labels= T_Label_ids.length;
					int Next_Menu[] = {
							-2, -2, -2, -2, 13,
							4
							};

					// NO of label to be displayed on screen.
					menuStruct.setActiveAreaLogoScreen (No_OF_Labels);
					menuStruct.set_menu_and_labels (currentState, T_Label_ids, Next_Menu, 
												-2, -2,	
												 No_OF_Labels, -2, 
												-2, -2, -2);															

			
					menuStruct.set_label_x_y( currentState, T_Label_ids, No_OF_Labels );					
					
					pCRegion.removeAllKeyRegion();
					// One touch region per label, placed at the label's on-screen y. Region i
					// therefore lines up with label i, which is the index key_Released receives as
					// labelPointer.
					for(int i = 0; i < No_OF_Labels; i++) {
	
						pCRegion.setKeyRegion(i, MenuStructure.menuLabelOffset, menuStruct.labelsOnScreenPos[i].y, CMenu.LabelWidth, CMenu.LabelHeight, 0);
					}
					pCRegion.regionId = No_OF_Labels;
					
					break;
				}
				}
			}
		} catch (Exception e) {
			System.err.println();
		}
	}

	public void update() {
		if (isRunning) {
			switch (currentState) {
			case STATE_GLULOGO: {
				GameTemplateActivity.pTimer.update();
				// A delta over 1000 ms adds nothing, so a long stall does not skip the logo. At
				// about 50 ms per tick, roughly 64 ticks reach 3200.
				if (GameTemplateActivity.pTimer.getDtMSeconds()>1000) {
					tMsec += 0;
				} else {
					tMsec += GameTemplateActivity.pTimer.getDtMSeconds();
				}
				if (tMsec >= TIME_TO_DISPLAY_LOGO) {
					tMsec = 0;
					currentState = STATE_JUMPLOGO;
					suspend(false);
					resume(false);
				}
				break;
			}
			case STATE_JUMPLOGO: {	
				GameTemplateActivity.pTimer.update();
				if (GameTemplateActivity.pTimer.getDtMSeconds()>1000) {
					tMsec += 0;
				} else {
					tMsec += GameTemplateActivity.pTimer.getDtMSeconds();
				}
				if (tMsec >= TIME_TO_DISPLAY_LOGO) {
					tMsec = 0;
					currentState = STATE_LANGAUGE_SELECTION;
					suspend(false);
					resume(false);
				}
				break;
			}
			// This state has no timed exit. Each tick rebuilds its two regions, and only a key
			// release in key_Released moves it on.
			case STATE_ACTIVATE_SOUND:
				suspend(false);
				resume(false);
				break;
			// No state change happens here. tMsec only accumulates while the splash is shown.
			case STATE_SPLASH:
				GameTemplateActivity.pTimer.update();
				if (GameTemplateActivity.pTimer.getDtMSeconds()>1000) {
					tMsec += 0;
				} else {
					tMsec += GameTemplateActivity.pTimer.getDtMSeconds();
				}
				break;
			}
			// Queues the next tick. sleep first removes any pending message, so only one tick is
			// ever queued.
			mRedrawHandler.sleep(50);
		}
	}
	
	/**
	 * Seconds elapsed in the splash prompt's blink cycle. It is advanced and reset in onDraw.
	 */
	float blinkCntr;
	float asteroidPosX,asteroidPosY;
	
	@Override
	protected void onDraw(Canvas pCanvas) {
		switch (currentState) {
		case STATE_GLULOGO: {
			int iLineGap = 10;
			pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
			String input = pContext.getResources().getString(R.string.T_SETTINGS);
			// Soft-key size is derived from the width of the settings label at the big font plus a
			// 10 px gap, then rounded. For example, 80.3 + 10 + 0.5 gives 90.
			StateCommonData.softkeyWidth = (int)(pPaint.measureText(input) + iLineGap + 0.5f);
			StateCommonData.softkeyHeight = StateCommonData.FONT_HEIGHT_BIG + iLineGap;

			pPaint.setColor(Color.BLACK);
			pCanvas.drawRect(0, 0, pCanvas.getWidth(), pCanvas.getHeight(), pPaint);
			// Black fill first, then the bitmap centred by halving the leftover width and height.
			pCanvas.drawBitmap(
					gluBitmap,
					(pCanvas.getWidth() - gluBitmap.getWidth()) / 2,
					(pCanvas.getHeight() - gluBitmap.getHeight()) / 2,
					pPaint);
			break;
		}
		case STATE_JUMPLOGO: {
			int iLineGap = 10;
			pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
			String input = pContext.getResources().getString(R.string.T_SETTINGS);
			StateCommonData.softkeyWidth = (int)(pPaint.measureText(input) + iLineGap + 0.5f);
			StateCommonData.softkeyHeight = StateCommonData.FONT_HEIGHT_BIG + iLineGap;

			pPaint.setColor(Color.BLACK);
			pCanvas.drawRect(0, 0, pCanvas.getWidth(), pCanvas.getHeight(), pPaint);
			pCanvas.drawBitmap(
					JumpBitmap,
					(pCanvas.getWidth() - JumpBitmap.getWidth()) / 2,
					(pCanvas.getHeight() - JumpBitmap.getHeight()) / 2,
					pPaint);
			break;
		}
		case STATE_LANGAUGE_SELECTION:
		{
			pPaint.setAntiAlias(true);
			// A null source rectangle draws the whole bitmap, stretched to fill screenRect.
			pCanvas.drawBitmap(imgSplash, null, StateCommonData.screenRect, pPaint);
			
			this.menuStruct.languagedisplay( pCanvas, currentState, pPaint );
			break;
		}
		case STATE_ACTIVATE_SOUND: {
			// activate sound?
			pPaint.setColor(Color.BLACK);
			pPaint.setStyle(Style.FILL);
			pCanvas.drawRect(StateCommonData.screenRect, pPaint);
			pPaint.setColor(Color.WHITE);
			pPaint.setTextAlign(Align.CENTER);

			pPaint.setTypeface(StateCommonData.externalFont);
			pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
			String text;
			text = (String) pContext.getResources().getText(R.string.T_ACTIVATE_SOUND);

			// The text is centred horizontally, and its baseline sits just below the vertical
			// middle, by half the small font height.
			pCanvas.drawText(text, StateCommonData.screenWidth >> 1, (StateCommonData.screenHeight + StateCommonData.FONT_HEIGHT_SMALL) >> 1, pPaint);

			pCommonData.drawButtons(R.string.T_YES, R.string.T_NO, pCanvas, false, pPaint);

			// Outlines each key region in yellow, but only when showRegion is set.
			if (pCRegion != null && pCRegion.keyRegions != null)
			{
				if(StateCommonData.showRegion) 
				{
					for(int i = 0; i < pCRegion.keyRegions.length; i++) {

						pPaint.setStyle(Paint.Style.STROKE);
						if (pCRegion.keyRegions[i] != null) 
						{
							pPaint.setColor(Color.YELLOW);
							pCanvas.drawRect(
									pCRegion.keyRegions[i].rect.x, 
									pCRegion.keyRegions[i].rect.y, 
									pCRegion.keyRegions[i].rect.x+pCRegion.keyRegions[i].rect.w, 
									pCRegion.keyRegions[i].rect.y+pCRegion.keyRegions[i].rect.h, 
									pPaint);
						}
					}
				}
			}
			break;
		}
		case STATE_SPLASH: {
			pPaint.setAntiAlias(true);
			pCanvas.drawBitmap(imgSplash, null, StateCommonData.screenRect, pPaint);
			
			pCanvas.drawBitmap(imgCopyright, 0f, pCanvas.getHeight()-12f, pPaint);
			
			// Uses the delta from the timer update that update() made earlier in this tick, since
			// onDraw never updates the timer itself. At 0.05 s per frame, the prompt stays hidden
			// for about 20 frames and then shows for about 20.
			blinkCntr += GameTemplateActivity.pTimer.getDtSeconds();

			// the tap prompt is shown during the second half of each two-second blink cycle
			if( blinkCntr >= 1f && blinkCntr <= 2f )
			{
				
				int iLineGap = 40;
				String text;
				text = (String) pContext.getResources().getText(R.string.T_TAP_TO_CONTINUE);
				
				pPaint.setColor(0xFF9D0A56);
				pPaint.setTextAlign(Align.CENTER);

				pPaint.setTypeface(StateCommonData.externalFont);
				pPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL + 5);
				
				pCanvas.drawBitmap(this.imgCopyright, 0f, pCanvas.getHeight()-12f, pPaint);
				pCanvas.drawText(text, pCanvas.getWidth() >> 1, StateCommonData.screenHeight - iLineGap, pPaint);
				
			}
			else if( blinkCntr > 2f )
				blinkCntr = 0f;

			break;
		}
		}
	}

	/**
	 * labelPointer is the tapped label on the language screen, with -1 meaning none. keycode is
	 * the tapped soft key on the sound prompt. Taps in any other state are ignored.
	 */
	public void key_Released(int keycode, int labelPointer) {
		System.out.println("key_Releasedkey_Releasedkey_Releasedkey_Released");
		if(currentState == STATE_LANGAUGE_SELECTION)
		{
			if( labelPointer != -1 )
			{
					switch(labelPointer)
					{
						// The cases follow the order of T_Label_ids in resume. Any other index
						// falls back to English.
						case 0:
							lang = "en"; 
							iCurLanguage = EN;
							break;
						case 1:
							lang = "fr";	
							iCurLanguage = FR;
							break;
						case 2:
							lang = "it";	
							iCurLanguage = IT;
							break;
						case 3:
							lang = "de";	
							iCurLanguage = GR;
							break;
						case 4:
							lang = "es";	
							iCurLanguage = SP;
							break;
						case 5:
							lang = "pt";	
							iCurLanguage = PTBR;
							break;
						default:
							lang = "en"; 
							iCurLanguage = EN;
							break;
					}
					
					this.menuStruct.menus[currentState].menu_label_pointer = labelPointer;
					// Sets the default Locale and updates the resources' configuration, so the
					// later getText calls in this view return strings in the chosen language,
					// starting with the sound prompt.
					Locale locale = new Locale(lang);
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getContext().getResources()
							.updateConfiguration(config, null);
					// Bitmaps are dropped before the state changes. The following resume then
					// builds the two soft-key regions for the sound prompt.
					suspend(false);
					currentState = STATE_ACTIVATE_SOUND;
					resume(false);
			}
		}
		else if(currentState == STATE_ACTIVATE_SOUND)
		{
			switch(keycode) {
				// Yes: turns sound on, starts the menu track and stores the sound-on label id for
				// later menus.
				case 0:
					SoundPlayer.isSoundActive = true;
					SoundPlayer.play(pContext, R.raw.menu, true);
					StateCommonData.T_SOUND_TEXT_ID= R.string.T_SOUND_ON;
					suspend(false);
					currentState = STATE_SPLASH;
					resume(false);
					break;
				case 1:
					// No: turns sound off, stops playback and stores the sound-off label id.
					SoundPlayer.isSoundActive = false;
					if (!SoundPlayer.isSoundActive) {
						SoundPlayer.stop(pContext);
						 StateCommonData.T_SOUND_TEXT_ID=R.string.T_SOUND_OFF;
					}
									
					suspend(false);
					currentState = STATE_SPLASH;
					resume(false);
					break;					
			}
		}
	}

	/**
	 * Clears the same references suspend(false) clears, apart from imgSplash_2, and also clears
	 * buttonBitmap.
	 */
	public void releaseResource() {
		if (JumpBitmap != null) {
			JumpBitmap = null;
		}
		if (BgBitmap != null) {
			BgBitmap = null;
		}
		if (buttonBitmap != null) {
			buttonBitmap = null;
		}
		if (imgSplash != null) {
			imgSplash = null;
		}
		if (imgCopyright != null) {
			imgCopyright = null;
		}
		if (imgAsteroid != null) {
			imgAsteroid = null;
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	class RefreshHandler extends Handler {
		/**
		 * Each message runs one update() and then an invalidate(), which schedules onDraw. Because
		 * update() queues the next message, the loop keeps going until isRunning is false.
		 */
		@Override
		public void handleMessage(Message msg) {
			LogoScreens.this.update();
			LogoScreens.this.invalidate();
		}

		/**
		 * Removes any pending message with code 0 before sending a new one, so repeated calls
		 * never stack up ticks.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};
	
	/**
	 * A field initializer runs before the constructor body, so the handler already exists when the
	 * constructor calls sleep(20).
	 */
	private RefreshHandler mRedrawHandler = new RefreshHandler();
}
