package com.nornelor.fingerbowling2.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import com.nornelor.fingerbowling2.Localisation.DrawGText;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CAnimation;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.components.CSensors;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.display.JImage;
import com.nornelor.fingerbowling2.display.JInputStream;
import com.nornelor.fingerbowling2.engine.JVector3f;
import com.nornelor.fingerbowling2.menu.MenuStructure;

import java.util.ArrayList;
import java.util.Random;

public class CIngame extends View {
   
	public static final boolean isCheatEnabled = false;
	
    CNameInputScreen nameInputScreen;
	GameData gameData;
	C3DDrawing drawing;
	
	public int numpadX; 
	public int numpadY;
	
	/**
	 * These are static, so they are shared by all instances and keep their values across new
	 * games.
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

	boolean bBonusLevelActive;
	
	DrawGText textRect;
	DrawGText textMatterRect;
	
	CSensors sensors;
	
	public Bitmap BgBitmap;
	public static Bitmap bgBitmap;
	
    public Paint pPaint = new Paint();  
    public CAnimation pAnimation;
    private Animation anim;
    public float dtSec = 0.0f;  

	byte previouStateBeforePauseMenu;
	String pStr;
	public static int			ingameMenuLabelPointer;
	public CRegion				pCRegion;
	public static int	LabelWidth	;
	public static int	LabelHeight	;

	int bonusScore;
	int levelScore;
	int challengesInRowCnt;
	int npType;
	int nCoinsPicked;
	int state;
	public int playerDirection;
	boolean moveLeft, moveRight, moveUp, moveDown;
	Rectangle playerRect;
	public Struct_Character struct_Player;
	private Object pCommonData;

	public static int			currentIngameMenu;
	int	prevIngameMenu;
	float				framePopUp;
	boolean				stateTargetArrow	= false;
	public MenuStructure		ingameMenuStructure;		
	JImage menuTitleImage;
	
	String popUpText;
	int					popUpFace;
	public static boolean quitConfirmation = false;
	public static boolean				restartConfirm	= false;

	public static int	leftButtonTXTID		= -2;
	public static int	rightButtonTXTID	= -2;

	private static final String QUOTE = "Nobody uses Java anymore. It's this big heavyweight ball and chain.";
	public static boolean renderAlleyColorAlpha=true;
	/**
	 * Creates the rotating animation for this view
	 */
	private void createAnim(Canvas canvas)
	{
		// rotates the view around the screen centre, back and forth
		anim = new RotateAnimation(0, 360,StateCommonData.screenWidth/2, StateCommonData.screenHeight/2);
		// The rotation runs 0 to 360 degrees over 10 s, then back again, and repeats without end.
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
		// The animation is created lazily on the first draw and started only once.
		if( anim==null ) this.createAnim(canvas);
		
		Path circle = new Path();
		int centreX = StateCommonData.screenWidth/2;
		int centreY = StateCommonData.screenHeight/2;
		// The radius is the smaller half-dimension so the circle fits on screen. For example,
		// 800x480 gives centre (400,240) and radius 240.
		int minSize = Math.min(centreX, centreY);
		// makes a path circle around the screen centre
        circle.addCircle(centreX, centreY, minSize, Path.Direction.CW);
        Paint textRotate =new Paint();
        textRotate.setColor(Color.BLUE);
		textRotate.setTextSize(30);
        textRotate.setAntiAlias(true);
        canvas.drawTextOnPath(QUOTE, circle, 0, 30, textRotate);
	}



		Paint mPaint=new Paint();
	    public boolean bSkip = false;

	    public boolean isNextChallengeList = false;
	   
		int challengeUpKeyY = 0;
		int challengeDownKeyY = 0;
		int nPinsOnScreen;
		int strikeCnt;
		int leftMargin = 25;
		int rightMargin = 50;
		int regHeight = 80;
		   public Path path = new Path();
		   public ArrayList<Path> _graphics = new ArrayList<Path>();
		
	/**
	 * This drops the background reference and the challenge records. challengeData stays null
	 * until loadChallengeData runs again.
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
	 * When bTAPI is false, only the instance BgBitmap is released. When it is true, the pause
	 * state is remapped and drawing is suspended.
	 */
	public void suspend(boolean  bTAPI) {
		if (!bTAPI) {
			if (BgBitmap != null) {
				BgBitmap = null;
			}
		}else{
			System.out.println("You are in condition of suspend() method ");
			// A pause state of 22 is stored as 10 while suspended, and resume(true) turns it back
			// into a fresh pause menu.
			if(StateCommonData.ingameState == 22){ 
				System.out.println("You are in condition of suspend() method ");
				StateCommonData.ingameState = 10; 
			}
			drawing.suspend(); 
		}
	}

   int keyPress= 0;
   int imageX = 0;
   int imageY = 0;
  
	public void resume(boolean  bTAPI) {
		
		requestFocusFromTouch();
		requestFocus();
		if (!bTAPI) {
			System.out.println("Here in resume.....!hhhhhhhhhhhhhh" + pStateCommonData.i_GameMode);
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
			// The bank is cleared before getDataFromPref pushes the saved power-ups back.
			// Reversing these calls would wipe the restored bank.
			powerUp.resetPowerUpBank();
			powerUp.resetPositivePowerUpIcons();
			sfx.reset();
			gameData.scoreBoard.reset();
			bBonusLevelActive = false;

			getDataFromPref();
			drawing.setBallPalette((short) 0);

			// setUpNewGame creates pCRegion and ingameMenuStructure, so updateKeyRegion and
			// SetupIngameMenu can only run after it.
			setUpNewGame();
			this.updateKeyRegion();
			switch (pStateCommonData.i_GameMode) {
			case 0:
				System.out.println("GAME_MODE_STORY..............");
				// A story profile at level 0 and frame 0 starts in state 0, and any saved progress
				// resumes in state 2.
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
				if(!nameInputScreen.b_show_message){
				try{
					// A one-element array holds only '\0', which clears the name field. Any
					// exception is caught and only logged.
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
			// The pause menu opens only if it is not already active and the state is not one of
			// the listed menu or intro states. State 10, which suspend sets in place of 22, is not
			// listed, so a game suspended at the pause menu reopens it here.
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
				pauseMenuPointer = 0;
				pStateCommonData.timer.reset();
			}

		}
		// The timer is reset on both the full-reset and the TAPI path.
		pStateCommonData.timer.reset();
	}

	/**
	 * The file holds a 16-bit record count followed by that many records. If loading fails, the
	 * count and array keep their earlier values.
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

	long paintStart = 0;
	long paintEnd = 0;
	long paintDiff = 400;
	/**
	 * Picks a background index in 0..6 that differs from prevBGId by calling itself again on a
	 * repeat. The inner call sets currBGId, so the outer call stores and returns that new value.
	 * prevBGId starts at 0, so the first call never returns 0.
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
    	@Override
    	public void handleMessage(Message msg) 
    	{ 
    		update();        
    		invalidate();
    	}

    	/**
    	 * Removing pending message 0 first keeps at most one refresh queued.
    	 */
    	public void sleep(long delayMillis) 
    	{
    		removeMessages(0);
    		sendMessageDelayed(obtainMessage(0), delayMillis);
    	}
	};
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	Context pContext;
	StateCommonData pStateCommonData;
	String	pStrList; 
	String	pStrCups;
	ArrayList<String> pStrArrayList;
	ArrayList<String> pStrArrayCups;
	public Rect screenRect;
	float speedPowerPosSeln;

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
		
		// This leaves a 75 px margin, so a 480 px screen gives a 405 px label.
		CIngame.LabelWidth = StateCommonData.screenWidth - 5 * 3 * 5;
		CIngame.LabelHeight = StateCommonData.FONT_HEIGHT_BIG + 3 * 5;
		
		
		hudTextRect.TextBox_X = 100;
		hudTextRect.TextBox_Y = 10;
		hudTextRect.TextBox_W = 200;
		hudTextRect.TextBox_H = StateCommonData.FONT_HEIGHT_BIG + 50;
		hudTextRect.Scrolling = 0; 

		camZoomPos = new JVector3f();
		gameData.challengeCount = 0;
		gameData.challengeData = null;

		// These are score targets for levels 0..6. gameData.levelTarget must hold at least seven
		// entries or arraycopy throws.
		short[] levelTarget  = {120,140,160,170,180,190,200};
        System.arraycopy(levelTarget, 0, gameData.levelTarget, 0, levelTarget.length);
		
		GameData.bPauseMenuActive = false;
		bBonusLevelActive = false;
		
		textRect = new DrawGText();
		textRect.TextBox_X = 25;
		// This centres one small-font line in the area below the top 100 px. For example, a height
		// of 480 and a font of 20 give (360>>1)+100 = 280.
		textRect.TextBox_Y = ((StateCommonData.screenHeight - StateCommonData.FONT_HEIGHT_SMALL - (100)) >> 1) + 100;
		textRect.TextBox_W = StateCommonData.screenWidth - 50;
		textRect.TextBox_H = StateCommonData.FONT_HEIGHT_SMALL;
		textRect.Scrolling = 0;
		
		textMatterRect = new DrawGText();
		
		pStr = new String();
		popUpText = new String();
		
		loadChallengeData();
		 
		clipingRect = new Rect();
		destinatioRect = new Rect();
		 
	    // The first update and redraw are scheduled 400 ms after construction.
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
		 
		// Focus is needed for key events, and resume requests it again each time.
		setFocusable( true );
		setFocusableInTouchMode( true ); 
		    
		//---------localisation---------
		pStateCommonData.pLocalTextComponent.Defaultvalue = new DrawGText();
	}

	int Ingame_Text_Alignment;
	
		/**
		 * Progress is saved for modes 0 to 2 only. Profile creation (mode 3) and other modes store
		 * nothing.
		 */
		void setDataInPref(){
			System.out.println("setDataInPrefsetDataInPrefsetDataInPrefsetDataInPref"+pStateCommonData.i_GameMode);
			switch (pStateCommonData.i_GameMode) {
			case 0:
				System.out.println("GAME_MODE_STORY");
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
		
		int prevTotalScore;
		void getDataFromPref(){
			// This is reset first so that modes without a stored total start from 0.
			prevTotalScore = 0;
			switch (pStateCommonData.i_GameMode) {
			case 0:
				System.out.println("GAME_MODE_STORY");
				int[] temp_bank = new int[6]; 
				// The layout is {total score, levelID, frameID, strike count}, and the bank holds
				// six power-up slots.
				int[] retVal = new int[4]; 
				pStateCommonData.prefs.getStoryData(pStateCommonData.i_UserProfileID, retVal , gameData.scoreBoard,temp_bank);
				prevTotalScore = retVal[0];
				System.out.println(" prevTotalScore :" + prevTotalScore);
				gameData.levelID = retVal[1];
				System.out.println(" gameData.levelID :" + gameData.levelID);
				gameData.frameID = retVal[2];
				System.out.println(" gameData.frameID :" + gameData.frameID);
				strikeCnt=retVal[3];
				System.out.println(" strikeCnt :" + strikeCnt);

				for (int i = 0; i < 6; i++) {
					powerUp.pushPowerUpInBank(temp_bank[i]);
				}
				break;
			case 1:
				System.out.println("GAME_MODE_CHALLENGE");
				// The challenge layout is {challengeID, total score}.
				int[] retVal1 = new int[2]; 
				pStateCommonData.prefs.getChallengeData(pStateCommonData.i_UserProfileID, retVal1);   
				gameData.challengeID = retVal1[0];
				prevTotalScore  = retVal1[1];
				break; 
			case 2:
				System.out.println("GAME_MODE_STANDARD");
				// The standard layout is {frameID, strike count}.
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
	 * This rebuilds the key regions and menu structure and preloads the pause menu (22) before the
	 * caller picks the real starting menu.
	 */
	public void setUpNewGame() {
		pCRegion = new CRegion(20);
		ingameMenuStructure = new MenuStructure(pContext, pStateCommonData);
		ingameMenuStructure.setMenuStructure(20, 27);	
		SetupIngameMenu(22,true);
		
		
		pauseMenuPointer = 0;
		ingameMenuLabelPointer = 0;
		
		moveLeft  = false;
		moveRight = false;
		moveUp    = false; 
		moveDown  = false;
		 
		playerRect = new Rectangle();
		playerRect.x = 10;
		playerRect.y = 10;
		playerRect.w = 40;
		playerRect.h = 60;
	}
		    		
	
		
	/**
	 * The value is -1 until setUpNewGame or a resume sets it to 0.
	 */
	int pauseMenuPointer = -1;
    public int pauseOffset = 5;
    public int pauseLabelX = 0;
    /**
     * This initializer runs before the constructor body, so StateCommonData.screenHeight must
     * already be set when the view is built. For example, 480 gives 480/3 - 5 = 155.
     */
    public int pauseLabelY = StateCommonData.screenHeight / 3 - pauseOffset;

    public int fontHeight = 10;
    public int labelNo = 0; //Label to highlight

    public int highLightPointer = 0;
	
	int rollOverDest_Y = 0;
	int rollOverDest_X = 0;
	int pauseLable_adjustX = 29;
			
	Rect clipingRect;
	Rect destinatioRect;
}
