/*
 * Runs the in-game part of a ten-pin bowling game as an Android View, driven by a numbered state
 * machine whose current state is kept in the static StateCommonData.ingameState. The constructor
 * gives one shared GameData to the drawing, ball, pin, power-up and effect objects, loads the
 * challenge table and starts RefreshHandler, which calls update and then invalidate; onDraw then
 * runs updateGame and paintIngame, or drawPauseMenu in state 22. resume(false) reads saved
 * progress for the chosen mode and enters its first state. From there SetupIngameMenu prepares
 * each state and often chains to the next, while animation thresholds in paintIngame and input in
 * key_Press and key_Released move play along. Each throw ends in calculateScore and
 * updateScoreBoard, which keep frame and bonus totals, and setDataInPref writes progress back
 * through the shared preferences.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.Localisation.DrawGText;
import com.nornelor.fingerbowling2.Localisation.TextComponent;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CAnimation;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.components.CSensors;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.display.JDisplay;
import com.nornelor.fingerbowling2.display.JImage;
import com.nornelor.fingerbowling2.display.JInputStream;
import com.nornelor.fingerbowling2.engine.JVector3f;
import com.nornelor.fingerbowling2.menu.CMenu;
import com.nornelor.fingerbowling2.menu.MenuStructure;

import java.util.ArrayList;
import java.util.Random;

/**
 * View for the in-game screens. SetupIngameMenu records the new state, prepares its text, key
 * regions and game data, and may move on to a following state by calling itself.
 *
 * updateKeyRegion maps each ingame state to touch regions in pCRegion, and activatePauseMenu builds
 * the pause menu item list.
 *
 * The static ingameState selects what is updated and drawn, and state 22 is the pause menu. Key
 * releases go through the same state machine and the pause and quit popups. The static flags are
 * shared by every instance.
 */
public class CIngame extends View {
   
	public static final boolean isCheatEnabled = false;
	
    CNameInputScreen nameInputScreen;
	/**
	 * One GameData instance is handed to drawing, ball, pins, powerUp and sfx in the constructor,
	 * so the ball position, pin flags, scoreboard and challenge data written by one of them are
	 * read by the others.
	 */
	GameData gameData;
	C3DDrawing drawing;
	
	public int numpadX; 
	public int numpadY;
	
	/**
	 * Together with prevBGId, holds the last background index from generateRandomBg so the next
	 * call can avoid repeating it; both are static, so this memory is shared by every instance.
	 */
	public static int currBGId;
	public static int prevBGId;
	
	CBall ball;
	CPins pins;
	CPowerUp powerUp;
	CSfx sfx;

	DrawGText hudTextRect;
	Rectangle	textFrameRect;
	JVector3f 	camZoomPos;

	/**
	 * Set by SetupIngameMenu state 6 and cleared in state 2 and in resume(false). While true,
	 * draw3D tests coin pickups in story mode, and state 12 skips the strike, spare and miss
	 * popups and goes to the bonus scoring in state 15.
	 */
	boolean bBonusLevelActive;
	
	DrawGText textRect;
	DrawGText textMatterRect;
	
	public CSensors sensors;
	
	public Bitmap BgBitmap;
	/**
	 * Static bitmap loaded by resume(false) from the splash background resource; separate from the
	 * instance field BgBitmap above, which suspend(false) drops.
	 */
	public static Bitmap bgBitmap;
	
    public Paint pPaint = new Paint();  
    public CAnimation pAnimation;
    private Animation anim;
    /**
     * Seconds since the previous tick, read from the shared timer by update and paintIngame. While
     * the pause menu is active neither of them refreshes it, so gameplay code keeps seeing the
     * last value.
     */
    public float dtSec = 0.0f;  

	/**
	 * State to return to when the pause menu closes; a byte holds it because the state numbers
	 * used stay below 27. Set by update and by each key_Released branch that opens the pause menu.
	 */
	byte previouStateBeforePauseMenu;
	String pStr;
	public static int			ingameMenuLabelPointer;
	/**
	 * Touch regions for the current state, rebuilt by updateKeyRegion and by the popup states of
	 * SetupIngameMenu. The last argument of each setKeyRegion call uses the same numbers that
	 * key_Press and key_Released switch on: 0 at the bottom left, 1 at the bottom right, 2 to 5
	 * for arrows and OK, 8 to 16 for the numpad.
	 */
	public CRegion				pCRegion;
	/**
	 * Pause label size set in the constructor: screen width less 75, and big font height plus 15.
	 * Example: a 480 px wide screen with a 30 px font gives labels 405 by 45.
	 */
	public static int	LabelWidth	;
	public static int	LabelHeight	;

	/**
	 * Extra points from the bonus level. They are added to prevTotalScore in state 15 and shown
	 * next to levelScore in state 16, and they are cleared when a level or the challenge list
	 * starts.
	 */
	int bonusScore;
	/**
	 * Score of the finished story game, copied from the scoreboard in state 15 before the
	 * scoreboard is reset.
	 */
	int levelScore;
	/**
	 * Challenges cleared in a row. State 15 grants hall-of-fame bits at exactly 3, 6 and 9 and
	 * resets the count to 0 on a failed challenge.
	 */
	int challengesInRowCnt;
	/**
	 * Negative power-up rolled in state 7 setup, where 0 means none and the warning screen is
	 * skipped. paintIngame applies it once, when the warning animation reaches frame 7.
	 */
	int npType;
	/**
	 * Coins collected on the last throw: the coins in the layout minus those still active.
	 * Computed in state 15 and reused by the challenge score in state 16 and in key_Released.
	 */
	int nCoinsPicked;
	/**
	 * Read by activatePauseMenu, which lists the restart entries only when this is between 3 and
	 * 16.
	 */
	int state;
	public int playerDirection;
	/**
	 * Held-direction flags. key_Press state 2 sets moveLeft and moveRight, key_Released clears
	 * them, and updateGame state 21 moves playerRect while they are set.
	 */
	boolean moveLeft, moveRight, moveUp, moveDown;
	Rectangle playerRect;
	public Struct_Character struct_Player;
	private Object pCommonData;

	/**
	 * Menu id most recently passed to SetupIngameMenu; it is static and shared across instances.
	 * The back key restores the saved state only when this is not 0.
	 */
	public static int			currentIngameMenu;
	int	prevIngameMenu;
	/**
	 * Popup slide position for state 12. It is reset to POP_UP_START_POS on entry and grows by
	 * POP_UP_SPEED per second; once it passes POP_UP_END_POS, the face frame is pushed on each
	 * frame until the state moves on.
	 */
	float				framePopUp;
	/**
	 * Set true when the Fido intro hands over to the target map, and cleared by any accepted key
	 * in state 2.
	 */
	boolean				stateTargetArrow	= false;
	public MenuStructure		ingameMenuStructure;		
	JImage menuTitleImage;
	
	String popUpText;
	int					popUpFace;
	/**
	 * True while the pause menu shows the quit question instead of its items. While it is set,
	 * key_Released sends the soft keys to the quit branch, and the back key only clears it.
	 */
	public static boolean quitConfirmation = false;
	/**
	 * True while the restart question is drawn over the challenge list (state 4) or the completion
	 * screen (state 18). The left key then restarts, and the right key toggles the question.
	 */
	public static boolean				restartConfirm	= false;

	/**
	 * Label string ids for the left and right soft keys, with -2 meaning no label. paintIngame
	 * resets both at the start of each frame and the state branch chooses them; key_Released state
	 * 4 also reads rightButtonTXTID and ignores the right key while it is -2.
	 */
	public static int	leftButtonTXTID		= -2;
	public static int	rightButtonTXTID	= -2;

	/**
	 * Text drawn along the circle by drawAnimatedText.
	 */
	private static final String QUOTE = "Nobody uses Java anymore. It's this big heavyweight ball and chain.";
	/**
	 * Set back to true at the start of each paintIngame call.
	 */
	public static boolean renderAlleyColorAlpha=true;
	/**
	 * Creates the rotating animation for this view
	 */
	private void createAnim(Canvas canvas)
	{
		// rotates the view around the screen centre, back and forth
		anim = new RotateAnimation(0, 360,StateCommonData.screenWidth/2, StateCommonData.screenHeight/2);
		// REVERSE with INFINITE repeats makes each 10-second pass run the other way, 0 to 360
		// degrees and then 360 back to 0, eased at both ends by the interpolator.
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(10000);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		startAnimation(anim);
	}
	/**
	 * draws the quote along a circle centred on the screen
	 * @param canvas
	 */
	public void drawAnimatedText(Canvas canvas)
	{
		// The animation is created on the first call only; later calls just draw the text.
		if( anim==null ) this.createAnim(canvas);
		
		Path circle = new Path();
		int centreX = StateCommonData.screenWidth/2;
		int centreY = StateCommonData.screenHeight/2;
		// The radius is half the shorter screen side, so the circle touches the nearer edges.
		// Example: on a 480 by 800 screen the centre is (240, 400) and the radius is 240.
		int minSize = Math.min(centreX, centreY);
		// makes a path circle around the screen centre
        circle.addCircle(centreX, centreY, minSize, Path.Direction.CW);
        Paint textRotate =new Paint();
        textRotate.setColor(Color.BLUE);
		textRotate.setTextSize(30);
        textRotate.setAntiAlias(true);
        // A new Path and Paint are built on each call; the text starts where the path starts,
        // offset 30 px vertically from the circle.
        canvas.drawTextOnPath(QUOTE, circle, 0, 30, textRotate);
	}



		/**
		 * The constructor replaces this with a dithered yellow stroke paint of width 3 with round
		 * joins and caps.
		 */
		Paint mPaint=new Paint();
	    /**
	     * Cleared at the start of handle_select_events, before it is tested there.
	     */
	    public boolean bSkip = false;

	    public boolean isNextChallengeList = false;
	   
		/**
		 * Vertical offsets for the challenge list keys, chosen by screen height in updateKeyRegion
		 * state 4.
		 */
		int challengeUpKeyY = 0;
		int challengeDownKeyY = 0;
		/**
		 * Pins standing after the last throw, counted in SetupIngameMenu state 12 as pins that are
		 * active and not animating. calculateScore, the bonus score and the challenge score all
		 * read it.
		 */
		int nPinsOnScreen;
		/**
		 * Strikes in a row. A spare, a miss or an open throw resets it, and it is saved with story
		 * and standard progress; in story mode, state 15 turns the values 4 to 10 into
		 * hall-of-fame bits.
		 */
		int strikeCnt;
		/**
		 * Layout of the challenge list scroll regions: they start 25 px from the left, are the
		 * screen width less 50 wide and 80 px tall, and are centred on the arrow rows.
		 */
		int leftMargin = 25;
		int rightMargin = 50;
		int regHeight = 80;
		   public Path path = new Path();
		   public ArrayList<Path> _graphics = new ArrayList<Path>();
		
	/**
	 * Drops the background bitmap through suspend(false) and then releases every challenge record.
	 * The count is zeroed along with the array, so code that compares challengeID with
	 * challengeCount sees an empty table.
	 */
	public void destroy(){
		suspend(false);
		gameData.challengeCount = 0;
		if (gameData.challengeData != null) {
			for (int i = gameData.challengeData.length - 1; i >= 0; i--) {
				gameData.challengeData[i] = null;
			}
			gameData.challengeData = null;
		}
	}


	/**
	 * With bTAPI false, only the instance background bitmap is dropped. With bTAPI true, drawing
	 * is suspended, and if the pause menu (state 22) was showing, the state becomes 10;
	 * resume(true) reopens the pause menu only when bPauseMenuActive is false, so the screen then
	 * paints state 10.
	 */
	public void suspend(boolean  bTAPI) {
		if (!bTAPI) {
			if (BgBitmap != null) {
				BgBitmap = null;
			}
		}else{
			System.out.println("You are in condition of suspend() method ");
			if(StateCommonData.ingameState == 22){ 
				System.out.println("You are in condition of suspend() method ");
				StateCommonData.ingameState = 10; 
			}
			drawing.suspend(); 
		}
	}

   /**
    * Code of the last key pressed or released; drawButton and drawButtonUpDown compare it with key
    * codes to draw the pressed images.
    */
   int keyPress= 0;
   int imageX = 0;
   int imageY = 0;
  
	/**
	 * With bTAPI false this starts a session: everything is reset, saved progress for i_GameMode
	 * is read, the regions and menu structure are rebuilt, and the first state is chosen per mode.
	 * With bTAPI true, drawing resumes and the pause menu opens if play was in a gameplay state.
	 * Both paths end with a timer reset, so the first tick does not count the time spent away.
	 */
	public void resume(boolean  bTAPI) {
		
		// Focus is requested so that key events reach this view once it is shown.
		requestFocusFromTouch();
		requestFocus();
		if (!bTAPI) {
			System.out.println("Here in resume.....!hhhhhhhhhhhhhh" + pStateCommonData.i_GameMode);
			// The splash background is read from a raw resource through getDrawable and cast to
			// BitmapDrawable to get its bitmap.
			BitmapDrawable tmpDrawable = ((BitmapDrawable) pContext.getResources().getDrawable(R.raw.splash_bg));
			bgBitmap = tmpDrawable.getBitmap();
			
			gameData.throwID = 0;
			gameData.bConfirmRestart = false;
			bonusScore = 0;
			drawing.resetHudPanel(true);
			drawing.resetFaceAni();
			pins.reset();
			ball.reset();
			powerUp.reset();
			powerUp.resetPowerUpBank();
			powerUp.resetPositivePowerUpIcons();
			sfx.reset();
			gameData.scoreBoard.reset();
			bBonusLevelActive = false;

			// The resets above have to come first: getDataFromPref fills the scoreboard that was
			// just reset, and pushes saved power-ups into the bank that resetPowerUpBank emptied.
			getDataFromPref();
			drawing.setBallPalette((short) 0);

			// setUpNewGame creates pCRegion and ingameMenuStructure, which updateKeyRegion and
			// SetupIngameMenu need. Its own SetupIngameMenu(22, true) leaves ingameState at 22
			// until the mode switch below sets the real first state.
			setUpNewGame();
			this.updateKeyRegion();
			switch (pStateCommonData.i_GameMode) {
			case 0:
				System.out.println("GAME_MODE_STORY..............");
				// With no saved story progress (level 0 and frame 0), the intro starts at state 0;
				// otherwise play resumes at the target map of the saved level. Example: a save at
				// level 2, frame 4 goes to state 2.
				if (pStateCommonData.prefs.UserProfile[pStateCommonData.i_UserProfileID].levelID[pStateCommonData.i_GameMode] == 0 &&
				pStateCommonData.prefs.UserProfile[pStateCommonData.i_UserProfileID].frameID[pStateCommonData.i_GameMode] == 0){
					System.out.println("pStateCommonData.prefs.UserProfile[pStateCommonData.i_UserProfileID]: "+pStateCommonData.prefs.UserProfile[pStateCommonData.i_UserProfileID]);
					StateCommonData.ingameState = 0;
					updateKeyRegion();
					SetupIngameMenu(0, false);
				} else{
					System.out.println("STATE_TARGET..............");
					StateCommonData.ingameState = 2;
					updateKeyRegion();
					SetupIngameMenu(2, false);
				}
				// Writes back the values just read, so the store matches the session as it starts.
				setDataInPref();
				break;
			case 1:
				StateCommonData.ingameState = 4;
				updateKeyRegion();
				SetupIngameMenu(4, false);
				break;
			case 2:
				System.out.println("GAME_MODE_STANDARD..............");
				SetupIngameMenu(0, false);
				setDataInPref();
				break;
			case 3:
				System.out.println("GAME_MODE_CREATE_PROFILE..............");
				// The name box is emptied unless a message from an earlier attempt is still
				// showing; the one-element char array holds a single zero character. Any exception
				// is printed and ignored.
				if(!nameInputScreen.b_show_message){
				try{
					final char[] Null = new char[1];
					nameInputScreen.editUserName.setString(Null);
				}catch (Exception e) {
					System.out.println(" in resume throw exception ");
				}
				}
				SetupIngameMenu(26, false);
				break;
			default:
				break;
			}

		} else {
			// ***********************************************************
			// resume drawing after returning from TAPI
			// ***********************************************************
			drawing.resume();
			// The pause menu is reopened only during play. The excluded states (intro, Fido intro,
			// target map, challenge list, win, completion, loss and name entry) are the same ones
			// onKeyDown excludes for the back key.
			if(!GameData.bPauseMenuActive && ( 
					StateCommonData.ingameState != 4 &&
					StateCommonData.ingameState != 0 &&
					StateCommonData.ingameState != 1 &&
					StateCommonData.ingameState != 2 &&
					StateCommonData.ingameState != 18 &&
					StateCommonData.ingameState != 17 &&
					StateCommonData.ingameState != 19 &&
					StateCommonData.ingameState != 26					)){
				System.out.println("INGAME_STATE_PAUSE_MENU");
				this.updateKeyRegion();
				GameData.bPauseMenuActive = true;
				SetupIngameMenu(22, false);
				// Highlights the first pause item.
				pauseMenuPointer = 0;
				pStateCommonData.timer.reset();
			}

		}
		pStateCommonData.timer.reset();
	}

	/**
	 * Reads a 16-bit count, then that many ChallengeData records in file order. If the resource
	 * fails to load, challengeCount and challengeData keep their previous values, which the
	 * constructor sets to 0 and null.
	 */
	void loadChallengeData() {
		JInputStream iStream = new JInputStream(pContext);
		if (iStream.load(R.raw.challengedata, null)) {
			gameData.challengeCount = iStream.readInt16();
			gameData.challengeData = new ChallengeData[gameData.challengeCount];
			for (int i = 0; i < gameData.challengeCount; i++) {
				gameData.challengeData[i] = new ChallengeData();
				gameData.challengeData[i].load(iStream);
			}
		}
	}

	/**
	 * Frame timing fields. paintDiff is the 400 ms delay before the first refresh; after that,
	 * update reschedules every 50 ms.
	 */
	long paintStart = 0;
	long paintEnd = 0;
	long paintDiff = 400;
	/**
	 * Draws a background index from 0 to 6; if it equals the previous one, it recurses. The inner
	 * call stores and returns a new value, and the outer lines then store and return that same
	 * value. Example: previous 3, draw 3, inner draw 5, so 5 is returned and kept. Two calls in a
	 * row therefore never return the same index.
	 */
	public int generateRandomBg(){
		Random random = new Random();
    	int num = random.nextInt(7);
		currBGId = num;
		
		if(currBGId == prevBGId){
			generateRandomBg();
		}
		prevBGId = currBGId;
		return currBGId;
	}
	
	// redraw handler: updates and invalidates the view
	public class RefreshHandler extends Handler {

		/**
		 * Each message runs one update and one invalidate. update ends with sleep(50), so the loop
		 * keeps itself going about every 50 ms on the looper of the thread that created the
		 * handler.
		 */
		@Override
		public void handleMessage(Message msg) {
			CIngame.this.update();
			CIngame.this.invalidate();
		}

		public void sleep(long delayMillis) {
			// Removing pending what-0 messages before posting keeps at most one refresh queued, so
			// repeated calls push the refresh back instead of stacking it.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
		
	}
	/**
	 * Created with the view on the constructing thread; the constructor posts its first message.
	 */
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	Context pContext;
	StateCommonData pStateCommonData;
	String	pStrList; 
	String	pStrCups;
	ArrayList<String> pStrArrayList;
	ArrayList<String> pStrArrayCups;
	public Rect screenRect;
	float speedPowerPosSeln;

	/**
	 * Collaborators are built in dependency order: gameData first, drawing before pins and
	 * powerUp, and ball before powerUp, because each takes the earlier objects as arguments.
	 */
	public CIngame(Context context, StateCommonData pCommonData ) 
	{
		super(context);
		pContext = context;
		pStateCommonData = pCommonData; 

		nameInputScreen = new CNameInputScreen(pContext,pStateCommonData);
		gameData = new GameData();
		drawing = new C3DDrawing(pContext, pStateCommonData, gameData);
		ball = new CBall(gameData);
		pins = new CPins(gameData, drawing);
		powerUp = new CPowerUp(pContext, gameData, ball, drawing);
		sfx = new CSfx(gameData);
		hudTextRect = new DrawGText();
		textFrameRect = new Rectangle();
		sensors = new CSensors(pContext);
		
		pPaint.setTypeface(StateCommonData.externalFont); 
		pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
		
		// Example: a screen width of 480 and a FONT_HEIGHT_BIG of 30 give labels 405 by 45; 5 * 3
		// * 5 is a 75 px margin.
		CIngame.LabelWidth = StateCommonData.screenWidth - 5 * 3 * 5;
		CIngame.LabelHeight = StateCommonData.FONT_HEIGHT_BIG + 3 * 5;
		
		
		hudTextRect.TextBox_X = 100;
		hudTextRect.TextBox_Y = 10;
		hudTextRect.TextBox_W = 200;
		hudTextRect.TextBox_H = StateCommonData.FONT_HEIGHT_BIG + 50;
		hudTextRect.Scrolling = TextComponent.LINE_SCROLLING; 

		camZoomPos = new JVector3f();
		gameData.challengeCount = 0;
		gameData.challengeData = null;

		// Story score targets for levels 0 to 6, copied into gameData.levelTarget; level 7 means
		// the story is complete. Example: level 2 needs a game total of 160, and 190 also opens
		// the bonus level.
		short[] levelTarget  = {120,140,160,170,180,190,200};
        System.arraycopy(levelTarget, 0, gameData.levelTarget, 0, levelTarget.length);
		
		GameData.bPauseMenuActive = false;
		bBonusLevelActive = false;
		
		textRect = new DrawGText();
		textRect.TextBox_X = 25;
		// Centres a one-line box in the area below a 100 px top band. Example: a height of 800 and
		// a small font of 20 give ((800 - 20 - 100) >> 1) + 100 = 440.
		textRect.TextBox_Y = ((StateCommonData.screenHeight - StateCommonData.FONT_HEIGHT_SMALL - (100)) >> 1) + 100;
		textRect.TextBox_W = StateCommonData.screenWidth - 50;
		textRect.TextBox_H = StateCommonData.FONT_HEIGHT_SMALL;
		textRect.Scrolling = TextComponent.LINE_SCROLLING;
		
		textMatterRect = new DrawGText();
		
		pStr = new String();
		popUpText = new String();
		
		// The challenge table is loaded before the refresh loop starts, because state 4 and the
		// bonus level index into it.
		loadChallengeData();
		 
		clipingRect = new Rect();
		destinatioRect = new Rect();
		 
	    // First refresh after 400 ms; later ones are scheduled by update.
	    mRedrawHandler.sleep(paintDiff);
	    
	    mPaint = new Paint();

	    mPaint.setDither(true); 
	    mPaint.setColor(0xFFFFFF00);
	    mPaint.setStyle(Paint.Style.STROKE);
	    mPaint.setStrokeJoin(Paint.Join.ROUND);
	    mPaint.setStrokeCap(Paint.Cap.ROUND);
	    mPaint.setStrokeWidth(3); 
	    
		pStrArrayList = new ArrayList<String>( );
		pStrArrayCups = new ArrayList<String>( );
		pStrList = new String();	
		pStrCups = new String();
		screenRect = new Rect();
		 
		// Focusable in touch mode, so key events still arrive after the player has touched the
		// screen.
		setFocusable( true );
		setFocusableInTouchMode( true ); 
		    
		//---------localisation---------
		pStateCommonData.pLocalTextComponent.Defaultvalue = new DrawGText();
	}

	/**
	 * Alignment code set by the text states: 1 for body text and 12 for the strike, spare and miss
	 * popups.
	 */
	int Ingame_Text_Alignment;
	
		/**
		 * Saves progress for the current mode. Story stores the running total, level, frame,
		 * strike streak, scoreboard and power-up bank; challenge stores the next challenge id and
		 * the running total; standard stores the total, frame, streak and scoreboard. Other modes
		 * store nothing.
		 */
		void setDataInPref(){
			System.out.println("setDataInPrefsetDataInPrefsetDataInPrefsetDataInPref"+pStateCommonData.i_GameMode);
			switch (pStateCommonData.i_GameMode) {
			case 0:
				System.out.println("GAME_MODE_STORY");
				// prevTotalScore is the running total across finished levels, not the current
				// scoreboard total.
				pStateCommonData.prefs.updateStoryData(pStateCommonData.i_UserProfileID, 
						prevTotalScore, 
						gameData.levelID, gameData.frameID, strikeCnt ,gameData.scoreBoard,gameData.posPowerUpBank);
				break;
			case 1:
				System.out.println("GAME_MODE_CHALLENGE");
				pStateCommonData.prefs.updateChallengeData(pStateCommonData.i_UserProfileID, 
						gameData.challengeID, prevTotalScore); 
				break; 
			case 2:
				System.out.println(":GAME_MODE_STANDARD  -- prevTotalScore  "+prevTotalScore);
				pStateCommonData.prefs.updateStandardData(pStateCommonData.i_UserProfileID, 
						prevTotalScore, gameData.frameID, strikeCnt,gameData.scoreBoard);
				break; 
			default:
				break;
			}
		}	
		
		/**
		 * Running total across finished levels and challenges. getDataFromPref resets it to 0
		 * before reading, and the story, bonus and challenge paths add to it.
		 */
		int prevTotalScore;
		/**
		 * Reads saved progress for the current mode into gameData and the fields above. Modes
		 * other than 0 to 2 leave prevTotalScore at 0 and everything else untouched.
		 */
		void getDataFromPref(){
			prevTotalScore = 0;
			switch (pStateCommonData.i_GameMode) {
			case 0:
				System.out.println("GAME_MODE_STORY");
				int[] temp_bank = new int[Defines.POSITIVE_POWERUP_BANK_SIZE]; 
				int[] retVal = new int[4]; 
				pStateCommonData.prefs.getStoryData(pStateCommonData.i_UserProfileID, retVal , gameData.scoreBoard,temp_bank);
				// retVal holds, in order, the running score, the level, the frame and the strike
				// streak.
				prevTotalScore = retVal[0];
				System.out.println(" prevTotalScore :" + prevTotalScore);
				gameData.levelID = retVal[1];
				System.out.println(" gameData.levelID :" + gameData.levelID);
				gameData.frameID = retVal[2];
				System.out.println(" gameData.frameID :" + gameData.frameID);
				strikeCnt=retVal[3];
				System.out.println(" strikeCnt :" + strikeCnt);

				// Each saved bank slot, empty ones included, is pushed into the power-up bank.
				for (int i = 0; i < Defines.POSITIVE_POWERUP_BANK_SIZE; i++) {
					powerUp.pushPowerUpInBank(temp_bank[i]);
				}
				break;
			case 1:
				System.out.println("GAME_MODE_CHALLENGE");
				int[] retVal1 = new int[2]; 
				pStateCommonData.prefs.getChallengeData(pStateCommonData.i_UserProfileID, retVal1);   
				// Challenge saves hold the next challenge id followed by the running score.
				gameData.challengeID = retVal1[0];
				prevTotalScore  = retVal1[1];
				break; 
			case 2:
				System.out.println("GAME_MODE_STANDARD");
				int[] retVal2 = new int[2]; 
				pStateCommonData.prefs.getStandardData(pStateCommonData.i_UserProfileID, retVal2, gameData.scoreBoard);   
				gameData.frameID = retVal2[0];
				strikeCnt = retVal2[1];
				break;
			default:
				break;
			}
		}
		
	/**
	 * Creates the touch region set and the ingame menu structure, then enters state 22 with that
	 * menu reset. Pause pointers, movement flags and playerRect are reset for a new session.
	 */
	public void setUpNewGame() {
		pCRegion = new CRegion(20);
		ingameMenuStructure = new MenuStructure(pContext, pStateCommonData);
		ingameMenuStructure.setMenuStructure(20, 27);	
		// This sets ingameState to 22; resume(false) then replaces it with the first state of the
		// mode.
		SetupIngameMenu(22,true);
		
		
		pauseMenuPointer = 0;
		ingameMenuLabelPointer = 0;
		
		moveLeft  = false;
		moveRight = false;
		moveUp    = false; 
		moveDown  = false;
		 
		// A 40 by 60 box at (10, 10), moved by updateGame in state 21.
		playerRect = new Rectangle();
		playerRect.x = 10;
		playerRect.y = 10;
		playerRect.w = 40;
		playerRect.h = 60;
	}
		    		
	
		
	/**
	 * Stays -1 until setUpNewGame sets 0. key_Released compares it with the pressed label to tell
	 * a first tap, which moves the highlight, from a second tap, which acts.
	 */
	int pauseMenuPointer = -1;
    public int pauseOffset = 5;
    public int pauseLabelX = 0;
    /**
     * Computed once, when the field is initialised, from the screen height at that moment.
     * Example: a height of 800 gives 266 - 5 = 261, where the pause label regions start.
     */
    public int pauseLabelY = StateCommonData.screenHeight / 3 - pauseOffset;

    /**
     * Pause items are spaced fontHeight * 5 = 50 px apart, both in the touch regions and in
     * drawPauseMenu.
     */
    public int fontHeight = 10;
    public int labelNo = 0; //Label to highlight

    public int highLightPointer = 0;
	
	/**
	 * Set to the first pause item's y on the first drawPauseMenu call, and kept after that.
	 */
	int rollOverDest_Y = 0;
	int rollOverDest_X = 0;
	int pauseLable_adjustX = 29;
			
	/**
	 * Reused by drawButton for the pressed numpad key, so no Rect is allocated per frame.
	 */
	Rect clipingRect;
	Rect destinatioRect;
    //---------------------------------------------------------------------------------------------------------------------
    // SetupIngameMenu
    //---------------------------------------------------------------------------------------------------------------------

    public void SetupIngameMenu(int curr_menu, boolean bReset) {
        // Prepares state curr_menu. It clears the previous texts, copies the HUD box, records the
        // previous and current menu ids, optionally resets the menu, and runs the state's setup.
        // Many cases chain by setting ingameState, calling updateKeyRegion and calling this method
        // again for the next state. The final timer reset gives the new state a zero-length first
        // step.
        System.out.println("(SetupIngameMenu) curr_menu :" + curr_menu);
        
        // Clearing every string keeps text from the previous state from being drawn in the new
        // one.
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
        
        // States whose text auto-scrolls turn the arrows off again below.
        hudTextRect.bShowArrows = true; //initially show arrows always
        textMatterRect.bShowArrows = true; //initially show arrows always

        // -2 stands for the pause menu, 22.
        if(curr_menu == -2)
        {
            prevIngameMenu = 22;
            curr_menu = 22;
            currentIngameMenu = 22;
        }

        // prevIngameMenu is taken from currentIngameMenu here, after the -2 branch.
        prevIngameMenu = currentIngameMenu;

        currentIngameMenu = curr_menu;

        // A reset clears the stored selection of the target menu; handle_select_events asks for
        // one when it moves to a different menu.
        if(bReset == true)
        {
            ingameMenuStructure.menus[curr_menu].reset();
        }

        System.out.println("curr_menu : "+curr_menu);
        switch (curr_menu) {
            // Story or standard intro: a fixed text box over a random background. paintIngame
            // waits for the face animation before showing the text.
            case 0:
                drawing.resetHudPanel(true); //reset the HUD alpha
                drawing.resetFaceAni(); //clear face animation

                pPaint.setTypeface(StateCommonData.externalFont);

                // The text box is the small font height plus 200, centred below a 100 px band.
                // Example: a height of 800 and a font of 20 give a box 220 tall at y = ((800 - 220
                // - 100) >> 1) + 100 = 340.
                int col_map_messageH = StateCommonData.FONT_HEIGHT_SMALL + 200;
                textRect.TextBox_X = 25 ;
                textRect.TextBox_Y = 100 + (((StateCommonData.screenHeight-col_map_messageH-100)>>1));
                textRect.TextBox_W = StateCommonData.screenWidth - 50;
                textRect.TextBox_H = col_map_messageH;

                // The frame starts 20 px above the text and is 40 px taller, so it pads the text
                // by 20 px at top and bottom.
                textFrameRect.Set(1,textRect.TextBox_Y-20,StateCommonData.screenWidth-2,textRect.TextBox_H+40);

                switch(pStateCommonData.i_GameMode) {
                    case 0:
                        pStr = (String) pContext.getResources().getText(R.string.T_Story_Mode_Intro_Text);
                        break;
                    case 2:
                        pStr = (String) pContext.getResources().getText(R.string.T_Standard_Mode_Intro_Text);
                        break;
                }
                // A background different from the previous one is loaded for the intro.
                drawing.loadIngameBg(generateRandomBg());

                Ingame_Text_Alignment = 1;
                // From here, textMatterRect and textRect are the same object. Later
                // SetupIngameMenu calls copy the HUD bounds into it at their start, and a change
                // through either name changes both.
                textMatterRect = textRect;
                // Set here as well because resume's standard-mode path calls this method without
                // setting ingameState first.
                StateCommonData.ingameState = 0;
                
                break;

            // Fido intro: loads and resets the spaceship; the text appears once frameSpaceShip
            // passes 4.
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

            // Target map for the current story level. The pin sprite is rebuilt with palette 1,
            // and the throw, bonus, pins and power-ups are reset.
            case 2:
                //pin inited as different from ball
                drawing.spritePin.destroy();
                drawing.spritePin = new CSprite(pContext);
                drawing.spritePin.load(R.raw.pinpng, R.raw.pinspd);
                drawing.setPinPalette((short)1);
                drawing.resetFaceAni(); //clear face animation

                drawing.unloadSpaceShip();

                //reset the game data
                gameData.throwID = 0;
                bonusScore = 0;

                pins.reset(); //reset the pins
                powerUp.reset(); //reset the power up
                //made false for a regular level
                bBonusLevelActive = false;
                //all story levels done
                if(gameData.levelID >= 7)
                {
                    // Level 7 means every story level is done, so the completion screen is set up
                    // instead, and the break skips the level setup below.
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
                // (randNo % 3) * 2 picks one of three text pairs, at indices 0-1, 2-3 or 4-5,
                // joined around the level target. Example: randNo 1 at level 2 gives entry 2, then
                // 160, then entry 3.
                int pText_Index = ((randNo%3)*2);
                Resources res = GameTemplateActivity.getInstance().getResources();
                String Story_Level_Objective_Array[] = res.getStringArray(R.array.T_STORY_LEVEL_OBJECTIVE_1_START_ARRAY);
                pStr = Story_Level_Objective_Array[pText_Index] + " " + gameData.levelTarget[gameData.levelID]+" "+Story_Level_Objective_Array[pText_Index+1];

                hudTextRect.bShowArrows = false;
                // The text goes to the auto-scroller in the HUD box, with its arrows turned off.
                pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);

                Ingame_Text_Alignment = 1;

                break;

            // Challenge list. It reloads saved challenge progress, resets the ball, scoreboard and
            // text scroll, sets the pins and coins of the current challenge, and builds the list
            // text with a parallel column of markers.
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
                // Example: a height of 400 gives (400 - 360) >> 1 = 20, which is raised to 80 so
                // the box stays below the top 80 px.
                if(textRect.TextBox_Y < 80)//corrections for when rect height exceedes screen height
                    textRect.TextBox_Y = 80;

                // The outer frame uses the same box; updateKeyRegion and paintIngame place the
                // scroll arrows from it.
                pStateCommonData.outerFrameRect.Set(1,textRect.TextBox_Y,StateCommonData.screenWidth-2,textRect.TextBox_H);

                //reload saved progress, then check if final challenge completed
                getDataFromPref();
                // Past the last challenge, the challenge-complete hall-of-fame bit is added to the
                // saved bits.
                if(gameData.challengeID >= gameData.challengeCount)
                {
                    int HOFBitField = pStateCommonData.prefs.getHOF(pStateCommonData.i_UserProfileID);
                    HOFBitField |= Prefs.HOF_CHALLANGE_COMPLETE;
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
                    // Only a valid challenge id may index challengeData; past the end, the pins
                    // and coins are left as they were.
                    gameData.challengeData[gameData.challengeID].resetCoins();
                    pins.setUp(gameData.challengeData[gameData.challengeID].bPinActive);
                }

                //challenge select, show the dialog
                String Challenge_List_Array[];
                // Past the end, the header shows the mode-completed text; otherwise it shows the
                // current challenge's name.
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

                // Box used only to measure how many lines each entry wraps to.
                DrawGText challenge_select_rect = new DrawGText();
                challenge_select_rect.TextBox_X = 25;
                challenge_select_rect.TextBox_Y = 60;
                challenge_select_rect.TextBox_W = StateCommonData.screenWidth - 50;
                challenge_select_rect.TextBox_H = 280;

                //get the entire list, & break it properly
                res = GameTemplateActivity.getInstance().getResources();
                Challenge_List_Array = res.getStringArray(R.array.T_CHALLENGES_LIST_ARRAY);
                // Builds pStrList and pStrCups so that their lines match one for one. An entry
                // wrapping to n lines takes n + 1 lines in pStrList (the text plus a blank line),
                // and in pStrCups a marker line, a blank line and n - 1 padding lines, also n + 1.
                // The current challenge adds two target lines to pStrList and two blank lines to
                // pStrCups. Example: a 2-line entry advances both strings by 3 lines.
                for (int i = 0; i < gameData.challengeCount; i++) {
                	System.out.println("gameData.challengeCount: "+gameData.challengeCount+" gameData.challengeID: "+gameData.challengeID);
                    int addnLines = pStateCommonData.pLocalTextComponent4.GetNoOfLinesInString(Challenge_List_Array[i], challenge_select_rect);
                    pStrList += Challenge_List_Array[i];

                    //tick for completed challenges, cup for the rest
                    if(i < gameData.challengeID) {
                    // Entries before challengeID get the first marker character and the rest get
                    // the second, so finished challenges are marked differently.
                    pStrCups +=  "\u00fe\n";
                    } else {
                    pStrCups +=  "\u00ff\n";
                    }

                    //add one empty line after every entry, this keeps the total number of pStr lines in sync with mark string
                    if(i < gameData.challengeCount) {
                    pStrCups +=  "\n";
                    }

                    for (int j = 1; j < addnLines; j++) {
                        pStrCups +=  "\n";
                    }
                    if(i == gameData.challengeID) {
                        pStrList += "\n "+ pContext.getResources().getText(R.string.T_Target_Pins) + " : " + gameData.challengeData[gameData.challengeID].nTargetPins;
                        pStrList += "\n "+ pContext.getResources().getText(R.string.T_Target_Coins) + " : " + gameData.challengeData[gameData.challengeID].nTargetCoins;

                        pStrCups += "\n" + "\n";//including 1 empty spacer line between challenges
                    }                    

                    //add one empty line after every entry, this keeps the total number of pStr lines in sync with mark string
                    if(i < gameData.challengeCount) {
                    pStrList +=  "\n" + "\n";
                    }
                }

                // Rebuilds the scroll and soft-key regions now that the list exists.
                updateKeyRegion();
                break;

            // Start of a throw: the ball, effects and power-up icons are reset, the ball is marked
            // off the ground, and the camera is pulled back to z 1400, from which paintIngame
            // state 5 zooms in.
            case 5:
                ball.reset();
                sfx.reset();
                powerUp.resetPositivePowerUpIcons();
                gameData.bBallOnGround = false;
                camZoomPos.set(0.0f,0.0f,1400.0f);
                break;

            // Bonus level: the coin layout of challenge 0 is reused with its coins reset, and the
            // camera zooms in from z 1400.
            case 6:
                bBonusLevelActive = true;

                drawing.resetHudPanel(true); //reset the HUD alpha
                drawing.resetFaceAni(); //clear face animation
                popUpText = (String) pContext.getResources().getText(R.string.T_BONUS_LEVEL);

                ball.reset(); //clear the ball
                sfx.reset();
                //regular Bonus Stage
                gameData.challengeID = 0;
                // Makes all of challenge 0's coins collectable again.
                gameData.challengeData[gameData.challengeID].resetCoins();

                powerUp.resetPositivePowerUpIcons();
                gameData.bBallOnGround = false;
                camZoomPos.set(0.0f,0.0f,1400.0f);
                drawing.loadIngameBg(generateRandomBg());
                break;

            // Negative power-up step. Story mode may roll a power-up and show a warning;
            // otherwise, and in challenge and standard modes, it chains to the next state.
            case 7:
                gameData.bBallOnGround = true;
                drawing.resetHudPanel(true); //reset the HUD alpha
                drawing.resetFaceAni(); //clear face animation

                //Game play specific behaviour
                switch(pStateCommonData.i_GameMode) {
                    case 0:
                        // A result of 0 from generateNegativePowerUp means none was rolled.
                        npType = powerUp.generateNegativePowerUp();
                        if (npType != 0) {
                            drawing.resetNegPowerUpAni();
                            randNo = pStateCommonData.fRandomValue(6);
                            // Picks one of six warning texts.
                            pText_Index = randNo%6;
                            res = GameTemplateActivity.getInstance().getResources();
                            String Story_Mode_array[] = res.getStringArray(R.array.T_NA_STORY_MODE_ARRAY);
                            pStr = Story_Mode_array[pText_Index];
                            textMatterRect.bShowArrows = false;
                            pStateCommonData.AutoScrollSetup(pStr, textMatterRect, 0);                            
                            Ingame_Text_Alignment = 1;
                            // Returning skips the timer reset at the end of the method, so each
                            // early exit resets the timer itself.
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
                    case 2:
                        StateCommonData.ingameState = 9;
                        updateKeyRegion();
                        SetupIngameMenu(9, false);
                        pStateCommonData.timer.reset();
                        return;
                }
                break;

            // Positive power-up panel. It is shown only when posPowerUpBankCnt is above 1 and no
            // positive power-up is active; otherwise the step chains to position selection.
            case 8:
                powerUp.generatePositivePowerUpIcons();
                if(gameData.posPowerUpBankCnt > 1 && gameData.posPowerUpActive == 0)
                {
                    drawing.resetPowerUpPanel();
                    
                    //info screen
                    Ingame_Text_Alignment = 1;
                    res = GameTemplateActivity.getInstance().getResources();
                    String Pos_PowerUp_Intro_Base_Array[] = res.getStringArray(R.array.T_POSITIVE_POWERUPS_INTRO_BASE_ARRAY);
                    // The text describes the power-up in the first bank slot.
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

            // Position selection. Ball type 7 sweeps sideways at speedPowerPosSeln, faster under
            // negative power-up 10; other balls do not sweep and are steered by tilt in
            // paintIngame state 9.
            case 9:
                if(gameData.ballType==7) {
                    if(gameData.negPowerUpActive == 10)
                    speedPowerPosSeln = Defines.POS_SELN_SPEED_FAST;
                    else
                    speedPowerPosSeln = Defines.POS_SELN_SPEED_DEFAULT;
                } else {
                    speedPowerPosSeln = 0;
                }
                
                //Initial pos 0
                drawing.setPositionMovement(C3DDrawing.POS_MOVE_NONE);

                //info screen
                pStr = (String) pContext.getResources().getText((gameData.ballType == 7) ? R.string.T_Select_Rocket_Position : R.string.T_Select_Position);
                
                hudTextRect.bShowArrows = false;                
                pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);
                
                Ingame_Text_Alignment = 1;
                break;

            case 10:
                // Ball types 6 and 7 skip power selection and leave at BALL_SPEED_MAX. Other balls
                // get an oscillating power bar, which moves faster under negative power-up 10.
                if(gameData.ballType != 6 && gameData.ballType != 7) {
                    if(gameData.negPowerUpActive == 10)
                    speedPowerPosSeln = Defines.POWER_SELN_SPEED_FAST;
                    else
                    speedPowerPosSeln = Defines.POWER_SELN_SPEED_DEFAULT;

                    //info screen
                    pStr = (String) pContext.getResources().getText(R.string.T_Select_Power);
                    
                    hudTextRect.bShowArrows = false;                
                    pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);     

                    Ingame_Text_Alignment = 1;
                } else {
                    //these ball types skip the power selection
                    gameData.ballVelocity.set(0.0f, 0.0f, Defines.BALL_SPEED_MAX);
                    StateCommonData.ingameState = 11;
                    updateKeyRegion();
                    SetupIngameMenu(11, false);
                }
                break;

            // Play: only the movement indicator is reset; update and paintIngame move the ball
            // until it is no longer visible.
            case 11:
                //Initial pos 0
                drawing.setPositionMovement(C3DDrawing.POS_MOVE_NONE);
                break;

            // Result of a throw. It counts the standing pins and, outside challenge mode and the
            // bonus level, chooses the strike, spare or miss popup, or goes straight to the
            // scoreboard.
            case 12:
                drawing.resetHudPanel(true); //reset the HUD alpha
                drawing.resetFaceAni(); //clear face animation

                // The popup starts sliding from its start position.
                framePopUp = Defines.POP_UP_START_POS;

                //count the pins still standing
                nPinsOnScreen = 0;
                // A pin counts as standing when it is active and not animating; all ten pins are
                // checked.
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
                        // All ten down on the first ball is a strike; all ten down on the second
                        // ball is a spare.
                        if(gameData.throwID == 0) {
                            strikeCnt++;
                            res = GameTemplateActivity.getInstance().getResources();
                            String PopUpText_Array[] = res.getStringArray(R.array.T_POPUP_TEXT_ARRAY);
                            // The popup index runs 2 to 7 and wraps, so the array needs at least
                            // eight entries. Example: a seventh strike in a row uses entry 2.
                            // strikeCnt itself keeps counting for the hall of fame.
                            popUpText = PopUpText_Array[(strikeCnt - 1) % 6 + 2];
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
                        
                        // A full miss shows the level's face in story mode and face 7 in other
                        // modes.
                        if(pStateCommonData.i_GameMode == 0)
                        {
                        	
                        	popUpFace = gameData.levelID;
                        }
                        else
                        {
                        	popUpFace = 7;
                        }
                        
                        popUpText = (String)pContext.getResources().getText(R.string.T_MISS);
                        Ingame_Text_Alignment = 12;
                    } else { // normal case
                        // Some pins down but not all: no popup, straight to the scoreboard.
                        strikeCnt = 0;
                        StateCommonData.ingameState = 13;
                        updateKeyRegion();
                        SetupIngameMenu(13, false);
                        break;
                    }
                }else{ //challenge mode or bonus level
                    // Challenge mode and the bonus level skip both the popup and the scoreboard.
                    StateCommonData.ingameState = 15;
                    updateKeyRegion();
                    SetupIngameMenu(15, false);
                }
                break;

            // calculateScore has to run before state 15 raises ball_count, because it reads how
            // many balls of this frame were already thrown.
            case 13:
                //update the scoreboard
                calculateScore(); //*** important function ***
                break;

            // Progression after a throw. It collects hall-of-fame bits in a local, decides the
            // next state by mode, and writes the bits once at the end.
            case 15:
                System.out.println("STATE_GAME_PROGRESSION-------------------------");
                int HOFBitField = pStateCommonData.prefs.getHOF(pStateCommonData.i_UserProfileID);
                switch(pStateCommonData.i_GameMode) {
                    case 0:
                    case 2:
                        if(pStateCommonData.i_GameMode == 0 )
                        {
                            // Each streak value sets its own bit, so a run of six strikes sets the
                            // four, five and six bits on successive throws.
                            switch(strikeCnt) {
                                case 4:
                                HOFBitField |= Prefs.HOF_FOUR_BAGGER;
                                break;
                                case 5:
                                HOFBitField |= Prefs.HOF_FIVE_BAGGER;
                                break;
                                case 6:
                                HOFBitField |= Prefs.HOF_SIX_BAGGER;
                                break;
                                case 7:
                                HOFBitField |= Prefs.HOF_SEVEN_STRIKES;
                                break;
                                case 8:
                                HOFBitField |= Prefs.HOF_EIGHT_STRIKES;
                                break;
                                case 9:
                              	  	HOFBitField |= Prefs.HOF_NINE_STRIKES;
                                break;
                                case 10:
                                HOFBitField |= Prefs.HOF_TEN_STRIKES;
                                break;
                            }
                        }

                        //check for bonus level
                        if(bBonusLevelActive == true)
                        {
                            // Coins picked are the coins in the layout minus those still active.
                            // Example: 6 coins with 2 left gives 4.
                            nCoinsPicked = gameData.challengeData[gameData.challengeID].vCoin.length;
                            for(int i = 0; i < gameData.challengeData[gameData.challengeID].vCoin.length; i++) {
                                if(gameData.challengeData[gameData.challengeID].bCoinActive[i] == true)
                                {
                                    nCoinsPicked--;
                                }
                            }
                            //coins count towards the score
                            bonusScore = 10 - nPinsOnScreen + nCoinsPicked*5;
                            // The bonus score is 10 minus the standing pins plus 5 per coin, and
                            // it is added to the running total. Example: 3 pins standing and 4
                            // coins give 7 + 20 = 27.
                            prevTotalScore += bonusScore;
                            //save the value in preferences
                            setDataInPref();

                            // After a bonus level the total score screen follows.
                            StateCommonData.ingameState = 16;
                            updateKeyRegion();
                            SetupIngameMenu(16, false);
                            break;
                        } //end bonus case

                        //standard , story game mode
                        boolean bInformUser = false;
                        // The ball just thrown is counted here, after calculateScore has used the
                        // old count.
                        gameData.scoreBoard.frames[gameData.frameID].ball_count++;
                        //frame over after two balls or all pins down
                        if(gameData.scoreBoard.frames[gameData.frameID].ball_count >= 2 || gameData.scoreBoard.frames[gameData.frameID].frame_score >= 10)
                        {
                            // A frame ends after two balls, or when its score reaches 10.
                            bInformUser = true;
                        }
                        //last frame after a first-ball strike: keep throwing
                        if(gameData.frameID == 9 && gameData.scoreBoard.frames[9].done == false) {
                            // In the tenth frame, a first-ball strike followed by a non-strike
                            // keeps the frame open for a third ball.
                            if(gameData.scoreBoard.frames[gameData.frameID].ball_count >= 2) {
                                if(gameData.scoreBoard.frames[gameData.frameID].score_ball_1 == 10 && gameData.scoreBoard.frames[gameData.frameID].score_ball_2 < 10) {
                                    bInformUser = false;
                                }
                            }
                        }

                        if(bInformUser == true)
                        {
                            // Starting a new frame: the ball, pins and power-ups are reset and the
                            // pin sprite is rebuilt with palette 0.
                            ball.reset();
                            pins.reset();
                            powerUp.reset();
                            //reset pin
                            drawing.spritePin.destroy();
                            drawing.spritePin = new CSprite(pContext);
                            drawing.spritePin.load(R.raw.pinpng, R.raw.pinspd);
                            drawing.setPinPalette((short)0);

                            // frameID is clamped to 9, so in the tenth frame each new ball stays
                            // in frame 9 until the scoreboard marks that frame done.
                            gameData.frameID++;
                            if(gameData.frameID >= 10) gameData.frameID = 9;
                            // The game is over once all ten frames are scored.
                            if(gameData.scoreBoard.frames[9].done == true) {
                                //story and standard mode key cases
                                switch(pStateCommonData.i_GameMode) {
                                case 0:
                                // check if score more than level target
                                levelScore = gameData.scoreBoard.total_score;
                                System.out.println("levelScore------------ prevTotalScore   : "+levelScore+"  :  "+prevTotalScore);
                                // levelScore is added to the running total before the target
                                // check.
                                prevTotalScore += levelScore;
                                // Example: at level 2 (target 160), a total of 175 moves on to
                                // level 3; a total of 190 or more would also open the bonus level.
                                if(gameData.scoreBoard.total_score >= gameData.levelTarget[gameData.levelID])
                                {
                                    //transition in level id
                                    gameData.levelID++;
                                    //check for end of Story level or not
                                    if(gameData.levelID >= 7)
                                    {
                                        // Clamped so that levelID stays a valid index for the
                                        // level arrays.
                                        gameData.levelID = 7;//clamp to the last level
                                        HOFBitField |= Prefs.HOF_STORY_COMPLETE;
                                        StateCommonData.ingameState = 16;
                                        updateKeyRegion();
                                        SetupIngameMenu(16, false);
                                        break;
                                    }

                                    //time to give bonus
                                    if(gameData.scoreBoard.total_score >= gameData.levelTarget[gameData.levelID-1]+ 30)
                                    {
                                        // The bonus level opens when the total beat the finished
                                        // level's target by 30 or more.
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
                                    // Target missed: the lose screen, from which retry returns to
                                    // state 2.
                                    StateCommonData.ingameState = 19;
                                    updateKeyRegion();
                                    SetupIngameMenu(19, false);
                                }
                                break;
                                // In standard mode the saved total is the game total, not a
                                // running sum.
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
                                // These resets run after the chained SetupIngameMenu calls above,
                                // so the next state's setup has already seen the finished
                                // scoreboard.
                                strikeCnt = 0;

                                //reset the scoreboard
                                gameData.scoreBoard.reset();

                                //Reset powerUp bank data
                                powerUp.resetPowerUpBank();
                            }else{ //(gameData.scoreBoard.frames[9].done == false)
                                // Frame finished but game not over: next throw.
                                StateCommonData.ingameState = 5;
                                updateKeyRegion();
                                SetupIngameMenu(5, false);
                            }
                            // Each new frame starts on throw 0.
                            gameData.throwID = 0;

                            //to be called after the last frame and throwID set to zero
                            setDataInPref();
                        } else{ //(bInformUser == false)
                            //go to next ball state now
                            gameData.throwID++;
                            // Second ball of the same frame.
                            StateCommonData.ingameState = 5;
                            updateKeyRegion();
                            SetupIngameMenu(5, false);
                        } //end bInformUser case
                        
                        System.out.println("debug call here-------------------");
                        // Progress is saved here again in both branches, after every story or
                        // standard throw.
                        setDataInPref();

                        break;
                    case 1:
                        // A challenge succeeds when no pin stands and the coins picked reach
                        // nTargetCoins.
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
                            // Streak bits are set at exactly 3, 6 and 9 challenges in a row.
                            case 3:
                            HOFBitField |= Prefs.HOF_THREE_CHALLENGES;
                            break;
                            case 6:
                            HOFBitField |= Prefs.HOF_SIX_CHALLENGES;
                            break;
                            case 9:
                            HOFBitField |= Prefs.HOF_NINE_CHALLENGES;
                            break;
                            }
                            StateCommonData.ingameState = 16;
                            updateKeyRegion();
                            SetupIngameMenu(16, false);
                            break;
                        } else {
                            //Challenge is Missed, reset the in a row challenges count
                            challengesInRowCnt = 0;
                            // A failed challenge resets the streak and shows the lose screen.
                            StateCommonData.ingameState = 19;
                            updateKeyRegion();
                            SetupIngameMenu(19, false);
                        }
                        break;
                }
                // A single write stores any bits added above; unchanged bits are written back as
                // they were read.
                pStateCommonData.prefs.updateHOF(pStateCommonData.i_UserProfileID, HOFBitField);
                break;

            case 16:
                // The challenge total multiplies the coin bonus by the pins knocked down. Example:
                // 6 target pins, 0 standing and 3 coins give a score of 6, a bonus of 15 and a
                // total of 90. key_Released adds the same product to the running total.
                if(pStateCommonData.i_GameMode == 1)
                { //score display for challenge mode
                    pStr = pContext.getResources().getText(R.string.T_Score) +" : "+ (gameData.challengeData[gameData.challengeID].nTargetPins - nPinsOnScreen)+"\n"+
                    pContext.getResources().getText(R.string.T_Bonus)+ " : " +(nCoinsPicked*5)+"\n"+
                    pContext.getResources().getText(R.string.T_Total)+ " : "+((nCoinsPicked*5)*(gameData.challengeData[gameData.challengeID].nTargetPins-nPinsOnScreen));
                }
                else
                {
                    // Story shows the finished game's score, the bonus level score and their sum.
                    pStr = pContext.getResources().getText(R.string.T_Score) + " : " + levelScore+"\n"+
                            pContext.getResources().getText(R.string.T_Bonus)+ " : " +bonusScore+"\n"+
                            pContext.getResources().getText(R.string.T_Total)+ " : "+(levelScore + bonusScore);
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
                // levelID has already advanced in state 15, so this text is indexed by the next
                // level.
                pStr = Story_Level_Thank_You_Text_Array[gameData.levelID];
                
                hudTextRect.bShowArrows = false;               
                pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);
                
                Ingame_Text_Alignment = 1;
                
                break;

            case 18:
                pStateCommonData.pLocalTextComponent.reset();
                // Room for six lines of the normal font. Example: a 20 px font gives 21 * 6 - 2 =
                // 124.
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
                    // Finishing challenge mode also sets the challenge-complete bit.
                    HOFBitField = pStateCommonData.prefs.getHOF(pStateCommonData.i_UserProfileID);
                    HOFBitField |= Prefs.HOF_CHALLANGE_COMPLETE;
                    pStateCommonData.prefs.updateHOF(pStateCommonData.i_UserProfileID, HOFBitField);
                    pStr = (String) pContext.getResources().getText(R.string.T_Challenge_Mode_Complete_Text);
                    break;
                case 2:
                    pStr = (String) pContext.getResources().getText(R.string.T_Standard_Mode_Complete_Text);
                    break;
                }

                Ingame_Text_Alignment = 1;
                // Makes textMatterRect the same object as textRect, as the intro states do, then
                // sets line scrolling on that shared object.
                textMatterRect = textRect;
                textMatterRect.Scrolling = TextComponent.LINE_SCROLLING;                
                break;

            case 19:
                drawing.resetFaceAni(); //clear face animation

                randNo = pStateCommonData.fRandomValue(6);
                // randNo is reduced mod 6 here, so both modes pick an index from 0 to 5.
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

            // Pause menu: only the state and its regions change here; the key handlers set the
            // pause flag.
            case 22:
                StateCommonData.ingameState = 22;
                updateKeyRegion();
                break;

            case 23:
                // Help popup: a single back region at the bottom right, with code 1.
                ingameMenuStructure.setPopupText(R.string.T_HELP_TEXT, StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
                ingameMenuStructure.set_menu_and_labels(curr_menu, null, null, R.string.T_INSTRUCTIONS, -2, 0, -2, 22, -2, R.string.T_BACK);
                pCRegion.removeAllKeyRegion();
                pCRegion.keyRegionCount = 1;
                pCRegion.regionId = 0;
                pCRegion.setKeyRegion(pCRegion.regionId, StateCommonData.screenWidth - 80, StateCommonData.screenHeight - StateCommonData.FONT_HEIGHT_BIG,  80, StateCommonData.FONT_HEIGHT_BIG, 1);
                pCRegion.regionId++;
                break;

            case 24:
                ingameMenuStructure.setPopupText(R.string.T_QUIT_GAME_TEXT, StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
                ingameMenuStructure.set_menu_and_labels(curr_menu, null, null, -2, -2, 0, -2, 22, R.string.T_YES, R.string.T_NO);
                pCRegion.removeAllKeyRegion();
                pCRegion.keyRegionCount = 2;
                pCRegion.regionId = 0;
                // Quit popup: code 1 at the bottom right and code 0 at the bottom left.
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

        // Reached by every case that does not return early, including each chained call.
        pStateCommonData.timer.reset();
    }
	// Rebuilds the touch regions for the current ingame state
	public void updateKeyRegion()
	{
		// Each case clears the regions, sets keyRegionCount, restarts regionId at 0 and adds the
		// regions in order. The order matters because drawPauseMenu takes its bars from the region
		// rects by index. States without a case keep their old regions.
		int regionWidth;
		int regionHeight;
		regionWidth = 80;
		regionHeight = 80;
		switch(StateCommonData.ingameState)
		{
			case 0:
			{
				// One region: the right soft key (code 1), to continue.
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
				// Side strips start at a quarter of the height and are screenHeight - 240 tall,
				// with code 2 on the left and 3 on the right. Example: a height of 800 gives
				// strips from y 200, 560 px tall.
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
			
			// Previous score screen: the left key (0) opens the pause menu and the right key (1)
			// skips to the throw.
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
				
				// Heights 481 to 534, heights above 560, and all others (480 and below, and 535 to
				// 560) each get their own offsets.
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
				
				
				// Draws one list arrow while rebuilding the regions: near the top with transform 2
				// when the list is scrolled to its end, otherwise near the bottom.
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
								
				
				// The down region (code 5) is centred on the bottom arrow row at h - 25, and the
				// up region (code 4) on the top row at y + 40. Each is 80 px tall and the screen
				// width less 50 wide, starting at x 25.
				pCRegion.setKeyRegion(pCRegion.regionId, 
						leftMargin, 
						pStateCommonData.outerFrameRect.y+(pStateCommonData.outerFrameRect.h)-25-(regHeight>>1), 
						StateCommonData.screenWidth-rightMargin,
						regHeight, 5 );
				pCRegion.regionId++;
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
			
			// Negative power-up warning: both soft keys plus up (4), down (5) and OK (3) buttons
			// 60 px from the right edge, with y measured up from the bottom. The offsets match
			// where drawButtonUpDown draws the buttons. Example: a height of 800 puts up at 351,
			// OK at 411 and down at 471.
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
			
			// Same buttons as state 7, without the right soft key.
			case 8:
			{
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
			
			// States 9 to 11 offer only the left key (0), for the pause menu; OnTouchEvent
			// advances states 9 and 10.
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
			
			// Popup: only the right key, which pushes the popup on.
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
			
			// Scoreboard: left pauses, right goes on to progression.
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
			
			// Win screen: only the right key, to skip.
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
			
			// Pause menu: three label regions with codes 2, 3 and 4, starting at pauseLabelY in 50
			// px steps, then both soft keys. Region i lines up with pause item i drawn by
			// drawPauseMenu.
			case 22:
			{
				pCRegion.keyRegionCount = 5;
				pCRegion.removeAllKeyRegion();
				pCRegion.regionId=0;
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
			
			// Name entry numpad: nine 45 px keys at a 58 px pitch, with codes 8 to 16. Keys 0 to 4
			// form the top row; keys 5 to 8 form a second row 57 px lower and 29 px to the right.
			// Example: a width of 480 with a 290 px image puts key 0 at x 95 and key 6 at 95 + 29
			// + 58 = 182.
			case 26: // numpad
			{
				
				pCRegion.removeAllKeyRegion(); 		
				pCRegion.keyRegionCount = 11;
				pCRegion.regionId=0;
				
				
				for(int idx=0; idx< 9; idx++)
				{
					if (idx > 4)
					{
						numpadX = ((StateCommonData.screenWidth-nameInputScreen.numpadImg.getWidth())>>1) + 29 +(idx - 5)*58;
						numpadY = StateCommonData.NUMPAD_Y + 6 + 12 + 45;
					}
					else 
					{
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
				
				// Both soft keys here use the right soft key's size.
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
	/**
	 * Clears the pause sub-flags, stores the active item and rebuilds pauseMenuItemID. Only story
	 * mode (i_GameMode 0) adds items, so other modes end with a count of 0.
	 */
	void activatePauseMenu(int activeItem)
	{
		gameData.bPauseMenuLeaveGame = false;
		gameData.bPauseMenuHelpActive = false;
		gameData.bPauseMenuHOFActive = false;
		gameData.bPauseMenuConfirmRestart = false;
		gameData.pauseMenuActiveItem = (short)activeItem;
		gameData.pauseMenuItemCount = 0;
		switch ( pStateCommonData.i_GameMode )
		{
			case 0:
			{
				gameData.pauseMenuItemID[gameData.pauseMenuItemCount++] = R.string.T_RESUME;
				// The restart entries are listed only while state is between 3 and 16.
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
	
	void activateRestartMenu()
	{
		gameData.bConfirmRestart = true;
	}
    /**
     * Fills the screen with the background colour. Then, for the current mode, it steps the
     * animated parts by dtSec and draws from the back forward: background, alley, power-ups in
     * story, coins, pins, ball and effects.
     */
    void draw3D(float dtSec) {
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

            // Bonus level coins: a coin the ball hits on this step is deactivated and sets the
            // pickup sound flag, and untouched coins are drawn. The deactivated coins are what
            // state 15 counts as picked.
            if (bBonusLevelActive) {
                for (int i = gameData.challengeData[gameData.challengeID].vCoin.length - 1; i >= 0; i--) {
                    if (gameData.challengeData[gameData.challengeID].bCoinActive[i]) {
                        if (CCollision.sphere_2_sphere(gameData.ballPos,
                                gameData.ballRadius, gameData.ballStep,
                                gameData.challengeData[gameData.challengeID].vCoin[i],
                                Defines.COIN_ICON_RADIUS)) {
                            gameData.challengeData[gameData.challengeID].bCoinActive[i] = false;
                            gameData.bSfxPowerUpPickEnable = true;
                        } else {
                            drawing.renderCoin(gameData.challengeData[gameData.challengeID].vCoin[i]);
                        }
                    }
                }
            }

            // Pins are drawn in two calls around renderBall, both split at the ball's z, so the
            // ball appears between the two groups of pins.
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

            // Past the last challenge there is no coin layout to index.
            if (gameData.challengeID < gameData.challengeCount) {
                for (int i = gameData.challengeData[gameData.challengeID].vCoin.length - 1; i >= 0; i--) {
                    if (gameData.challengeData[gameData.challengeID].bCoinActive[i]) {
                        if (CCollision.sphere_2_sphere(gameData.ballPos,
                                gameData.ballRadius, gameData.ballStep,
                                gameData.challengeData[gameData.challengeID].vCoin[i],
                                Defines.COIN_ICON_RADIUS)) {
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
        // Standard mode draws only the background, alley, pins and ball.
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

    /**
     * Clears the off-screen display, then runs updateGame and paintIngame in any state but 22, or
     * draws the pause menu in state 22. It then copies the display into the canvas with pPaint.
     */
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

    /**
     * In name entry, back deletes a character, or with an empty name returns to menu 6. Elsewhere,
     * back opens the pause menu during play, or closes it and restores the saved state; while the
     * quit question shows, back only dismisses it. Digit, direction, centre, space and enter keys
     * are consumed and ignored here.
     */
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
                            .handleEditBox(Defines.KEY_CONSTANT.KEY_CLEAR);

                } else {
                    // Leaves the game view: the menu is resumed and set as the activity's content
                    // view.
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
                        StateCommonData.ingameState = 22;
                        updateKeyRegion();
                        GameData.bPauseMenuActive = true;

                    } else {
                        // The restore is skipped while currentIngameMenu is 0.
                        if (currentIngameMenu != 0) {
                            updateKeyRegion();

                            quitConfirmation = false;
                            GameData.bPauseMenuActive = false;
                            StateCommonData.ingameState = previouStateBeforePauseMenu;
                        }
                    }
                } else {
                    // Exiting game confirmation window
                    quitConfirmation = false;
                }
            }

            // Returning true consumes back, so it is not passed on to the default handler.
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

        // One tick: snapshots the state, advances or resets the timer, steps the animations of the
        // current state, and schedules the next tick through mRedrawHandler.
        if (!GameData.bPauseMenuActive) {
            // This snapshot is taken only while the pause menu is closed, so it stays frozen
            // during the pause. The back key restores ingameState from it.
            previouStateBeforePauseMenu = StateCommonData.ingameState;
        }
        // Resetting the timer while paused keeps the first tick after the pause from treating the
        // paused time as one long step.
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
            // The face animation starts only once the HUD panel has slid in, at frame 10 or more.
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
                // The warning animation runs only after the face has reached frame 2.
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
            if (gameData.ballType == 7) {

                // Ball type 7 sweeps across and bounces at plus or minus ROCKET_POS_RANGE_MAX.
                // Example: with a limit of 100 and x at 104, x goes back to 100 and the speed
                // changes sign.
                gameData.ballPos.x += speedPowerPosSeln * dtSec;

                if (gameData.ballPos.x > Defines.ROCKET_POS_RANGE_MAX) {
                    gameData.ballPos.x -= (gameData.ballPos.x - Defines.ROCKET_POS_RANGE_MAX);
                    speedPowerPosSeln = -speedPowerPosSeln;
                } else if (gameData.ballPos.x < -Defines.ROCKET_POS_RANGE_MAX) {
                    gameData.ballPos.x -= (gameData.ballPos.x - (-Defines.ROCKET_POS_RANGE_MAX));
                    speedPowerPosSeln = -speedPowerPosSeln;

                }
            }
            drawing.updateHudPanel(dtSec);

            break;
        }

        // The ball and pins move only while the game is not paused.
        case 11: {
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

        // 50 ms to the next tick. This also runs while paused, so drawing continues.
        mRedrawHandler.sleep(50L);
    }
	/**
	 * Draws the current state and picks its soft-key labels. Several states also move on here once
	 * an animation frame reaches a threshold, usually frameFaceAni 6: they set ingameState,
	 * rebuild the regions and call SetupIngameMenu. The labels chosen during the frame are drawn
	 * at the end.
	 */
	public void paintIngame()
	{
		leftButtonTXTID=-2;
		rightButtonTXTID=-2;
		renderAlleyColorAlpha=true;
		// Heading text sits 10 px up and to the left of the HUD box.
		int HEADING_TEXT_Y = -10;
		int HEADING_TEXT_X = HEADING_TEXT_Y;
		// dtSec is refreshed unless the game is paused.
		if(!GameData.bPauseMenuActive)
		dtSec=pStateCommonData.timer.getDtSeconds();

		switch(StateCommonData.ingameState)
		{
		case 0:
			// Recomputes on each frame the same box that SetupIngameMenu state 0 sets up.
			int boxWidth=StateCommonData.screenWidth-50,boxHeight=StateCommonData.FONT_HEIGHT_SMALL+ 200;
			textRect.TextBox_X=25;
			textRect.TextBox_Y=((StateCommonData.screenHeight-boxHeight-100)>>1)+100;
			textRect.TextBox_W=boxWidth;
			textRect.TextBox_H=boxHeight;
			textFrameRect.Set(1, textRect.TextBox_Y-20, StateCommonData.screenWidth - 2, textRect.TextBox_H+40);
			
			drawing.drawHudPanel();
			
			// Once the HUD panel is in (frame 10), face frame 2 shows the text and the Next label,
			// and face frame 6 moves on; the right key pushes frameFaceAni forward in
			// key_Released.
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(7,false);
				if(drawing.frameFaceAni >= 2)
				{
					leftButtonTXTID=-2;
					rightButtonTXTID=R.string.T_NEXT;
					
					drawing.drawFrame(textFrameRect);
					
					pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 9, textRect, pStateCommonData.iJDisplay);
					
					switch (pStateCommonData.i_GameMode)
					{
						case 2:
						{
							String 	standard_mode_headingtext	=	(String)pContext.getResources().getText(R.string.T_STANDARD_TEXT);
							pStateCommonData.pLocalTextComponent.DrawString(standard_mode_headingtext,HEADING_TEXT_X , HEADING_TEXT_Y, 1, 12, hudTextRect, pStateCommonData.iJDisplay);
							
							if(drawing.frameFaceAni >= 6)
							{
								// In standard mode, a game with frames already played shows the
								// saved scoreboard first (state 3); a new game goes straight to
								// the throw.
								if(gameData.frameID > 0)
								{
									StateCommonData.ingameState=3;
									updateKeyRegion();
									SetupIngameMenu(3, false);
								}
								else
								{
									StateCommonData.ingameState=5;
									updateKeyRegion();
									SetupIngameMenu(5, false);
								}
							}
							break;
						}
						case 0:
						{
							String 	story_mode_headingtext=	(String)pContext.getResources().getText(R.string.T_STORY_TEXT);
							pStateCommonData.pLocalTextComponent.DrawString(story_mode_headingtext,HEADING_TEXT_X , HEADING_TEXT_Y, 1, 12, hudTextRect, pStateCommonData.iJDisplay);
					
							// Story mode continues to the Fido intro, with that menu reset.
							if(drawing.frameFaceAni >= 6)
							{
								StateCommonData.ingameState=1;
								updateKeyRegion();
								SetupIngameMenu(1, true);
							}
							break;
						}
					}
				}
			}			
			break;
			
		case 1:
			drawing.drawSpaceShip();
			
			// The text and Next label appear once the ship passes frame 4; key_Released accepts
			// the right key from frame 4.
			if(drawing.frameSpaceShip>4)
			{				
				leftButtonTXTID=-2;
				rightButtonTXTID=R.string.T_NEXT;
				
				drawing.drawFrame(textFrameRect);
								
				pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 9, textRect, pStateCommonData.iJDisplay);
			}
			
			break;

		// Target map: the map, HUD and text. After face frame 6, play starts at the scoreboard if
		// frames are saved, or at the throw.
		case 2:
			
			drawing.drawMap(dtSec, true);			
			
			drawing.drawHudPanel();
			
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(gameData.levelID,true);
				if(drawing.frameFaceAni >= 2)
				{
					leftButtonTXTID=-2;
					rightButtonTXTID = R.string.T_NEXT;
					pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, -5, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
					pStateCommonData.AutoScrollUpdate(dtSec);
				}
					
				if(drawing.frameFaceAni >= 6)
				{
					if(gameData.frameID > 0)
					{
						StateCommonData.ingameState=3;
						updateKeyRegion();
						SetupIngameMenu(3, false);
					}
					else
					{
						StateCommonData.ingameState=5;
						updateKeyRegion();
						SetupIngameMenu(5, false);
					}
				}
			}
			
			// While the map is scrolled right, a small stepped wedge is drawn at the middle of the
			// left edge: four 2 px columns from x 5, growing to 8 px tall. Example: the last
			// column is at x 11, starts at mid - 3 and is 8 px high.
			if(drawing.mapOffsetX>0)
			{
				int i, w=3;
			
				pStateCommonData.iJDisplay.setClip(0,0,StateCommonData.screenWidth,StateCommonData.screenHeight);
		
				for(i=0;i<=w;i++)
				pStateCommonData.iJDisplay.drawRect(5+i*2, (StateCommonData.screenHeight>>1)-i*1, 2, (i+1)*2,-8704, true);
			}
			
			// drawMapPositionSelectionArrows runs once per region, three times in state 2.
			for(int i=0; i<pCRegion.regionId; i++)
			drawing.drawMapPositionSelectionArrows(dtSec);
			
			break;
			
		case 3:
			
			drawing.drawHudPanel();
						
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawScoreBoard();
				leftButtonTXTID = R.string.T_INGAME_MENU;
				rightButtonTXTID = R.string.T_SKIP;
			}
			break;
		case 4:

			// The HUD panel advances here as well as in update.
			drawing.updateHudPanel(dtSec);
				DrawGText outerFrameRect=new DrawGText();
				
				// The list is drawn unless a restart question is open.
				if(!gameData.bConfirmRestart && !restartConfirm)
				{
				drawing.drawFrame(pStateCommonData.outerFrameRect);
				
				outerFrameRect.TextBox_X=20;
				outerFrameRect.TextBox_Y=pStateCommonData.outerFrameRect.y+70;
				outerFrameRect.TextBox_W=StateCommonData.screenWidth-40;
				outerFrameRect.TextBox_H=pStateCommonData.outerFrameRect.h- 100;
				outerFrameRect.Scrolling = TextComponent.LINE_SCROLLING;
				outerFrameRect.bShowArrows = false;
				
				// The title, list and markers are drawn by three text components; the list and
				// markers stay in line because key_Press scrolls both of them.
				pStateCommonData.pLocalTextComponent3.DrawString((((String)pContext.getResources().getText(R.string.T_CHALLENGE)).toUpperCase()), 0, (pStateCommonData.outerFrameRect.y+11), 1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
				pStateCommonData.pLocalTextComponent1.DrawString(pStrList.toLowerCase(), 0, 0, 0, 1,	outerFrameRect, pStateCommonData.iJDisplay);
				pStateCommonData.pLocalTextComponent2.DrawString(pStrCups, 0, 0, 0,  2, outerFrameRect, pStateCommonData.iJDisplay);
				
				// Two arrow tests each draw one arrow. The first draws the top arrow when the list
				// is scrolled to its end, otherwise the bottom one; the second draws the bottom
				// arrow at the start, otherwise the top one. Example: in mid-list both arrows
				// show; at the start of a long list only the bottom arrow shows, drawn twice.
				if(pStateCommonData.pLocalTextComponent1.lineScroll + pStateCommonData.pLocalTextComponent1.nRectLine >= pStateCommonData.pLocalTextComponent1.nTextLines)
				{
					pStateCommonData.iJDisplay.drawImage(drawing.imgTextArrow, (StateCommonData.screenWidth>>1),(pStateCommonData.outerFrameRect.y+40),0, 0, drawing.imgTextArrow.getWidth(), drawing.imgTextArrow.getHeight(), 2, 1);
				}else 
					pStateCommonData.iJDisplay.drawImage(drawing.imgTextArrow, (StateCommonData.screenWidth>>1),(pStateCommonData.outerFrameRect.y+pStateCommonData.outerFrameRect.h-25),0, 0, drawing.imgTextArrow.getWidth(),drawing.imgTextArrow.getHeight(),0,1);
				
				if(pStateCommonData.pLocalTextComponent1.lineScroll <= 0)
					pStateCommonData.iJDisplay.drawImage(drawing.imgTextArrow, (StateCommonData.screenWidth>>1),(pStateCommonData.outerFrameRect.y+pStateCommonData.outerFrameRect.h-25),0, 0, drawing.imgTextArrow.getWidth(), drawing.imgTextArrow.getHeight(),0,1);
				else 
					pStateCommonData.iJDisplay.drawImage(drawing.imgTextArrow, (StateCommonData.screenWidth>>1),(pStateCommonData.outerFrameRect.y+40),0, 0, drawing.imgTextArrow.getWidth(),drawing.imgTextArrow.getHeight(),2,1);
				}
			drawing.drawHudPanel();	
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(7,false);
				// The mode-completed text is drawn with alignment argument 1 and a challenge name
				// with 0.
				if(gameData.challengeID>=gameData.challengeCount){
					pStateCommonData.pLocalTextComponent4.DrawString(pStr, 0, 0, 1, 12, hudTextRect, pStateCommonData.iJDisplay);
				}else
					pStateCommonData.pLocalTextComponent4.DrawString(pStr, 0, 0, 0, 12, hudTextRect, pStateCommonData.iJDisplay);	
				// After the mode is completed the keys read Menu and Restart; otherwise only Next
				// shows, and key_Released ignores the right key while its label is -2.
				if(drawing.frameFaceAni>=2){
					if(gameData.challengeID>=gameData.challengeCount){
						leftButtonTXTID=R.string.T_MENU;
						rightButtonTXTID=R.string.T_RESTART;
					}else{
						leftButtonTXTID=R.string.T_NEXT;
						rightButtonTXTID=-2;
					}
				}
			// The left key advances frameFaceAni in key_Released; at 6 the challenge throw starts.
			if(drawing.frameFaceAni >= 6)
			{
					StateCommonData.ingameState=5;
					updateKeyRegion();
					SetupIngameMenu(5, false);
			}}
			// The restart question covers the middle half of the screen: it starts a quarter of
			// the way down and is half the height tall.
			if(restartConfirm)
			{
				
				pStateCommonData.pLocalTextComponent.reset();
				
				leftButtonTXTID=R.string.T_YES;
				rightButtonTXTID=R.string.T_NO;
				
				Rectangle restartConfirmationRect=new Rectangle();
					
				restartConfirmationRect.x=5;
				restartConfirmationRect.y=StateCommonData.screenHeight/4;
				restartConfirmationRect.w=StateCommonData.screenWidth-10;
				restartConfirmationRect.h=(StateCommonData.screenHeight/2);
							
				drawing.drawFrame(restartConfirmationRect);
				
				String RestartMessage = (String)pContext.getResources().getText(R.string.T_RESTART_CONFIRMATION_TEXT);
				pStateCommonData.pLocalTextComponent.DrawString(RestartMessage, 2,(StateCommonData.screenHeight>>1), 1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
			}
			break;
		case 5:
			
			// The camera moves from z 1400 toward 0 at CAM_ZOOM_SPEED per second; at 0, the
			// negative power-up step begins.
			camZoomPos.z-=Defines.CAM_ZOOM_SPEED*dtSec;
			
			if(camZoomPos.z<0)
			camZoomPos.z=0;
			
			drawing.setCamPos(camZoomPos.x, camZoomPos.y, camZoomPos.z);
			
			draw3D(dtSec);
			
			leftButtonTXTID = R.string.T_INGAME_MENU;
			rightButtonTXTID = R.string.T_SKIP;
			
			if(camZoomPos.z<=0)
			{
				StateCommonData.ingameState=7;				
				updateKeyRegion();
				
				SetupIngameMenu(7, false);
			}
			break;
						
		case 6:
			
			drawing.setCamPos(camZoomPos.x, camZoomPos.y, camZoomPos.z);
			
			// The 3D scene is frozen while paused. The zoom starts after the face reaches frame 2,
			// and reaching 0 puts the ball on the ground and goes to position selection, skipping
			// the power-up steps.
			if(GameData.bPauseMenuActive == false)
			draw3D(dtSec);
			
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(popUpFace,true);
				
				if(drawing.frameFaceAni >= 2)
				{
					camZoomPos.z-=Defines.CAM_ZOOM_SPEED*dtSec;
					
					DrawGText rect=new DrawGText();
					rect.TextBox_X = 100;
					rect.TextBox_Y = 12;
					rect.TextBox_W = 115;
					rect.TextBox_H = 60;
					
					pStateCommonData.pLocalTextComponent.DrawString(popUpText, 0, 0, 1, 12,rect, pStateCommonData.iJDisplay);
					
					if(camZoomPos.z < 0)
					{
						camZoomPos.z = 0;
						gameData.bBallOnGround=true;
						StateCommonData.ingameState = 9;				
						updateKeyRegion();
						SetupIngameMenu(9, false);
					}
					
					leftButtonTXTID = R.string.T_INGAME_MENU;
					rightButtonTXTID = R.string.T_SKIP;
				}
				
			}
			
			break;
		case 7:
			draw3D(dtSec);
					
			drawing.drawNegPowerUpAni();
					
			drawing.drawHudPanel();
			
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(7, false);
				
				if(drawing.frameFaceAni >= 2)
				{
					// The negative power-up is applied once, when the warning frame is in [7, 8);
					// the increment moves the frame past 8 so it is not applied again. After frame
					// 57 the face frame is pushed on each frame until it reaches 6, which moves on
					// to state 8. The right key jumps the warning to 58.
					if(drawing.frameNegPowerUpAni>=7  && drawing.frameNegPowerUpAni<8)
					{
						powerUp.setNegativePowerUp(npType);
						drawing.frameNegPowerUpAni++;
					}else if(drawing.frameNegPowerUpAni>57)
					{
						drawing.frameFaceAni++;
					}
					
					if(drawing.frameNegPowerUpAni > 7)
					{
						leftButtonTXTID=-2;
						rightButtonTXTID=R.string.T_SKIP;
						pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, textMatterRect, pStateCommonData.iJDisplay);
						pStateCommonData.AutoScrollUpdate(dtSec);
					}

					if(drawing.frameFaceAni >= 6)
					{
						StateCommonData.ingameState=8;
						updateKeyRegion();
						SetupIngameMenu(8, false);
					}

				}
			}			
			break;
		case 8:
			draw3D(dtSec);
			
			// The regions are rebuilt on every frame of this state.
			updateKeyRegion();
			
			if(drawing.frameHudPanel >= 10)
			drawing.drawPowerUpPanel();
			
			drawing.drawHudPanel();
			
		if(drawing.frameHudPanel >= 10)
		{
			drawing.drawPinView();
			
			leftButtonTXTID = R.string.T_INGAME_MENU;
			rightButtonTXTID = -2;
			
			pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
			pStateCommonData.AutoScrollUpdate(dtSec);
		}
			
			// Panel frame 6 means the panel has slid out. OK in key_Press starts that slide from
			// frame 4 or 5.
			if(drawing.framePowerUpPanel >= 6)
			{
				StateCommonData.ingameState=9;			
				updateKeyRegion();
				SetupIngameMenu(9, false);
			}
			drawButtonUpDown();
			
			break;
		
		case 10:
			
			// Power bar: velocity z bounces between BALL_SPEED_MIN and BALL_SPEED_MAX and reverses
			// at each end; OnTouchEvent keeps the value at the moment of the tap.
			gameData.ballVelocity.z+=speedPowerPosSeln*dtSec;

			if(gameData.ballVelocity.z>Defines.BALL_SPEED_MAX)
			{
				gameData.ballVelocity.z=Defines.BALL_SPEED_MAX;
				speedPowerPosSeln=-speedPowerPosSeln;
			}
			else if(gameData.ballVelocity.z<Defines.BALL_SPEED_MIN)
			{
				gameData.ballVelocity.z=Defines.BALL_SPEED_MIN;
				speedPowerPosSeln=-speedPowerPosSeln;
			}
			
			draw3D(dtSec);

			drawing.drawPowerSelectionBar();
			
			drawing.drawHudPanel();
			drawing.drawPinView();
			
			leftButtonTXTID = R.string.T_INGAME_MENU;
			rightButtonTXTID = -2;
			
			pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
			pStateCommonData.AutoScrollUpdate(dtSec);
			
			drawing.drawButton();
			break;
			
		case 9:
			// Tilt readings within plus or minus 0.7 count as level, and the ball then drifts back
			// to the centre.
			float error = 0.7f;
		
			CSensors.getSensorXscaleValue();
			float curBallPos=CSensors.getXvalue();
			if(GameData.bPauseMenuActive == false)
			{
				// tilt moves the ball sideways, otherwise it drifts back to the centre
				if(curBallPos > error)
				{
					if(gameData.bBallOnGround && gameData.ballType !=  7)
					{
						// The step per frame depends on screen height. Heights 481–534 step 1, 480
						// and above 560 step 2. Other heights get no step.
						if(StateCommonData.screenHeight>480 && StateCommonData.screenHeight<535)
						gameData.ballPos.x+=1;
						else if(StateCommonData.screenHeight>560)
						gameData.ballPos.x+=2;
						else if(StateCommonData.screenHeight==480)
						gameData.ballPos.x+=2;
						
						// Ball x stays within the alley half-width less the ball radius. Example:
						// a width of 100 and a radius of 10 limit x to plus or minus 90.
						if(gameData.ballPos.x > (gameData.alleyCurWidth- gameData.ballRadius))
						{
							gameData.ballPos.x = (gameData.alleyCurWidth - gameData.ballRadius);
						}
						
						drawing.setPositionMovement(C3DDrawing.POS_MOVE_RIGHT);
					}
				}
				else if(curBallPos < -error)
				{
					if(gameData.bBallOnGround && gameData.ballType !=  7)
					{
						if(StateCommonData.screenHeight>480 && StateCommonData.screenHeight<535)
						gameData.ballPos.x-=1;
						else if(StateCommonData.screenHeight>560)
						gameData.ballPos.x-=2;
						else if(StateCommonData.screenHeight==480)
						gameData.ballPos.x-=2;
						
						if(gameData.ballPos.x < -(gameData.alleyCurWidth- gameData.ballRadius))
						{
							gameData.ballPos.x = -(gameData.alleyCurWidth - gameData.ballRadius);
						}
						
						drawing.setPositionMovement(C3DDrawing.POS_MOVE_LEFT);
					}
				}				
				else
				{
					// Recentres by 2 px per frame and clamps at 0. Example: x 3 becomes 1 and then
					// 0.
					if(gameData.ballPos.x>0)
					{	
						gameData.ballPos.x-=2;
						if(gameData.ballPos.x<=0)
						gameData.ballPos.x=0;
					}
					else 
					{	
						gameData.ballPos.x+=2;
						if(gameData.ballPos.x>=0)
							gameData.ballPos.x=0;
					}
				}
			
				// The scene is drawn only while not paused; the HUD and text are drawn in either
				// case.
				draw3D(dtSec);}
			
				drawing.drawHudPanel();
				
				if(drawing.frameHudPanel >= 10)
				{
					drawing.drawPinView();
					
					leftButtonTXTID = R.string.T_INGAME_MENU;
					rightButtonTXTID = -2;
					
					pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
					pStateCommonData.AutoScrollUpdate(dtSec);		
				}
			break;
			
		case 11:
			if(!GameData.bPauseMenuActive)
			{
			// The tilt value is added to ball x, or subtracted when the value alone exceeds the
			// alley limit. Beyond either edge the ball gets spin toward that side, scaled by dt,
			// unless it is type 7 or off the ground.
			if(CSensors.getXvalue() > (gameData.alleyCurWidth- gameData.ballRadius))
			{
				gameData.ballPos.x-=CSensors.getXvalue();
			}
			else
			{
			gameData.ballPos.x+=CSensors.getXvalue();
			}
			
			if(gameData.ballPos.x<-(gameData.alleyCurWidth- gameData.ballRadius))
			{
				if(gameData.ballType !=  7 && gameData.bBallOnGround == true)
				{
					ball.addSpin(-Defines.BALL_SPIN_FACTOR*dtSec);
					drawing.setPositionMovement(C3DDrawing.POS_MOVE_LEFT);
				}
			}
			if(gameData.ballPos.x > (gameData.alleyCurWidth- gameData.ballRadius))
			{
				if(gameData.ballType !=  7 && gameData.bBallOnGround == true)
				{
					ball.addSpin(Defines.BALL_SPIN_FACTOR*dtSec);drawing.setPositionMovement(C3DDrawing.POS_MOVE_RIGHT);
				}
			}
			
			draw3D(dtSec);}
			
			leftButtonTXTID = R.string.T_INGAME_MENU;
			rightButtonTXTID = -2;
			
			// Once the ball is out of sight, the throw's result is shown.
			if(gameData.bBallVisible==false)
			{
				StateCommonData.ingameState=12;				
				updateKeyRegion();
				SetupIngameMenu(12, false);
			}
			drawing.drawButton();
			break;
		case 12:
			
			draw3D(dtSec);
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				if(pStateCommonData.i_GameMode==0)
				drawing.drawFaceAniCutDown(popUpFace,true);
				else
				drawing.drawFaceAniCutDown(popUpFace,false);
			
				if(drawing.frameFaceAni >= 2)
				{
					// The popup slides at POP_UP_SPEED per second. Past its end position, the face
					// frame is pushed on each frame until it reaches 6, which opens the
					// scoreboard.
					framePopUp+=Defines.POP_UP_SPEED*dtSec;
					
					DrawGText rect = new DrawGText();
					rect.TextBox_X = 100;
					rect.TextBox_Y = 12;
					rect.TextBox_W = 115;
					rect.TextBox_H = 60;
					
					leftButtonTXTID=-2;
					rightButtonTXTID=R.string.T_SKIP;
					// The popup text is drawn in the HUD box at the heading offsets.
					pStateCommonData.pLocalTextComponent4.DrawString(popUpText, HEADING_TEXT_X , HEADING_TEXT_Y, 1, 12,hudTextRect, pStateCommonData.iJDisplay);

					if(framePopUp> Defines.POP_UP_END_POS)
					{
						drawing.frameFaceAni++;
					}
						
				}
			}
			if(drawing.frameFaceAni >= 6)
			{
				StateCommonData.ingameState=13;
				updateKeyRegion();
				SetupIngameMenu(13, false);
			}
			break;
		case 13:
			
			draw3D(dtSec);

			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawScoreBoard();
				// Next (the right key) goes on to progression in key_Released once the panel is
				// in.
				leftButtonTXTID = R.string.T_INGAME_MENU;
				rightButtonTXTID = R.string.T_NEXT;
			}
			break;	
		
		case 16:
			draw3D(dtSec);
			
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(7,true);
				
				pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
				pStateCommonData.AutoScrollUpdate(dtSec);
				
				// Challenge mode waits for Next or Retry; other modes move to the win screen at
				// face frame 6.
				if(pStateCommonData.i_GameMode==1)
				{
					leftButtonTXTID=R.string.T_NEXT;
					rightButtonTXTID=R.string.T_Retry;
				}
				else
				{
					leftButtonTXTID=R.string.T_INGAME_MENU;
					rightButtonTXTID=R.string.T_SKIP;
					
					if(drawing.frameFaceAni >= 6)
					{
						StateCommonData.ingameState=17;
						updateKeyRegion();
						SetupIngameMenu(17, false);
					}
				}
			}
			break;
			
		case 17:
			drawing.drawMap(dtSec, false);
			
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				// levelID was raised in state 15, so levelID - 1 is the face of the level just
				// won. Example: finishing level 2 leaves levelID at 3 and draws face 2.
				drawing.drawFaceAniCutDown(gameData.levelID-1,false);
				
				leftButtonTXTID=-2;
				rightButtonTXTID=R.string.T_SKIP;
				
				pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
				pStateCommonData.AutoScrollUpdate(dtSec);
			}
			
			// After the thank-you text, the next level's target map begins.
			if(drawing.frameFaceAni >= 6)
			{
				StateCommonData.ingameState=2;
				updateKeyRegion();
				SetupIngameMenu(2, false);
			}
			break;
			
		case 19:
			draw3D(dtSec);
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
				{
				// Challenge mode shows face 7; other modes show the level's face.
				if(pStateCommonData.i_GameMode==1)
					drawing.drawFaceAniCutDown(7,false);
				else
					drawing.drawFaceAniCutDown(gameData.levelID,true);
					
					leftButtonTXTID=R.string.T_MENU;
					rightButtonTXTID=R.string.T_Retry;
					
					pStateCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 0, 1, hudTextRect, pStateCommonData.iJDisplay);
					pStateCommonData.AutoScrollUpdate(dtSec);
				}
			break;
		case 18:
			// Story draws the map; other modes draw the alley.
			if(pStateCommonData.i_GameMode == 0)
			drawing.drawMap(dtSec, true);
			else
			draw3D(dtSec);
			
			drawing.drawHudPanel();
			if(drawing.frameHudPanel >= 10)
			{
				drawing.drawFaceAniCutDown(8,false);
				drawing.drawFrame(textFrameRect);
					
				rightButtonTXTID=R.string.T_RESTART;
				leftButtonTXTID=R.string.T_MENU;
				
				pStateCommonData.pLocalTextComponent.DrawString((String)pContext.getResources().getText(R.string.T_MODE_COMPLETED), 0, 0, 1, 12, hudTextRect, pStateCommonData.iJDisplay);			
				// textMatterRect is textRect here, as set up by SetupIngameMenu state 18.
				pStateCommonData.pLocalTextComponent.DrawString(pStr, HEADING_TEXT_X , HEADING_TEXT_Y, 0, 12, textMatterRect, pStateCommonData.iJDisplay);			
			}
			
			if(restartConfirm)
			{ 
				pStateCommonData.pLocalTextComponent.reset();
				
				leftButtonTXTID=R.string.T_YES;
				rightButtonTXTID=R.string.T_NO;
				
				Rectangle restartConfirmationRect=new Rectangle();
					
				restartConfirmationRect.x=5;
				restartConfirmationRect.y=StateCommonData.screenHeight/4;
				restartConfirmationRect.w=StateCommonData.screenWidth-10;
				restartConfirmationRect.h=(StateCommonData.screenHeight/2);
							
				drawing.drawFrame(restartConfirmationRect);
				
				String RestartMessage = (String)pContext.getResources().getText(R.string.T_RESTART_CONFIRMATION_TEXT);
				pStateCommonData.pLocalTextComponent.DrawString(RestartMessage, 2,(StateCommonData.screenHeight>>1), 1, 4,pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
			}
			break;
		case 22:
			
			if(GameData.bPauseMenuActive)
			{
				if(quitConfirmation)
				{
					leftButtonTXTID=R.string.T_YES;
					rightButtonTXTID=R.string.T_NO;
				}
				else
				{
					leftButtonTXTID=-2;
					rightButtonTXTID=-2;
				}
				
				drawPauseMenu(pStateCommonData.timer.getDtSeconds());
			}
			break;			
			
		// Name entry: the prompt a quarter of the way down, then the edit box, with Submit and
		// Clear labels once there is text, or Cancel alone before that. A pending message shows
		// Yes and No instead.
		case	26:
			if(nameInputScreen.b_show_message == false)
			{
				int		FontHeight	=	pStateCommonData.pLocalTextComponent.GetNormalFontHeight(1);
				String	EnterName	=	(String)pContext.getResources().getText(R.string.T_ENTER_YOUR_NAME);
				pStateCommonData.pLocalTextComponent.DrawString(EnterName, 0, (StateCommonData.screenHeight>>2) - (2*FontHeight), 1, 4, pStateCommonData.pLocalTextComponent.Defaultvalue, pStateCommonData.iJDisplay);
				
				nameInputScreen.editUserName.show(pStateCommonData.iJDisplay, 0xFFFF00FF);
				
				if(nameInputScreen.editUserName.STRLEN(nameInputScreen.editUserName.pszText) > 0)
				{
					leftButtonTXTID	=	R.string.T_SUBMIT;
					rightButtonTXTID	=	R.string.T_CLEAR;
				}
				else
				{
					leftButtonTXTID	=	-2;
					rightButtonTXTID	=	R.string.T_CANCEL;
				}
				// Draws the numpad and the pressed key.
				drawButton();
			}
			else
			{
				leftButtonTXTID	=	R.string.T_YES;
				rightButtonTXTID	=	R.string.T_NO;
				
				nameInputScreen.show_message();
			}
			break;
		default:
		 break;
		}
		
		// Draws the labels the state chose during this frame.
		pStateCommonData.drawButtonsIngame(leftButtonTXTID, rightButtonTXTID,1,pStateCommonData.softKeyRect,pStateCommonData.iJDisplay);
	}
	/**
	 * Per-frame movement step before painting; only states 9 and 21 do anything here.
	 */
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
					// playerRect moves 5 px per frame in each held direction and is clamped to the
					// screen.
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
	/**
	 * Handles a key or region press. Presses act in the power-up panel, on the map arrows, in the
	 * list scroll, for spin during play and for the pause highlight; keyPress is recorded for the
	 * pressed-button images.
	 */
	public void key_Press(int keycode, int labelPointer)
	{
		keyPress = keycode;

		switch (StateCommonData.ingameState)
		{
			case 0:
			{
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
				// Keeps the return state current while the panel is up.
				previouStateBeforePauseMenu = StateCommonData.ingameState;

				// if the Animation has finished
				if (drawing.framePowerUpPanel < 4 || drawing.framePowerUpPanel > 5)
				{
					break;
				}
				// The panel keys act only while the panel rests at frame 4 or 5.
				switch (keycode)
				{
					case 3:
					{
						// Activate powerup from Bank
						if (gameData.posPowerUpBank[gameData.posPowerUpBankID] > 0)
						{
							// A slot value above 0 holds a power-up, which is activated and
							// removed from the bank; the frame increment below then starts the
							// slide out.
							powerUp.setPositivePowerUp(gameData.posPowerUpBank[gameData.posPowerUpBankID]);
							powerUp.popPowerUpFromBank(gameData.posPowerUpBankID);
						}
						// Start the Slide out Animation
						drawing.framePowerUpPanel++;
						break;
					}
					case 4:
					{

						// Moving left stops at slot 0 and shows the new slot's description.
						if (gameData.posPowerUpBankID > 0)
						{
							gameData.posPowerUpBankID--;
							System.out.println("gameData.posPowerUpBankID: " + gameData.posPowerUpBankID);
							Ingame_Text_Alignment = 1;// HACK
							String[] Pos_PowerUp_Bank_Array = GameTemplateActivity.getInstance().getResources()
									.getStringArray(R.array.T_POSITIVE_POWERUPS_INTRO_BASE_ARRAY);
							pStr = Pos_PowerUp_Bank_Array[gameData.posPowerUpBank[gameData.posPowerUpBankID]];
							pStateCommonData.AutoScrollSetup(pStr, hudTextRect, 0);
						}
						break;
					}
					case 5:
					{
						// Moving right needs the next slot to hold a power-up and stops at slot 5.
						// Example: from slot 4, slot 5 must be above 0.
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

				// The map arrows scroll the map by a quarter of the screen width and set the held
				// flag that key_Released clears.
				stateTargetArrow = false;

				switch (keycode)
				{
					// LEFT/RIGHT Left Arrow Goes -ve in X(no2==left btn,
					// no3==right btn)
					case 2:
					{
						drawing.setPositionMovement(C3DDrawing.POS_MOVE_LEFT);
						drawing.scrollMap(-(StateCommonData.screenWidth >> 2));
						moveLeft = true;
						break;
					}

					case 3:
					{
						drawing.setPositionMovement(C3DDrawing.POS_MOVE_RIGHT);
						drawing.scrollMap(StateCommonData.screenWidth >> 2);
						moveRight = true;
						break;
					}
					case 4:
					{
						// Up advances the story level and rebuilds state 2. From level 6 it
						// reaches 7, and SetupIngameMenu(2) then goes on to state 18.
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
						// The list and the markers scroll together, which keeps their lines
						// aligned.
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
				// Spin uses a fresh dt, so it scales with the time since the last tick.
				dtSec = pStateCommonData.timer.getDtSeconds();

				switch (keycode)
				{
					case 2:
					{
						// Type 7 takes no spin; other balls take spin only while on the ground.
						if (gameData.ballType == 7)
						{
							break;
						}
						if (gameData.bBallOnGround)
						{
							ball.addSpin(-Defines.BALL_SPIN_FACTOR * dtSec);
							drawing.setPositionMovement(C3DDrawing.POS_MOVE_LEFT);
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
							ball.addSpin(Defines.BALL_SPIN_FACTOR * dtSec);
							drawing.setPositionMovement(C3DDrawing.POS_MOVE_RIGHT);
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
				// A press on a pause label moves the highlight, unless the quit question is
				// showing.
				if (!quitConfirmation)
				{
					System.out.println("IN C3DDrawing.quitConfirmation" + quitConfirmation);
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
	/**
	 * Handles a key or region release for the current state, and most branches return. States 18
	 * and 22 break out of the switch into the pause handling at the end. Without the quit
	 * question, a first tap moves the highlight and a second tap on the same label acts; with it,
	 * code 0 quits to the main menu and code 1 cancels.
	 */
	public void key_Released(int keycode, int labelPointer) {
		System.out.println("key_Released");
		switch (StateCommonData.ingameState) {
		case 0:
			// Keys are ignored until the face animation reaches frame 2.
			if (drawing.frameFaceAni < 2.0f) {
				return;
			}
			switch (keycode) {
			case 1:
				GameData.bPauseMenuActive = false;
				// Pushes the face frame on; paintIngame moves to the next state at 6.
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
				// The right key ends the Fido intro and opens the target map.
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
				// The right key starts the level, with the background chosen by level id.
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
			// Opening the pause menu stores the state first, then switches to 22 and rebuilds the
			// regions before setting the flag.
			case 0:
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
				// Left confirms a pending restart: the challenge id goes back to 0, is saved, and
				// the list is rebuilt.
				if (restartConfirm == true) {
					restartConfirm = false;
					gameData.challengeID = 0;
					setDataInPref();
					StateCommonData.ingameState = 4;
					updateKeyRegion();
					SetupIngameMenu(4, false);
					return;
				}
				// Past the last challenge, left returns to the main menu.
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
				// Otherwise left starts the challenge through the face frame.
				drawing.frameFaceAni++;
				return;
			case 1:
				// Right reacts only while a right label is shown. It opens the restart question,
				// or closes it if it is already open.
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
				// Right skips the zoom and goes to the negative power-up step.
				StateCommonData.ingameState = 7;
				updateKeyRegion();
				SetupIngameMenu(7, false);
				return;
			}
			return;
		case 7:
			// Keys are ignored until the warning passes frame 8; right then jumps it to 58 so that
			// paintIngame finishes it.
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
			// The right key does nothing in position selection.
			case 1:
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
				// The timer is reset on pausing during play.
				pStateCommonData.timer.reset();
				return;
			}
			return;
		case 12:
			switch (keycode) {
			case 0:
				previouStateBeforePauseMenu = StateCommonData.ingameState;
				StateCommonData.ingameState = 22;
				updateKeyRegion();
				GameData.bPauseMenuActive = true;
				return;
			case 1:
				// Right pushes the popup on once the face has reached frame 2.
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
				// Right accepts the scoreboard once the panel is in, saving prefs before the
				// progression runs.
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
			if (pStateCommonData.i_GameMode == 1) {
				switch (keycode) {
				case 0:
					// Next adds the coin bonus times the pins knocked down to the running total,
					// moves to the next challenge and saves; past the last challenge, the
					// completion screen follows. Example: 3 coins and 6 of 6 pins add 15 * 6 = 90.
					prevTotalScore += (nCoinsPicked * 5) * (gameData.challengeData[gameData.challengeID].nTargetPins - nPinsOnScreen);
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
				// Retry rebuilds the list at the same challenge id.
				case 1:
					StateCommonData.ingameState = 4;
					updateKeyRegion();
					SetupIngameMenu(4, false);
					return;
				}
				return;
			}
			// In other modes, left pauses, and right saves and pushes the face frame on.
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
				// With the restart question open, left restarts the mode: story from level 0 with
				// a zero total, challenges from the first one, and standard from the next throw.
				if (restartConfirm == true) {
					SoundPlayer.stop(pContext);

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
					// Without the question, left returns to the main menu and starts the menu
					// music if sound is on.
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
				// Right toggles the restart question.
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
			// Left returns to the main menu.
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
				// Retry: challenge mode returns to the list; other modes return to the target map.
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
		// Name entry: the edit box handles the key first, and only keys it does not use act as
		// submit (0) or back (1). While a message shows, submit answers it and back dismisses it.
		case 26:
			keyPress = keycode;
			if (nameInputScreen.b_show_message == false) {

				if (nameInputScreen.editUserName.handleEditBox(keycode) == false) {
					switch (keycode) {
					case 0: // submit
						System.out.println("SUBMITTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
						pStateCommonData.szUserName =
                                nameInputScreen.editUserName.getText().toCharArray();

						// -2 marks that no profile is chosen before the name is checked.
						pStateCommonData.i_UserProfileID = -2;

						nameInputScreen
								.check_for_possiblities(pStateCommonData.szUserName);
						// check_for_possiblities may raise a message; the game goes to menu 7 only
						// when it has not.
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
						// Back deletes a character, or with an empty name leaves for menu 6.
						if (nameInputScreen.editUserName
								.STRLEN(nameInputScreen.editUserName.pszText) > 0)
							nameInputScreen.editUserName
									.handleEditBox(Defines.KEY_CONSTANT.KEY_CLEAR);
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
					// Existing profile: its id is looked up by name and menu 20 opens.
					pStateCommonData.i_UserProfileID = pStateCommonData.prefs.get_matching_profile_id(StateCommonData.toString(pStateCommonData.szUserName));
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
					// With the profile store full, a memory-full message replaces creation;
					// otherwise a profile is created and selected.
					if (pStateCommonData.prefs.get_no_of_profiles() == Prefs.MAX_USER_PROFILES) {
						nameInputScreen.b_show_message = true;
						nameInputScreen.message_id = R.string.T_Profile_Memory_Full;
						pStateCommonData.pLocalTextComponent
								.DrawString(
										""
												+ pContext.getResources().getText(nameInputScreen.message_id),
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
				// Memory full: the message is cleared and menu 20 opens.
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

			// A labelPointer of -1 does not move the highlight.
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
					// Resume restores the state saved when the pause menu opened.
					StateCommonData.ingameState = previouStateBeforePauseMenu;
					System.out.println("you are HERE - Previous state before pause menu is: " + previouStateBeforePauseMenu);
					break;

				case 3:
					if (SoundPlayer.isSoundActive == true) {

						// The sound toggle also swaps the label text shown as the second pause
						// item.
						StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_OFF;
						SoundPlayer.isSoundActive = false;
						SoundPlayer.stop(pContext);

					} else

					{

						StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_ON;
						SoundPlayer.isSoundActive = true;
						if (SoundPlayer.isSoundActive == true) {
							SoundPlayer.play(pContext,
									R.raw.toogle, false);
						}

					}
					break;

				// Quit asks for confirmation first.
				case 4:
					quitConfirmation = true;
					break;
				}
		} else // IN QUIT POP UP
		{

			System.out.println("ELSE C3DDrawing.quitConfirmation" + quitConfirmation);
			switch (keycode) {
			case 0:

				// A confirmed quit saves prefs, clears the pause state and shows the main menu.
				pStateCommonData.prefs.savePrefs();
				StateCommonData.gameState = 2;
				CMenu.current_menu = 0;
				StateCommonData.menuLablePointer = 0;
				quitConfirmation = false;
				GameData.bPauseMenuActive = false;
				GameTemplateActivity
						.getInstance().pMenu.resume(false);
				GameTemplateActivity.getInstance().setContentView(
						GameTemplateActivity.getInstance().pMenu);
				pStateCommonData.timer.reset();
				break;
			// No closes the question and leaves the pause menu open.
			case 1:
				quitConfirmation = false;
				break;
			}
		}
	}

	/**
	 * Stores the label pointer on the current ingame menu and, if the structure allows, moves to
	 * the next menu, resetting it when it differs from the current one.
	 */
	public void handle_select_events(int labelPointer) {
		bSkip = false;
		ingameMenuStructure.menus[currentIngameMenu].menu_label_pointer = labelPointer;
		if (!bSkip && ingameMenuStructure.isNextMenuPossible(currentIngameMenu, labelPointer)) {
			int nextMenu = ingameMenuStructure.getNextMenu(currentIngameMenu, labelPointer);
			boolean bReset;
			if (nextMenu != currentIngameMenu) {
				bReset = true;
			} else {
				bReset = false;
			}
			SetupIngameMenu(nextMenu, bReset);
		}
	}

	/**
	 * Goes back one menu when the structure defines a back menu.
	 */
	void handle_clr_events() {
		if (ingameMenuStructure.isBackMenuPossible(currentIngameMenu)) {
			int backMenu = ingameMenuStructure.getBackMenu(currentIngameMenu);
			SetupIngameMenu(backMenu, false);
		}
	}

	public void updatePlayer() {
	}

	public void updateAnimPosition() {
		// Moves the player's frame rect by the next frame's offset and takes the size of the new
		// animation frame. Example when flipped: a new width of 40, an old width of 30 and an
		// offset x of 2 give x -= 10 - 2, a shift of 8 to the left.
		if (struct_Player.mIsCharacterFlipped) {
			// keep the right edge in place when the flipped frame changes width
			int vWidthDifference = pAnimation.mObjAnimationsArray[struct_Player.state].AnimationFrames[struct_Player.iCharFrameNumber].FrameWidth
					- struct_Player.CurrentAnimFrameRect.w;
			struct_Player.CurrentAnimFrameRect.x -= vWidthDifference - struct_Player.NextAnimFrameRect.x;
		} else {
			struct_Player.CurrentAnimFrameRect.x += struct_Player.NextAnimFrameRect.x;
		}
		struct_Player.CurrentAnimFrameRect.y += struct_Player.NextAnimFrameRect.y;
		struct_Player.CurrentAnimFrameRect.w = pAnimation.mObjAnimationsArray[struct_Player.state].AnimationFrames[struct_Player.iCharFrameNumber].FrameWidth;
		struct_Player.CurrentAnimFrameRect.h = pAnimation.mObjAnimationsArray[struct_Player.state].AnimationFrames[struct_Player.iCharFrameNumber].FrameHeight;
	}
    public static void setRightDirection(){
        CSensors.getXvalue();
    }
    public static void setLeftDirection(){}
    public static void resetDirections(){}
    /**
     * Turns the standing pin count into the pins knocked down by this ball, subtracting pins
     * already scored earlier in the frame, and passes the result to updateScoreBoard.
     */
    void calculateScore() {
        int prev_fallen_pins = 0;
        int pins_fallen_now = 0;

        if (gameData.frameID < 9) // all normal throw
        {
            // pins already down from the first ball of this frame are subtracted
            if (gameData.scoreBoard.frames[gameData.frameID].score_ball_1 != -2) {
                // A score_ball_1 of -2 is treated as no first ball yet. Example: a first ball of 7
                // and 1 pin left standing after the second give 10 - 1 - 7 = 2.
                prev_fallen_pins = gameData.scoreBoard.frames[gameData.frameID].score_ball_1;
            } else {
                prev_fallen_pins = 0;
            }

            pins_fallen_now = 10 - nPinsOnScreen - prev_fallen_pins;
        } else if (gameData.frameID == 9) {
            // Tenth frame: after one ball, ball 1 is subtracted; after a strike and a non-strike,
            // ball 2 is subtracted; otherwise the rack is full.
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
                // A strike or spare resets the rack, so all fallen pins count. Example: after a
                // first-ball strike, a second ball leaving 3 standing scores 7.
                pins_fallen_now = 10 - nPinsOnScreen; // pins were reset after a strike or spare
            }
        }

        updateScoreBoard(pins_fallen_now);
    }
    
    // This method contains the code update score board
    void updateScoreBoard(int no_of_pins_down) {
        // Records the ball and classifies it as 1 (open), 2 (spare), 3 (strike) or 4 (tenth-frame
        // third ball). It adds the pins to the current frame and to earlier frames still owed
        // bonus balls, rebuilds the game total, and then finishes the current frame according to
        // the class.
        short under_rule = 0; // Initialy its a regular throw ie. no strike no spare
        // The total is rebuilt on each call as the sum of frame scores, which already include
        // bonus pins.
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
                    // A strike or spare in the tenth frame earns a third ball.
                    gameData.scoreBoard.b_enable_extra_chance = true;
                }
            } else if (gameData.scoreBoard.frames[gameData.frameID].ball_count == 1) // 2nd shot
            {
                gameData.scoreBoard.frames[gameData.frameID].score_ball_2 = no_of_pins_down;
                // Without an earned third ball, the second ball may make a spare; after a
                // first-ball strike, it is judged on a fresh rack.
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
                    // The third ball is stored on the scoreboard itself, not on the frame.
                    gameData.scoreBoard.score_ball_3 = no_of_pins_down;
                    under_rule = 4; // Last ball exclusive adjustment
                }
            }
        }

        gameData.scoreBoard.frames[gameData.frameID].frame_score += no_of_pins_down;

        for (int i = 0; i <= gameData.frameID; ++i) // index for most of gameData.scoreBoard.frames
        {
            // Get the score of next 2 balls to find out total score of current frame
            if (i != gameData.frameID && !gameData.scoreBoard.frames[i].done
                    && (gameData.scoreBoard.frames[i].waiting_for_next_balls != -2)) { // any frame which is not current frame and not yet completed
                // Frames waiting for bonus balls take this ball's pins; when the wait reaches 0,
                // their running total is their frame score plus the previous frame's total. A wait
                // of -2 means no bonus is pending. Example: a strike in frame 3, then 4 and 5 in
                // frame 4, makes frame 3 worth 19, with a running total of frame 2's total plus
                // 19.
                gameData.scoreBoard.frames[i].frame_score += no_of_pins_down;
                gameData.scoreBoard.frames[i].waiting_for_next_balls--;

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

        switch (under_rule) {
            case 1: // Regular shot
            {
                // An open frame is finished on its second ball, on top of the previous frame's
                // total. Example: 3 and 4 in frame 0 give a total of 7.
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
                // A spare waits for one ball and a strike for two; the tenth frame uses its third
                // ball instead.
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
                // After the third ball, the tenth frame's total is its own score plus the ninth
                // frame's total (index 8), and the extra chance is used up.
                if (gameData.frameID == 9 && !gameData.scoreBoard.frames[gameData.frameID].done) {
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
     * Touch input. In position selection a touch fixes the position and starts power selection; in
     * power selection it fixes the power and starts play. Touches are ignored in the pause menu.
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
    
    /**
     * Draws the numpad image and, while a label is pressed, the pressed key's cell from
     * numpadClickImg. Cells are 45 px at a 58 px pitch: codes 8 to 12 on the top row, and 13 to 16
     * on the second row, shifted 29 px and read from source y 57. Example: code 10 reads the cell
     * at x 116.
     */
    public void drawButton()
    {
		// Vertical adjustment by height: -3 for 481 to 534, -20 above 560, and 22 otherwise.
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
	    	if(keyPress >= 8 && keyPress < 13){
System.out.println("keyPress >= Defines.KEY_CONSTANT.KEY_NUM1"+nameInputScreen.numpadClickImg);	    		
				int srcX, srcY, destX, destY, width=45, height=45;	    		
				
				srcX = ((keyPress-8) * 58);
				srcY = 0;
				clipingRect.set(srcX, srcY, srcX+width, srcY+height);
				
				destX = (StateCommonData.screenWidth-nameInputScreen.numpadImg.getWidth())/2+clipingRect.left;
				// Example: a height of 800 gives ((800 + 12) >> 1) - 20 = 386.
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
				
				srcX = ((keyPress-13) * 58)+29;
				srcY = 57;
				clipingRect.set(srcX, srcY, srcX+width, srcY+height);
			
				destX = (StateCommonData.screenWidth-nameInputScreen.numpadImg.getWidth())/2+clipingRect.left;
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
    
    /**
     * Draws the OK, up and down buttons from one sheet. Source x 204 is OK and 0 is the arrow,
     * drawn with transform 2 for down; 51 and 255 are the pressed images. The y offsets from the
     * bottom (360, 240 and 300) are raised by 53 for heights 481 to 559 and by 89 above 560, the
     * same spots updateKeyRegion uses in states 7 and 8.
     */
    public void drawButtonUpDown()
    {
            int buttonW = 47,buttonH = 47, buttonRightMargin = 60;
            int orig_R_value_from_Bottom = 360;// bottom-origin value for up button
            int orig_R_value_from_Bottom_truning = 240;// bottom-origin value for down button
            int orig_R_value_from_Bottom_ok = 300;// bottom-origin value for OK button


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

            // The pressed images are drawn over the button matching keyPress 3, 4 or 5.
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
		// With bscreenSize, the middle piece is tiled between the two caps, starting half a cap
		// in, and a cap is drawn at each end, the right one with transform 1. Example: a width of
		// 400, a 20 px cap and a 30 px tile give 12 tiles from x 10, with the right cap at x 370.
		int len, i, offset, x, destx;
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
			// Otherwise the tiles overlap by 2 px, one more tile is drawn if they fall short, and
			// the caps are centred on the rectangle's edges.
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
	
	
	/**
	 * Draws the pause screen. It picks the quit labels, sizes the frame by screen height, and
	 * draws the background and frame, then either the items with their bars or the quit message.
	 * Soft-key labels are drawn here only for the quit question.
	 */
	void drawPauseMenu(float dtSec)
	{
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
		// Item texts are taken by position from this array, and the item count from
		// gameData.pauseMenuItemCount.
		String Pause_Menu_Item_Array[] = res.getStringArray(R.array.T_PAUSE_MENU_ITEM);

		Rectangle pauseMenuRect  = new Rectangle();
                
                // Frame placement per height: a fifth of the way down above 560, a quarter for 481
                // to 534, and a quarter less 25 otherwise; each is half the screen tall.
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

		fontHeight = 10;
		// Items start a third of the way down, 5 px below the region tops at pauseLabelY, and step
		// 50 px like the regions.
		int startY = StateCommonData.screenHeight/3;
                int destY = startY;
		if(rollOverDest_Y==0)
			rollOverDest_Y = destY;

		if(!quitConfirmation)
                {
                    for(int i1 = 0; i1 < gameData.pauseMenuItemCount; i1++)
                    {
                        strbyte = Pause_Menu_Item_Array[i1];

                        // the second item shows the current sound setting
                        if(i1 == 1)
                        {
                             // The second item shows the current sound setting.
                             strbyte = (String) pContext.getResources().getText(StateCommonData.T_SOUND_TEXT_ID);
                        }

                        if(pauseMenuPointer == i1)
                        {
                                // The highlighted item gets the selected bar pieces. The bars use
                                // the region rects, so they cover the touch areas.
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
                    
                    // The quit message sits 50, 30 or 40 px above the middle of the screen,
                    // depending on height.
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
	/**
	 * Names for the ingame state numbers used as literals in this class; numbers above 19, such as
	 * 22 (pause) and 26 (name entry), have no constant here.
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
