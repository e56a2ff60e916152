/*
 * Draws the bowling scene and the screens around it. The alley, pins, ball, power-ups and effects
 * are projected through one JProjection3D camera; the HUD, world map, scoreboard and animated
 * panels are drawn as 2D sprites and images. The constructor builds the camera, alley vertices and
 * pin animations, then calls resume(), which loads every image and sprite still null; suspend()
 * only drops those references so a later resume() reloads them. State comes from the shared
 * GameData and StateCommonData. Each animated panel keeps a float frame counter that a reset
 * method zeroes, an update method advances by elapsed time and a draw method maps to a stage.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.Localisation.DrawGText;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.display.JImage;
import com.nornelor.fingerbowling2.engine.JCamera;
import com.nornelor.fingerbowling2.engine.JMath;
import com.nornelor.fingerbowling2.engine.JProjection3D;
import com.nornelor.fingerbowling2.engine.JVector3f;
import com.nornelor.fingerbowling2.engine.JVector3i;
import com.nornelor.fingerbowling2.menu.MenuStructure;

/**
 * Backdrop images that depend on the level live in static fields and everything else is per
 * instance. The render and draw methods expect resume() to have loaded the sprites and images they
 * use.
 */
public class C3DDrawing 
{
	public static final int LEVEL_CHICHEN_ITZA = 0;
	public static final int LEVEL_MACHU_PICCHU = 1;
	public static final int LEVEL_CHRIST_THE_REDEEMER = 2;
	public static final int LEVEL_COLOSSEUM = 3;
	public static final int LEVEL_PETRA = 4;
	public static final int LEVEL_GREAT_WALL_OF_CHINA = 5;
	public static final int LEVEL_TAJMAHAL = 6;
	/**
	 * Level IDs matched against the level in loadIngameBg. IDs 7 to 9 match no case, so for them
	 * the three freshly created static images stay unloaded and colorCode keeps its previous
	 * value.
	 */
	public static final int LEVEL_GREAT_PYRAMID_OF_GIZA =10;

	/**
	 * Which side arrow is highlighted. setPositionMovement sets it, and the arrow draw methods
	 * fall back to POS_MOVE_NONE once timePosMovement runs out.
	 */
	static final int POS_MOVE_NONE	= 0;
	static final int POS_MOVE_LEFT	= 1;
	static final int POS_MOVE_RIGHT	= 2;
	
	/**
	 * Static so that the static setPanFactor can read imgLeftBg. loadIngameBg replaces all three
	 * each time it runs, and renderBG draws imgWonder.
	 */
	public static JImage imgWonder = null;
	public static JImage imgLeftBg = null, imgRightBg = null;
	/**
	 * Per-level colour value picked in loadIngameBg together with that level's images.
	 */
	public static int colorCode = 0;
	/**
	 * Each pan factor is a pixel span divided by Defines.CAM_MAX_Z. renderBG multiplies
	 * bgXPanFactor by the camera's unclamped z to place the wonder image vertically.
	 */
	public static float bgXPanFactor = 0.0f;
	public static float bgYPanFactor = 0.0f;
	public static float WonderPanFactor = 0.0f;
	/**
	 * Set in resume() from the gap between the map image height and the screen height, divided by
	 * CAM_MAX_Z.
	 */
	float bgPanFactor = 0.0f;
	
	/**
	 * Float frame counters. An update method adds FPS * t, and the draw method uses the
	 * whole-number part to pick a stage; for example 3.7 counts as stage 3.
	 */
	float frameMap, frameHudPanel, framePowerUpPanel, frameNegPowerUpAni, frameFaceAni, frameSpaceShip;
	/**
	 * curMapOffsetX is the scroll actually drawn and eases toward mapOffsetX in updateMap.
	 * mapSpaceShipPos climbs to 5 only after the two offsets match.
	 */
	float curMapOffsetX, mapSpaceShipPos;
	/**
	 * Seconds left on the arrow highlight. It is decremented by whichever arrow draw method runs.
	 */
	float timePosMovement;
	/**
	 * max_bound_pos is the largest map scroll, the map width minus the screen width. blinkCntr
	 * counts drawMap calls to make the current-level highlight blink.
	 */
	int max_bound_pos, blinkCntr;
	/**
	 * mapOffsetX is the map scroll target in pixels, kept within 0..max_bound_pos by scrollMap.
	 */
	int posMoveType, i , mapOffsetX;
	
	private Context		pContext;
	public Rect 		screenRect;
	Paint				pPaint;
	public MenuStructure ingameMenuStructureDraw;
	/**
	 * World positions of the ten pins in a triangle, indexed in the same order as pinAnimation and
	 * the pin mini-view.
	 */
	JVector3f vPinPos[] = null;
	/**
	 * One AniTracks per pin, each holding 26 tracks cut from one shared pin animation and already
	 * offset to that pin's position.
	 */
	AniTracks[] pinAnimation = null;
	
	StateCommonData pCommonData = null;
	GameData		pGameData   = null;
	JCamera 		pCurCamera   = null;
	JProjection3D projection3D = null;
	/**
	 * vAlley holds 20 vertices, two per row (even index left edge, odd right edge), which
	 * generateAlley fills and pre-transforms. vAlley2D receives their screen points every
	 * renderAlley. alleyColor has one colour per strip quad.
	 */
	JVector3f vAlley[] = null; JVector3i vAlley2D[] = null;	int alleyColor[] = null;
	/**
	 * Six scratch vectors and points shared by renderPlane, renderPin and renderPowerUp. Each call
	 * overwrites them, so results must be used before the next render call.
	 */
	JVector3f tmpV[] = null; JVector3i tmpPt[] = null;
	JImage imgBG = null, imgBG2 = null, imgBG3 = null, imgResumeHigh = null, imgOkBtton = null, imgTextArrow = null, imgUpDownButton = null,
		   imgRing1 = null, imgRing2 = null, imgArrow = null, imgNewOkButton = null, menuTitleImage = null;
	JImage menu_left = null, menu_mid = null, menu_select_left = null, menu_select_mid = null, menu_BG = null, imgWonderWin = null, imgWonderHighlight = null;
	JImage imgNPSpark = null, faceImage = null, faceSadImage = null;
	/**
	 * Screen rectangle of the ball from the last renderBall. drawPowerSelectionBar positions
	 * itself above it, so the ball must be rendered first in a frame.
	 */
	Rectangle ballAreaRect = null;
	
	AniTrack ballAniTrack = null;	CSprite spriteBall = null, spritePin = null,
		spritePowerUp = null, spritePowerUpIcons = null, spriteSfx = null, spriteMap = null, spriteFaces = null, spriteHud = null;
	AniTrack powerUpAniTrack = null;
	JImage imgSpaceShip;

	/**
	 * Order matters here: projection3D must exist before generateAlley and loadPinAnimation
	 * pre-transform with it, vPinPos must be filled before loadPinAnimation, and resume() must
	 * load imgBG before max_bound_pos reads its width.
	 */
	public C3DDrawing(Context context, StateCommonData comdata, GameData gamedata)
	{
		pCommonData = comdata;
		pGameData   = gamedata;
		pContext = context;
		screenRect  = new Rect();
		pPaint		= new Paint();
		
		imgSpaceShip = null;
		posMoveType = POS_MOVE_NONE;
		timePosMovement = 0.0f;
		
		mapOffsetX = max_bound_pos = i = 0;
		
		blinkCntr = 0;
		imgBG = null;
		imgBG2 = null;
		imgBG3 = null;
		imgResumeHigh = null;
		imgTextArrow = null;
		menuTitleImage = null;
		imgOkBtton = null;
		imgUpDownButton = null;
		imgRing1 = null;
		imgRing2 = null;
		imgArrow = null;
		imgNewOkButton = null;
		imgNPSpark = null;
		
		// initializing 3d projection
		projection3D = new JProjection3D(comdata.screenWidth, comdata.screenHeight);
		pCurCamera = projection3D.getCamera();
		
		// Screen aspect for the perspective; a 480x320 screen gives 1.5. The other arguments are
		// the field of view, near plane 1 and far plane 100.
		float aspectRatio = ((float)comdata.screenWidth / (float)comdata.screenHeight);
		pCurCamera.setVPerspective(54.122f, aspectRatio, 1.0f, 100.0f);
		
		// tilting the camera down towards the alley
		pCurCamera.rotateLocalX(-13);
		
		
		ingameMenuStructureDraw = new  MenuStructure(pContext, pCommonData);
		
		// allocating 3d objects
		int i;
		// Six entries, because renderPowerUp builds two quads from three vertex rows; renderPlane
		// and renderPin use only the first three.
		tmpV = new JVector3f[6]; tmpPt = new JVector3i[6];
		for(i = 5; i >= 0; i--) { tmpV[i] = new JVector3f(); tmpPt[i] = new JVector3i(); }
		vAlley = new JVector3f[Defines.ALLEY_NO_OF_VERTICES]; vAlley2D = new JVector3i[Defines.ALLEY_NO_OF_VERTICES];
		// Fills indices 19 down to 0, the same 20 vertices that generateAlley writes and a
		// nine-quad fillPlanes reads.
		for(i = 19; i >= 0; i--) { vAlley[i] = new JVector3f(); vAlley2D[i] = new JVector3i(); }
		
		// Current and target widths start equal, so update() does not animate the alley until
		// setAlleyWidth changes the target.
		pGameData.alleyCurWidth = pGameData.alleyFinalWidth = Defines.ALLEY_WIDTH_NORMAL;
		generateAlley(pGameData.alleyCurWidth);
		
		ballAreaRect = new Rectangle();
		
		alleyColor = new int[Defines.ALLEY_NO_OF_PLANES];
		// Nine strip colours, one per quad in renderAlley. Indices 3 and 4 are also used by
		// renderPowerUp for the moving section.
		alleyColor[0] = 0xf60509; alleyColor[1] = 0xdd1420; alleyColor[2] = 0xc5233a; alleyColor[3] = 0xa5365a; alleyColor[4] = 0x804c7f;  alleyColor[5] = 0x635d9c;
		alleyColor[6] = 0x4173bf; alleyColor[7] = 0x148deb; alleyColor[8] = 0x169dff;
		
		
		float alleyLength = Defines.ALLEY_LENGTH;	// alley length
		vPinPos = new JVector3f[Defines.NO_OF_PINS];
		// Head pin 80 units before the alley end. Each following row is 20 units further on and 12
		// units wider per side, so the back row at alleyLength - 20 sits at x = -36, -12, 12 and
		// 36.
		vPinPos[0] = new JVector3f(0.0f, 0.0f, alleyLength - 80.0f);
		vPinPos[1] = new JVector3f(-12.0f, 0.0f, alleyLength - 60.0f);
        vPinPos[2] = new JVector3f( 12.0f, 0.0f, alleyLength - 60.0f);
        vPinPos[3] = new JVector3f(-24.0f, 0.0f, alleyLength - 40.0f);
        vPinPos[4] = new JVector3f(  0.0f, 0.0f, alleyLength - 40.0f);
        vPinPos[5] = new JVector3f( 24.0f, 0.0f, alleyLength - 40.0f);
        vPinPos[6] = new JVector3f(-36.0f, 0.0f, alleyLength - 20.0f);
        vPinPos[7] = new JVector3f(-12.0f, 0.0f, alleyLength - 20.0f);
        vPinPos[8] = new JVector3f( 12.0f, 0.0f, alleyLength - 20.0f);
        vPinPos[9] = new JVector3f( 36.0f, 0.0f, alleyLength - 20.0f);
        // Needs vPinPos and projection3D, both set above.
        loadPinAnimation();
        
        // Loads all images and sprites and the level backdrop; everything below that reads an
        // image depends on it.
        resume();
        
        // Rightmost map scroll. A map 800 wide on a 480 screen gives 320; a negative value means
        // the map is narrower than the screen.
        max_bound_pos = imgBG.getWidth() - pCommonData.screenWidth;
	}
	
	// releases all loaded resources
    public void destroy() 
    {
    	int i ;
    	pCommonData = null; pGameData = null; pCurCamera = null; projection3D = null;
    	if(vPinPos != null) { for(i = vPinPos.length - 1; i >= 0; i--) vPinPos[i] = null; vPinPos = null; }
    	// Each pin's AniTracks is destroyed before its slot is cleared.
    	if(pinAnimation != null) { for(i = pinAnimation.length - 1; i >= 0; i--) { pinAnimation[i].destroy(); pinAnimation[i] = null; } pinAnimation = null; }
    	if(vAlley != null) { for(i = vAlley.length - 1; i >= 0; i--) { vAlley[i] = null; vAlley2D[i] = null; } vAlley = null; vAlley2D = null; }
    	if(tmpV != null) { for(i = tmpV.length - 1; i >= 0; i--) { tmpV[i] = null; tmpPt[i] = null; } tmpV = null; tmpPt = null; }
    	if(ballAniTrack != null) { ballAniTrack.destroy(); ballAniTrack = null; }
    	if(powerUpAniTrack != null) { powerUpAniTrack.destroy(); powerUpAniTrack = null; }
    	
    	menu_left.destroy();
    	menu_left = null;
    	menu_mid.destroy();
    	menu_mid = null;
    	menu_select_left.destroy();
    	menu_select_left = null;
    	menu_select_mid.destroy();
    	menu_select_mid = null;
    	menu_BG.destroy();
    	menu_BG = null;
    	imgWonderWin.destroy();
    	imgWonderWin = null;
    	imgWonderHighlight.destroy();
    	imgWonderHighlight = null;
    	imgBG.destroy();
    	imgBG = null;
    	if(imgBG2 != null) imgBG2.destroy();
    	imgBG2 = null;
    	if(imgBG3 != null) imgBG3.destroy();
    	imgBG3 = null;
    	imgOkBtton.destroy();
    	imgOkBtton = null;
    	imgTextArrow.destroy();
    	imgTextArrow = null;
    	if(menuTitleImage != null) menuTitleImage.destroy();
    	menuTitleImage = null;
    	imgUpDownButton.destroy();
    	imgUpDownButton = null;
    	if(imgRing1 != null) imgRing1.destroy();
    	imgRing1 = null;
    	if(imgRing2 != null) imgRing2.destroy();
    	imgRing2 = null;
    	imgArrow.destroy();
    	imgArrow = null;
    	if(imgNewOkButton != null) imgNewOkButton.destroy();
    	imgNewOkButton = null;
    	imgNPSpark.destroy();
    	imgNPSpark = null;
    	
    	// Null-safe, so it works whether or not loadSpaceShip ran.
    	unloadSpaceShip();
    	
    	spriteBall.destroy(); spriteBall = null; spritePin.destroy(); spritePin = null;
    	spritePowerUp.destroy(); spritePowerUp = null; spritePowerUpIcons.destroy(); spritePowerUpIcons = null; spriteSfx.destroy(); spriteSfx = null;
    	spriteMap.destroy();		spriteMap = null;
    	spriteFaces.destroy();		spriteFaces = null;
    	spriteHud.destroy();		spriteHud = null;
    	faceImage.destroy();		faceImage = null;
    	faceSadImage.destroy();		faceSadImage = null;
    }
	
   /**
    * Creates three new static images, loads the wonder art (a _360 variant when bscreenSize is
    * set) and the left and right side art for the level, and sets colorCode. The pan factors are
    * then recomputed from the new left image.
    */
   public void loadIngameBg(int level)
   {
	   imgWonder = new JImage(pContext);
	   imgLeftBg = new JImage(pContext);
	   imgRightBg = new JImage(pContext);
	   System.out.println("pGameData.levelID : " + level);
	   switch(level)
	   {
		case LEVEL_CHICHEN_ITZA:
		  // Only the wonder image has a screen-size variant; the side images are the same for both
		  // sizes.
		  if(StateCommonData.bscreenSize)
		     imgWonder.load(R.raw.chichen_itza_360, null);
	      else 
	         imgWonder.load(R.raw.chichen_itza, null);
		  
   	      imgLeftBg.load(R.raw.chichen_itza_left, null);
   	      imgRightBg.load(R.raw.chichen_itza_right, null); 
   	      
   	      colorCode = -14343928;
		  break;
		  
		case LEVEL_MACHU_PICCHU:
	      if(StateCommonData.bscreenSize)   
		    imgWonder.load(R.raw.machu_picchu_360, null);
	      else
	    	imgWonder.load(R.raw.machu_picchu, null);	
	    	
	    	
	    	imgLeftBg.load(R.raw.machu_picchu_left, null);
	    	imgRightBg.load(R.raw.machu_picchu_right, null);
	    	
	    	colorCode = -11777495;
	        break;
	   case LEVEL_CHRIST_THE_REDEEMER:
		  if(StateCommonData.bscreenSize)
			  imgWonder.load(R.raw.christ_the_redeemer_360, null);
		  else
			  imgWonder.load(R.raw.christ_the_redeemer, null);
		   
		  imgLeftBg.load(R.raw.christ_the_redeemer_left, null);
		  imgRightBg.load(R.raw.christ_the_redeemer_right, null);
		  
    	  colorCode = -10324845;
		  break;
	   case LEVEL_COLOSSEUM:
		   if(StateCommonData.bscreenSize)
			 imgWonder.load(R.raw.colosseum_360, null);
		   else
	         imgWonder.load(R.raw.colosseum, null);
		   
		   imgLeftBg.load(R.raw.colosseum_left, null);
		   imgRightBg.load(R.raw.colosseum_right, null);
		
		   colorCode = -6911440;
		   break;
	   case LEVEL_PETRA:
		   if(StateCommonData.bscreenSize)
		     imgWonder.load(R.raw.petra_360, null);
		   else
		     imgWonder.load(R.raw.petra, null);
		   
		   imgLeftBg.load(R.raw.petra_left, null);
		   imgRightBg.load(R.raw.petra_right, null);
		
		   colorCode = -11139840;
		   break;
	   case LEVEL_GREAT_WALL_OF_CHINA:
		   if(StateCommonData.bscreenSize)
	         imgWonder.load(R.raw.china_wall_360, null);
		   else
		     imgWonder.load(R.raw.china_wall, null);
		   
		   imgLeftBg.load(R.raw.china_wall_left, null);
		   imgRightBg.load(R.raw.china_wall_right, null);
		
		   colorCode = -14067093;
		   break;
	   case LEVEL_TAJMAHAL:
		   if(StateCommonData.bscreenSize)
	         imgWonder.load(R.raw.tajmahal_360, null);
		   else
			   imgWonder.load(R.raw.tajmahal, null);
		   
	       imgLeftBg.load(R.raw.tajmahal_left, null);
	       imgRightBg.load(R.raw.tajmahal_right, null);
	       
	       colorCode = -11055851;
	       break;
	   case LEVEL_GREAT_PYRAMID_OF_GIZA:
		   if(StateCommonData.bscreenSize)
			   imgWonder.load(R.raw.great_pyramid_of_giza_360, null);
		   else
			   imgWonder.load(R.raw.great_pyramid_of_giza, null);
		   
	       imgLeftBg.load(R.raw.great_pyramid_of_giza_left, null);
	       imgRightBg.load(R.raw.great_pyramid_of_giza_right, null);
	       
	       colorCode = -6141158;
	       break;
	   }
	   
	   // Must follow the loads above because it reads imgLeftBg's width.
	   setPanFactor();
   }
   
   /**
    * bgXPanFactor is the distance between the left image width and half the screen, over
    * CAM_MAX_Z. For example, a left image 300 wide on a 480 screen gives |300 - 240| = 60 divided
    * by CAM_MAX_Z. The other two factors use fixed spans of 10 and 20.
    */
   public static void setPanFactor()
   {   
	   bgXPanFactor = Math.abs(imgLeftBg.getWidth() - (StateCommonData.screenWidth >> 1))/Defines.CAM_MAX_Z;
	   WonderPanFactor = Math.abs(10)/Defines.CAM_MAX_Z;
	   bgYPanFactor = Math.abs(20)/Defines.CAM_MAX_Z;
   }
   
   /**
    * Drops references to the animation tracks, menu images, sprites and HUD images without
    * destroying them. The static wonder images, imgSpaceShip, pin animations and alley data are
    * kept, and resume() reloads each field it finds null.
    */
   public void suspend()
   {
	   if(ballAniTrack != null)
	     { ballAniTrack = null; }
	   if(powerUpAniTrack != null)
	     { powerUpAniTrack = null; }
	   if(menu_left != null)
	     { menu_left = null; }
	   if(menu_mid != null)
	     { menu_mid = null; }
	   if(menu_select_left != null)
	     { menu_select_left = null; }
	   if(menu_select_mid != null)
	     { menu_select_mid = null; }
	   if(menu_BG != null)
	     { menu_BG = null; }
	   if(imgWonderWin != null)
	     { imgWonderWin = null; }
	   if(imgWonderHighlight != null)
	     { imgWonderHighlight = null; }
	   if(imgBG != null)
	     { imgBG = null; }
	   if(imgBG2 != null)
	     { imgBG2 = null; }
	   if(imgBG3 != null)
	     { imgBG3 = null; }
	   if(imgOkBtton != null)
	     { imgOkBtton = null; }
	   if(imgTextArrow != null)
	     { imgTextArrow = null; }
	   if(imgUpDownButton != null)
	     { imgUpDownButton = null; }
	   if(imgRing1 != null)
	     { imgRing1 = null; }
	   if(imgRing2 != null)
	     { imgRing2 = null; }
	   if(imgNewOkButton != null)
	     { imgNewOkButton = null; }
	   if(imgArrow != null)
	     { imgArrow = null; }
	   if(menuTitleImage != null)
	     { menuTitleImage = null; }
	   if(imgNPSpark != null)
	     { imgNPSpark = null; }
	   if(spritePin != null)
	     { spritePin = null; }
	   if(spriteBall != null)
	     { spriteBall = null; }
	   if(spritePowerUp != null)
	     { spritePowerUp = null; }
	   if(spritePowerUpIcons != null)
	     { spritePowerUpIcons = null; }
	   if(spriteSfx != null)
	     { spriteSfx = null; }
	   if(spriteMap != null)
	     { spriteMap = null; }
	   if(spriteFaces != null)
	     { spriteFaces = null; }
	   if(spriteHud != null)
	     { spriteHud = null; }
	   if(faceSadImage != null)
	     { faceSadImage = null; }
	   if(faceImage != null)
	     { faceImage = null; }
	   if(imgResumeHigh != null)
	     { imgResumeHigh = null; }
   }
   
   /**
    * Lazily loads each image and sprite that is null, so it is cheap after the constructor and
    * restores everything after suspend(). loadIngameBg is not guarded, so the level backdrop is
    * reloaded on every call.
    */
   void resume()
   {
	 if(ballAniTrack == null)
	   { ballAniTrack = new AniTrack(pContext); ballAniTrack.loadAnimation(R.raw.ballani); }
	 if(powerUpAniTrack == null)
	   { powerUpAniTrack = new AniTrack(pContext); powerUpAniTrack.loadAnimation(R.raw.powerupani); }
	 if(menu_left == null)
	   { 
		  menu_left = new JImage(pContext);
		  menu_left.load(R.drawable.menu_left, null); 
	   }
	 if(menu_mid == null)
	   { 
		  menu_mid = new JImage(pContext);
		  menu_mid.load(R.drawable.menu_middle, null); 
	   }
	 if(menu_select_left == null)
	   { 
		  menu_select_left = new JImage(pContext);
		  menu_select_left.load(R.drawable.menu_left_selection, null); 
	   }
	 if(menu_select_mid == null)
	   { 
		  menu_select_mid = new JImage(pContext);
		  menu_select_mid.load(R.drawable.menu_middle_selection, null); 
	   }
	 if(menu_BG == null)
	   { 
		   menu_BG = new JImage(pContext);
		   // The large-screen flag picks the _360 splash background.
		   if(StateCommonData.bscreenSize)
		     menu_BG.load(R.raw.splash_bg_360, null); 
		   else
			 menu_BG.load(R.raw.splash_bg, null);
       }
	 if(imgWonderWin == null)
	   { 
		   imgWonderWin = new JImage(pContext);
		   imgWonderWin.load(R.raw.wonderwin, null); 
	   }
	 if(imgWonderHighlight == null)
	   { 
		   imgWonderHighlight = new JImage(pContext);
		   imgWonderHighlight.load(R.raw.wonderhighlight, null); 
	   }
	 if(imgBG == null)
	   { 
		   imgBG = new JImage(pContext);
		   imgBG.load(R.raw.map, null); 
	   }
	 if(imgOkBtton == null)
	   { 
		   imgOkBtton = new JImage(pContext);
		   imgOkBtton.load(R.drawable.buttons, null); 
	   }
	 if(imgTextArrow == null)
	   { 
		   imgTextArrow = new JImage(pContext);
		   imgTextArrow.load(R.drawable.upar, null); 
	   }
	 if(imgArrow == null)
	   { 
		   imgArrow = new JImage(pContext);
		   imgArrow.load(R.drawable.upar, null); 
	   }
	 if(imgUpDownButton == null)
	   { 
		   imgUpDownButton = new JImage(pContext);
		   imgUpDownButton.load(R.drawable.updown, null); 
	   }
	 
	 // Must come after imgBG is loaded above.
	 bgPanFactor = Math.abs(imgBG.getHeight() - pCommonData.screenHeight)/Defines.CAM_MAX_Z;
	 // Runs on every resume, replacing the static backdrop images for the current level.
	 loadIngameBg(pGameData.levelID);
	
	 if(imgNPSpark == null)
	   { 
		   imgNPSpark = new JImage(pContext);
		   imgNPSpark.load(R.raw.npspark, null); 
	   }
	 if(spriteBall == null)
	   { spriteBall = new CSprite(pContext); 
	     // Screens taller than 500 pixels get the larger ball art.
	     if(StateCommonData.screenHeight > 500)
	    	spriteBall.load(R.raw.ballpng_110, R.raw.ball_110); 
	     else
	         spriteBall.load(R.raw.ballpng_100, R.raw.ball_100); 
	   }
	 if(spritePin == null)
	   { spritePin = new CSprite(pContext); 
	     // The metal pin art with palette 1 is chosen only when spritePin is created, so a later
	     // change to negPowerUpActive shows only after suspend and resume. setPinPalette switches
	     // palettes on the existing sprite.
	     if(pGameData.negPowerUpActive == 2)
	     { 
	    	   spritePin.load(R.raw.metalpin, R.raw.pinspd); spritePin.setActivePalette((short) 1); 
	     }
	     else
	     { 
	     spritePin.load(R.raw.pinpng, R.raw.pinspd); spritePin.setActivePalette((short) 0); }}
	 if(spritePowerUp == null)
	   { spritePowerUp = new CSprite(pContext); spritePowerUp.load(R.raw.powerup_opd, R.raw.powerupspd); }
	 if(spritePowerUpIcons == null)
	   { spritePowerUpIcons = new CSprite(pContext); spritePowerUpIcons.load(R.raw.powerupicons, R.raw.powerupiconspd); }
	 if(spriteSfx == null)
	   { spriteSfx = new CSprite(pContext); spriteSfx.load(R.raw.sfx_opd, R.raw.sfx_spd); }
	 if(spriteMap == null)
	   { spriteMap = new CSprite(pContext); spriteMap.load(R.drawable.map_new, R.raw.mapspd); }
	 if(spriteFaces == null)
	   { spriteFaces = new CSprite(pContext); spriteFaces.load(R.raw.aliens_opd, R.raw.facespd); }
	 if(spriteHud == null)
	   { spriteHud = new CSprite(pContext); spriteHud.load(R.drawable.hud, R.raw.hudspd); }
	 
	 if(faceImage == null)
	   {
		 // Both face images are created empty here; drawFaceAniCutDown uses spriteFaces instead.
		 faceImage = new JImage(pContext);
	   }
	 if(faceSadImage == null)
	   {
		 faceSadImage = new JImage(pContext);
	   }
}

   /**
    * Loads the ship image once. Repeated calls do nothing until unloadSpaceShip clears it, and
    * drawSpaceShip needs it loaded.
    */
   public void loadSpaceShip()
   {
	    if(imgSpaceShip == null) 
        {
           imgSpaceShip = new JImage(pContext);
           imgSpaceShip.load(R.raw.spaceship, null);
        }
   }
   
   public void unloadSpaceShip()
   {
	   if(imgSpaceShip != null)
       {
	      imgSpaceShip.destroy();
	      imgSpaceShip = null;
       }
   }
   
   /**
    * Builds the ten pin animations from one master pin track. It first holds a sprite ID for each
    * global frame, then slices the frames into 26 tracks, copies pin 0's tracks to the other nine
    * pins, offsets each to its position, and finally remaps each track's element ID per pin.
    */
   public void loadPinAnimation()
   {
    	// One sprite ID per global animation frame, 346 entries; entries not set stay 0.
    	short	pinAniSpriteID[] = new short[346];
        pinAniSpriteID[1] = pinAniSpriteID[2] = pinAniSpriteID[3] = 7; pinAniSpriteID[4] = 6;
        pinAniSpriteID[5] = pinAniSpriteID[6] = pinAniSpriteID[7] = 5; pinAniSpriteID[8] = 4; pinAniSpriteID[9] = pinAniSpriteID[10] = pinAniSpriteID[11] = 3; pinAniSpriteID[12] = 6;
        pinAniSpriteID[13] = 1;
        pinAniSpriteID[16] = pinAniSpriteID[17] = 7; pinAniSpriteID[18] = 6; pinAniSpriteID[19] = pinAniSpriteID[20] = pinAniSpriteID[21] = 7; pinAniSpriteID[22] = 6;
        pinAniSpriteID[23] = pinAniSpriteID[24] = pinAniSpriteID[25] = 5; pinAniSpriteID[26] = 4; pinAniSpriteID[27] = pinAniSpriteID[28] = pinAniSpriteID[29] = 3;
        pinAniSpriteID[30] = 6; pinAniSpriteID[31] = 1;
        pinAniSpriteID[34] = pinAniSpriteID[35] = 7; pinAniSpriteID[36] = 6;
        pinAniSpriteID[37] = pinAniSpriteID[38] = 20; pinAniSpriteID[39] = 24; pinAniSpriteID[40] = 11; pinAniSpriteID[41] = 23; pinAniSpriteID[42] = 6;
        pinAniSpriteID[43] = 20; pinAniSpriteID[44] = 24; pinAniSpriteID[45] = 3; pinAniSpriteID[46] = 11; pinAniSpriteID[47] = 5; pinAniSpriteID[48] = 6;
        pinAniSpriteID[49] = 19; pinAniSpriteID[50] = 21; pinAniSpriteID[51] = 22; pinAniSpriteID[52] = 17; pinAniSpriteID[53] = 23; pinAniSpriteID[54] = 11;
        pinAniSpriteID[55] = 10; pinAniSpriteID[56] = 24; pinAniSpriteID[57] = 20; pinAniSpriteID[58] = 14;
        pinAniSpriteID[60] = 19; pinAniSpriteID[61] = 21; pinAniSpriteID[62] = 22; pinAniSpriteID[63] = 17; pinAniSpriteID[64] = 23; pinAniSpriteID[65] = 11;
        pinAniSpriteID[66] = 10; pinAniSpriteID[67] = 24; pinAniSpriteID[68] = 21; pinAniSpriteID[69] = 22; pinAniSpriteID[70] = 17; pinAniSpriteID[71] = 23;
        pinAniSpriteID[72] = 4; pinAniSpriteID[73] = 10; pinAniSpriteID[74] = 16; pinAniSpriteID[75] = 20; pinAniSpriteID[76] = 1; pinAniSpriteID[77] = 13;
        pinAniSpriteID[78] = 12; pinAniSpriteID[79] = 2; pinAniSpriteID[80] = 24; pinAniSpriteID[81] = 9; pinAniSpriteID[82] = 21; pinAniSpriteID[83] = 22;
        pinAniSpriteID[84] = 6; pinAniSpriteID[85] = 9; pinAniSpriteID[86] = 24; pinAniSpriteID[87] = 2; pinAniSpriteID[88] = 12; pinAniSpriteID[89] = 22;
        pinAniSpriteID[90] = 22; pinAniSpriteID[91] = 6;
        pinAniSpriteID[92] = 9; pinAniSpriteID[93] = 24; pinAniSpriteID[94] = 2; pinAniSpriteID[95] = 12; pinAniSpriteID[96] = 22; pinAniSpriteID[97] = 22;
        pinAniSpriteID[98] = 6;
        pinAniSpriteID[99] = 19; pinAniSpriteID[100] = 21; pinAniSpriteID[101] = 18; pinAniSpriteID[102] = 22; pinAniSpriteID[103] = 17; pinAniSpriteID[104] = 23;
        pinAniSpriteID[105] = 4; pinAniSpriteID[106] = 10; pinAniSpriteID[107] = 16;
        pinAniSpriteID[108] = 9; pinAniSpriteID[109] = 15; pinAniSpriteID[110] = 8; pinAniSpriteID[111] = 14;
        pinAniSpriteID[112] = 19; pinAniSpriteID[113] = 22; pinAniSpriteID[114] = 23; pinAniSpriteID[115] = 4; pinAniSpriteID[116] = 10; pinAniSpriteID[117] = 9; pinAniSpriteID[118] = 14;
        pinAniSpriteID[119] = 19; pinAniSpriteID[120] = 21; pinAniSpriteID[121] = 21; pinAniSpriteID[122] = 18; pinAniSpriteID[123] = 22; pinAniSpriteID[124] = 22;
        pinAniSpriteID[125] = 22; pinAniSpriteID[126] = 17; pinAniSpriteID[127] = 17; pinAniSpriteID[128] = 17; pinAniSpriteID[129] = 17; pinAniSpriteID[130] = 17;
        pinAniSpriteID[131] = 19; pinAniSpriteID[132] = 21; pinAniSpriteID[133] = 18; pinAniSpriteID[134] = 22; pinAniSpriteID[135] = 17; pinAniSpriteID[136] = 23;
        pinAniSpriteID[137] = 4; pinAniSpriteID[138] = 10; pinAniSpriteID[139] = 19; pinAniSpriteID[140] = 22; pinAniSpriteID[141] = 23; pinAniSpriteID[142] = 4;
        pinAniSpriteID[143] = 10; pinAniSpriteID[144] = 9; pinAniSpriteID[145] = 14; pinAniSpriteID[146] = 21; pinAniSpriteID[147] = 22; pinAniSpriteID[148] = 6;
        pinAniSpriteID[149] = 9; pinAniSpriteID[150] = 24; pinAniSpriteID[151] = 2; pinAniSpriteID[152] = 12; pinAniSpriteID[153] = 22; pinAniSpriteID[154] = 22;
        pinAniSpriteID[155] = 6;
        pinAniSpriteID[156] = 9; pinAniSpriteID[157] = 24; pinAniSpriteID[158] = 2; pinAniSpriteID[159] = 12; pinAniSpriteID[160] = 22; pinAniSpriteID[161] = 22;
        pinAniSpriteID[162] = 6;
        pinAniSpriteID[163] = 19; pinAniSpriteID[164] = 21; pinAniSpriteID[165] = 22; pinAniSpriteID[166] = 17; pinAniSpriteID[167] = 23; pinAniSpriteID[168] = 11;
        pinAniSpriteID[169] = 10; pinAniSpriteID[170] = 24; pinAniSpriteID[171] = 20; pinAniSpriteID[172] = 14;
        pinAniSpriteID[174] = 19; pinAniSpriteID[175] = 21; pinAniSpriteID[176] = 22; pinAniSpriteID[177] = 17; pinAniSpriteID[178] = 23; pinAniSpriteID[179] = 11;
        pinAniSpriteID[180] = 10; pinAniSpriteID[181] = 24; pinAniSpriteID[182] = 14;
        pinAniSpriteID[183] = 8; pinAniSpriteID[184] = 9; pinAniSpriteID[185] = 16; pinAniSpriteID[186] = 10; pinAniSpriteID[187] = 11; pinAniSpriteID[188] = 23;
        pinAniSpriteID[189] = 12; pinAniSpriteID[190] = 13; pinAniSpriteID[191] = 19;
        pinAniSpriteID[193] = 14; pinAniSpriteID[194] = 8; pinAniSpriteID[195] = 9; pinAniSpriteID[196] = 16; pinAniSpriteID[197] = 10; pinAniSpriteID[198] = 11;
        pinAniSpriteID[199] = 23; pinAniSpriteID[200] = 12;
        pinAniSpriteID[201] = 8; pinAniSpriteID[202] = 9; pinAniSpriteID[203] = 6; pinAniSpriteID[204] = 22; pinAniSpriteID[205] = 12; pinAniSpriteID[206] = 2;
        pinAniSpriteID[207] = 24; pinAniSpriteID[208] = 2; pinAniSpriteID[209] = 2;
        pinAniSpriteID[210] = 9; pinAniSpriteID[211] = 6; pinAniSpriteID[212] = 22; pinAniSpriteID[213] = 12; pinAniSpriteID[214] = 2; pinAniSpriteID[215] = 24;
        pinAniSpriteID[216] = 9; pinAniSpriteID[217] = 9; pinAniSpriteID[218] = 6;
        pinAniSpriteID[219] = 14;
        pinAniSpriteID[220] = 9; pinAniSpriteID[221] = 10; pinAniSpriteID[222] = 4; pinAniSpriteID[223] = 23; pinAniSpriteID[224] = 22;
        pinAniSpriteID[225] = 19; pinAniSpriteID[226] = 14;
        pinAniSpriteID[227] = 8; pinAniSpriteID[228] = 15; pinAniSpriteID[229] = 9; pinAniSpriteID[230] = 16; pinAniSpriteID[231] = 10; pinAniSpriteID[232] = 4;
        pinAniSpriteID[233] = 23; pinAniSpriteID[234] = 14;
        pinAniSpriteID[235] = 8; pinAniSpriteID[236] = 8; pinAniSpriteID[237] = 15; pinAniSpriteID[238] = 9; pinAniSpriteID[239] = 9; pinAniSpriteID[240] = 9;
        pinAniSpriteID[241] = 16; pinAniSpriteID[242] = 16; pinAniSpriteID[243] = 16; pinAniSpriteID[244] = 16; pinAniSpriteID[245] = 16; pinAniSpriteID[246] = 14;
        pinAniSpriteID[247] = 9; pinAniSpriteID[248] = 10; pinAniSpriteID[249] = 4; pinAniSpriteID[250] = 23; pinAniSpriteID[251] = 22; pinAniSpriteID[252] = 19;
        pinAniSpriteID[253] = 14;
        pinAniSpriteID[254] = 8; pinAniSpriteID[255] = 15; pinAniSpriteID[256] = 9; pinAniSpriteID[257] = 16; pinAniSpriteID[258] = 10; pinAniSpriteID[259] = 4;
        pinAniSpriteID[260] = 23; pinAniSpriteID[261] = 17; pinAniSpriteID[262] = 22; pinAniSpriteID[263] = 18; pinAniSpriteID[264] = 21; pinAniSpriteID[265] = 19;
        pinAniSpriteID[266] = 8; pinAniSpriteID[267] = 9; pinAniSpriteID[268] = 6; pinAniSpriteID[269] = 22; pinAniSpriteID[270] = 12; pinAniSpriteID[271] = 2;
        pinAniSpriteID[272] = 24;
        pinAniSpriteID[273] = 9;
        pinAniSpriteID[274] = 9; pinAniSpriteID[275] = 6; pinAniSpriteID[276] = 22; pinAniSpriteID[277] = 12; pinAniSpriteID[278] = 2; pinAniSpriteID[279] = 24; pinAniSpriteID[280] = 9;
        pinAniSpriteID[281] = 9; pinAniSpriteID[282] = 6;
        pinAniSpriteID[283] = 8; pinAniSpriteID[284] = 9; pinAniSpriteID[285] = 16; pinAniSpriteID[286] = 10; pinAniSpriteID[287] = 4; pinAniSpriteID[288] = 23;
        pinAniSpriteID[289] = 17; pinAniSpriteID[290] = 13; pinAniSpriteID[291] = 1; pinAniSpriteID[292] = 20;
        pinAniSpriteID[293] = 24; pinAniSpriteID[294] = 2; pinAniSpriteID[295] = 12; pinAniSpriteID[296] = 22; pinAniSpriteID[297] = 14;
        pinAniSpriteID[298] = 8; pinAniSpriteID[299] = 9; pinAniSpriteID[300] = 16; pinAniSpriteID[301] = 10; pinAniSpriteID[302] = 11; pinAniSpriteID[303] = 23;
        pinAniSpriteID[304] = 12; pinAniSpriteID[305] = 13; pinAniSpriteID[306] = 19;
        pinAniSpriteID[308] = 14; pinAniSpriteID[309] = 8; pinAniSpriteID[310] = 9; pinAniSpriteID[311] = 16; pinAniSpriteID[312] = 10;
        pinAniSpriteID[313] = 11; pinAniSpriteID[314] = 23; pinAniSpriteID[315] = 12;
        pinAniSpriteID[316] = 13; pinAniSpriteID[317] = 13; pinAniSpriteID[318] = 12;  pinAniSpriteID[319] = 11; pinAniSpriteID[320] = 10;
        pinAniSpriteID[321] = 6; pinAniSpriteID[322] = 13; pinAniSpriteID[323] = 12; pinAniSpriteID[324] = 3; pinAniSpriteID[325] = 11;
        pinAniSpriteID[326] = 5; pinAniSpriteID[327] = 6;
        pinAniSpriteID[328] = pinAniSpriteID[329] = pinAniSpriteID[330] = 7; pinAniSpriteID[331] = 6; pinAniSpriteID[332] = pinAniSpriteID[333] = pinAniSpriteID[334] = 5; pinAniSpriteID[335] = 4;
        pinAniSpriteID[336] = pinAniSpriteID[337] = pinAniSpriteID[338] = 3; pinAniSpriteID[339] = 6; pinAniSpriteID[340] = 1;
        pinAniSpriteID[343] = pinAniSpriteID[344] = 7; pinAniSpriteID[345] = 6;
        
        // four entries per track: first frame, frame count, collision data
        short	pinFrameData[] = new short[104], pinCollisionMapping[][] = new short[10][];
        // The tracks are contiguous: 0 takes frame 0 (count 1), 1 takes frames 1 to 18, 2 starts
        // at 1 + 18 = 19, and so on up to the last track at 327 with 18 frames, ending at frame
        // 344 inside the 346-entry ID table. Tracks whose last two entries are not set pass 0 and
        // 0 to setCollisionData.
        pinFrameData[1] = 1;
        pinFrameData[4] = 1; pinFrameData[5] = 18; pinFrameData[6] = 1;
        pinFrameData[8] = 19; pinFrameData[9] = 18; pinFrameData[10] = 2; pinFrameData[11] = 60;
        pinFrameData[12] = 37; pinFrameData[13] = 12; pinFrameData[14] = 2; pinFrameData[15] = 40;
        pinFrameData[16] = 49; pinFrameData[17] = 19; pinFrameData[18] = 2; pinFrameData[19] = 30;
        pinFrameData[20] = 68; pinFrameData[21] = 14; pinFrameData[22] = 2; pinFrameData[23] = 10;
        pinFrameData[24] = 82; pinFrameData[25] = 17; pinFrameData[26] = 2; pinFrameData[27] = 350;
        pinFrameData[28] = 99; pinFrameData[29] = 13;
        pinFrameData[32] = 112; pinFrameData[33] = 7; pinFrameData[34] = 4; pinFrameData[35] = 120;
        pinFrameData[36] = 119; pinFrameData[37] = 12; pinFrameData[38] = 4; pinFrameData[39] = 100;
        pinFrameData[40] = 131; pinFrameData[41] = 8; pinFrameData[42] = 4; pinFrameData[43] = 90;
        pinFrameData[44] = 139; pinFrameData[45] = 7; pinFrameData[46] = 4; pinFrameData[47] = 80;
        pinFrameData[48] = 146; pinFrameData[49] = 17; pinFrameData[50] = 4; pinFrameData[51] = 60;
        pinFrameData[52] = 163; pinFrameData[53] = 19; pinFrameData[54] = 4; pinFrameData[55] = 70;
        pinFrameData[56] = 182; pinFrameData[57] = 19; pinFrameData[58] = 7; pinFrameData[59] = 290;
        pinFrameData[60] = 201; pinFrameData[61] = 17; pinFrameData[62] = 7; pinFrameData[63] = 300;
        pinFrameData[64] = 218; pinFrameData[65] = 7; pinFrameData[66] = 7; pinFrameData[67] = 280;
        pinFrameData[68] = 225; pinFrameData[69] = 8; pinFrameData[70] = 7; pinFrameData[71] = 270;
        pinFrameData[72] = 233; pinFrameData[73] = 12; pinFrameData[74] = 7; pinFrameData[75] = 260;
        pinFrameData[76] = 245; pinFrameData[77] = 7; pinFrameData[78] = 7; pinFrameData[79] = 240;
        pinFrameData[80] = 252; pinFrameData[81] = 13;
        pinFrameData[84] = 265; pinFrameData[85] = 17; pinFrameData[86] = 9; pinFrameData[87] = 10;
        pinFrameData[88] = 282; pinFrameData[89] = 14; pinFrameData[90] = 9; pinFrameData[91] = 350;
        pinFrameData[92] = 296; pinFrameData[93] = 19; pinFrameData[94] = 9; pinFrameData[95] = 330;
        pinFrameData[96] = 315; pinFrameData[97] = 12; pinFrameData[98] = 9; pinFrameData[99] = 320;
        pinFrameData[100] = 327; pinFrameData[101] = 18; pinFrameData[102] = 9; pinFrameData[103] = 300;
        
        // Row p is for pin p. A track's element ID is used as the column, and the entry becomes
        // its new element ID, -1 where there is none. For pin 4, element 2 becomes 8.
        pinCollisionMapping[0] = new short[]{ -1, 4, 2, -1, -1, -1, -1, -1, -1, 1 };
        pinCollisionMapping[1] = new short[]{ -1, 7, 4, 5, 2, 0, -1, -1, -1, 3 };
        pinCollisionMapping[2] = new short[]{ -1, 8, 5, -1, -1, -1, 0, 1, 3, 4 };
        pinCollisionMapping[3] = new short[]{ -1, -1, 7, 8, 4, 1, -1, -1, -1, 6 };
        pinCollisionMapping[4] = new short[]{ -1, -1, 8, 9, 5, 2, 1, 3, 6, 7 };
        pinCollisionMapping[5] = new short[]{ -1, -1, 9, -1, -1, -1, 2, 4, 7, 8 };
        pinCollisionMapping[6] = new short[]{ -1, -1, -1, -1, 7, 3, -1, -1, -1, -1 };
        pinCollisionMapping[7] = new short[]{ -1, -1, -1, -1, 8, 4, 3, 6, -1, -1 };
        pinCollisionMapping[8] = new short[]{ -1, -1, -1, -1, 9, 5, 4, 7, -1, -1 };
        pinCollisionMapping[9] = new short[]{ -1, -1, -1, -1, -1, -1, 5, 8, -1, -1 };
        
        AniTrack pinAniTrack = new AniTrack(pContext); 
        pinAniTrack.loadAnimation(R.raw.pinani);
        pinAnimation = new AniTracks[pinCollisionMapping.length];
        pinAnimation[0] = new AniTracks(pContext);
        // 104 entries in groups of four give 26 tracks.
        pinAnimation[0].pAniTracks = new AniTrack[pinFrameData.length >> 2];
        
        int i;
        for(i = pinAnimation[0].pAniTracks.length - 1; i >= 0; i--)
        { 
            int index = i << 2;
            pinAnimation[0].pAniTracks[i] = new AniTrack(pContext);
            // Each track takes its slice of the master frames: a start frame and a frame count.
            pinAnimation[0].pAniTracks[i].loadAnimation(pinAniTrack.pFrames, pinFrameData[index], pinFrameData[index + 1]);
            pinAnimation[0].pAniTracks[i].loadSpriteID(pinAniSpriteID, pinFrameData[index]);
            pinAnimation[0].pAniTracks[i].setCollisionData(pinFrameData[index + 2], pinFrameData[index + 3]);
        }
        
        // Pins 9 down to 1 load from pin 0 before pin 0 gets its own offset, so none of them reads
        // pin 0's translated geometry. Each is then offset and pre-transformed.
        for(i = 9; i >= 1; i--)
        {
            pinAnimation[i] = new AniTracks(pContext);
            pinAnimation[i].load(pinAnimation[0]);
            pinAnimation[i].translate(vPinPos[i]);
            pinAnimation[i].preTransform(projection3D);
        }
        
        // Pin 0 is translated last, after the other nine have loaded from it.
        pinAnimation[0].translate(vPinPos[0]);
        pinAnimation[0].preTransform(projection3D);
        
        for(i = 9; i >= 0; i--)
        { 
            for(int j = pinAnimation[i].pAniTracks.length - 1; j >= 0; j--)
            {
                // Rewrites each track's element ID through that pin's row, so a track of pin 4
                // carrying 2 ends up with 8.
                pinAnimation[i].pAniTracks[j].elementID = pinCollisionMapping[i][pinAnimation[i].pAniTracks[j].elementID];
            }
        }
   } 
   
   /**
    * Sets only the target width; update() moves the drawn width toward it over time.
    */
   public void setAlleyWidth(float width) { pGameData.alleyFinalWidth = width; }
   
   /**
    * The camera follows the ball only while it is on the ground. The alley width then steps toward
    * the target at ALLEY_RESIZE_SPEED per second, clamped so it never passes the target, and the
    * vertices are rebuilt. For example, width 60, target 40, speed 100 and t 0.05 gives 55.
    */
   public void update(float t)
   {
      if (pGameData.bBallOnGround) 
        setCamPos(pGameData.ballPos.x, pGameData.ballPos.y, pGameData.ballPos.z);
        
      if (pGameData.alleyCurWidth > pGameData.alleyFinalWidth) {
        pGameData.alleyCurWidth -= t * Defines.ALLEY_RESIZE_SPEED;
        if (pGameData.alleyCurWidth < pGameData.alleyFinalWidth)
          pGameData.alleyCurWidth = pGameData.alleyFinalWidth;
        generateAlley(pGameData.alleyCurWidth);
      } else
      if (pGameData.alleyCurWidth < pGameData.alleyFinalWidth) {
        pGameData.alleyCurWidth += t * Defines.ALLEY_RESIZE_SPEED;
        if (pGameData.alleyCurWidth > pGameData.alleyFinalWidth)
          pGameData.alleyCurWidth = pGameData.alleyFinalWidth;
        generateAlley(pGameData.alleyCurWidth);
      }
   }   
   
   /**
    * Odd vertices sit at +width and even ones at -width. The row is i >> 1, and z is the row times
    * ALLEY_PLANE_LENGTH, so vertex 7 is at (width, 0, 3 * ALLEY_PLANE_LENGTH). The vertices are
    * pre-transformed in place for renderAlley's postTransform.
    */
   public void generateAlley(float width) {
      for (int i = 19; i >= 0; i--) {
        vAlley[i].x = (i & 1) > 0 ? width : -width;
        vAlley[i].y = 0.0f;
        vAlley[i].z = (i >> 1) * Defines.ALLEY_PLANE_LENGTH;
      }
      // The first row is pulled back to z = -10 and the last row pushed 50 units further.
      vAlley[0 ].z =
      vAlley[1 ].z = -10.0f;
      vAlley[19].z -= 50.0f;
      vAlley[18].z -= 50.0f;
      // When narrowed, the far row keeps the normal width, so only the nearer strips shrink.
      if (width < Defines.ALLEY_WIDTH_NORMAL) {
        vAlley[19].x = Defines.ALLEY_WIDTH_NORMAL;
        vAlley[18].x = -Defines.ALLEY_WIDTH_NORMAL;
      }
      projection3D.preTransform(vAlley, 0, vAlley, 0, vAlley.length);
   }
   
   /**
    * The ball's z is capped at CAM_MAX_Z before the offset is subtracted, so the camera stops
    * advancing once the ball passes that depth. The height is kept CAM_OFFSET_Y above the ball.
    */
   public void setCamPos(float x, float y, float z) { pCurCamera.setPosition(x, Defines.CAM_OFFSET_Y + y, JMath.MIN(z, Defines.CAM_MAX_Z) - Defines.CAM_OFFSET_Z); }
   
   public void setPinPalette(short paletteID) { spritePin.setActivePalette(paletteID); }   
   void setBallPalette(short paletteID) { spriteBall.setActivePalette(paletteID); }
   
   /**
    * The vertical position is -(camera z + CAM_OFFSET_Z) * bgXPanFactor. Adding back the offset
    * that setCamPos subtracted recovers the capped ball depth, so the image slides up as the ball
    * advances. The large-screen image is centred horizontally; the other is drawn from x = 0.
    */
   public void renderBG()
   {
	  
	  if(StateCommonData.bscreenSize)
         pCommonData.iJDisplay.drawImage(imgWonder, (pCommonData.screenWidth - imgWonder.getWidth()) >> 1, -((int)((pCurCamera.getPosition().z + Defines.CAM_OFFSET_Z) * bgXPanFactor)), 0,0, imgWonder.getWidth(), imgWonder.getHeight(), 0, 0 );
	  else
		  pCommonData.iJDisplay.drawImage(imgWonder, 0, -((int)((pCurCamera.getPosition().z + Defines.CAM_OFFSET_Z) * bgXPanFactor)), 0,0, imgWonder.getWidth(), imgWonder.getHeight(), 0, 0 );
   }
	
   public void renderAlley()
   {
      CIngame.renderAlleyColorAlpha = false;
      // The alley vertices are already pre-transformed, so each frame only needs the post step to
      // screen points.
      projection3D.postTransform(vAlley, 0, vAlley2D, 0, vAlley.length);
      if (pGameData.negPowerUpActive == 3 || pGameData.negPowerUpActive == 4) 
      {
        // With negative power-up 3 or 4, quads 0 to 2 (vertices 0 to 7) and quads 5 to 8 (vertices
        // 10 to 19) are drawn. Quads 3 and 4 are left out for renderPowerUp to draw at a shifted
        // position.
        fillPlanes(vAlley2D,  0, alleyColor, 0, 3);
        fillPlanes(vAlley2D, 10, alleyColor, 5, 4);
      } 
      else 
      {
          fillPlanes(vAlley2D, 0, alleyColor, 0, 9);
      }
      
   }
   
   /**
    * Paints cnt quads as a strip. Quad i uses vertices b = 2i + vOffset, b+1, b+2 and b+3, split
    * into triangles (b, b+1, b+3) and (b, b+2, b+3). A call therefore reads 2*cnt + 2 vertices
    * from vOffset onward; with cnt 9 and offset 0 that is exactly all 20. The fill colour of quad
    * i is entry cOffset + i of color.
    */
   public void fillPlanes(JVector3i vPlanes[], int vOffset, int color[], int cOffset, int cnt) 
   {
	  int i;
      // Quads are painted from the highest index down.
      for (i = cnt - 1; i >= 0; i--) 
      {
    	  projection3D.paintTriangle(pCommonData.iJDisplay, vPlanes[(i << 1) + vOffset], vPlanes[(i << 1) + vOffset + 1], vPlanes[(i << 1) + vOffset + 3], color[cOffset + i]);
          projection3D.paintTriangle(pCommonData.iJDisplay, vPlanes[(i << 1) + vOffset], vPlanes[(i << 1) + vOffset + 2], vPlanes[(i << 1) + vOffset + 3], color[cOffset + i]);
       
      }
         
   }

   /**
    * Projects the first three pre-transformed vertices of the pin's frame. Point 2 gives the draw
    * position, points 0 and 1 the width, and points 0 and 2 the height. The width is kept at least
    * 2 pixels; for example, x values 100 and 101 still draw 2 wide.
    */
   public void renderPin(short pinID, short trackID, short frameID)
   {      
      projection3D.postTransform(pinAnimation[pinID].pAniTracks[trackID].pFrames[frameID].v, 0, tmpPt, 0, 3);
      tmpPt[1].x = Math.max(2, tmpPt[1].x - tmpPt[0].x);
      tmpPt[1].y = tmpPt[0].y - tmpPt[2].y;
      spritePin.drawScaled(pCommonData.iJDisplay, pinAnimation[pinID].pAniTracks[trackID].pSpriteID[frameID],
                           tmpPt[2].x, tmpPt[2].y, tmpPt[1].x, tmpPt[1].y, 0, 1);
   }
    
   /**
    * Uses plane 42 of the power-up animation and sprite 35, placed at pos.
    */
   public void renderCoin(JVector3f pos) { renderPlane(powerUpAniTrack.pFrames[42].v, pos, spritePowerUp, 35, 0, 1, null); }
   
   /**
    * Draws the ball in the style set by ballType, rounding frame counters to the nearest whole
    * frame (6.6 becomes 7, and % 4 gives 3). Each renderPlane that is given ballAreaRect writes
    * the ball's screen box into it, and some types widen that box afterwards. An unlisted type
    * draws nothing.
    */
   public void renderBall()
   {
      if (!pGameData.bBallVisible) return;
      int frameID_Ball = (int) (pGameData.ballFrame + 0.5f);
      int frameID_SFX  = (int) (pGameData.ballSFXFrame + 0.5f);
      JVector3f pos = new JVector3f(pGameData.ballPos);
      Rectangle tempRect;
      switch (pGameData.ballType) 
      {
        case 0:
          frameID_Ball %= 4;
          // Types 0 and 1 differ only in the plane used: frame 0 or frame 20.
          renderPlane(ballAniTrack.pFrames[0].v, pos, spriteBall, frameID_Ball, 0, 2, ballAreaRect);
          break;
        case 1:
          frameID_Ball %= 4;
          renderPlane(ballAniTrack.pFrames[20].v, pos, spriteBall, frameID_Ball, 0, 2, ballAreaRect);
          break;
        case 2:
          frameID_Ball %= 4;
          frameID_SFX  %= 3;
          // Plane 1 with sprite 18 is drawn first with raster op 2, under the ball; types 2, 3, 5
          // and 6 do the same.
          renderPlane(ballAniTrack.pFrames[1].v, pos, spritePowerUp, 18, 0, 2, null);
          renderPlane(ballAniTrack.pFrames[0].v, pos, spriteBall, frameID_Ball, 0, 1, ballAreaRect);
          renderPlane(ballAniTrack.pFrames[18].v, pos, spritePowerUp, frameID_SFX + 8, 0, 1, null);
          break;
        case 3:
          frameID_Ball %= 4;
          frameID_SFX  %= 4;
          renderPlane(ballAniTrack.pFrames[1].v, pos, spritePowerUp, 18, 0, 2, null);
          renderPlane(ballAniTrack.pFrames[0].v, pos, spriteBall, frameID_Ball, 0, 1, ballAreaRect);
          renderPlane(ballAniTrack.pFrames[19].v, pos, spritePowerUp, frameID_SFX + 4, 0, 1, null);
          break;
        case 4:
          frameID_SFX %= 4;
          // Type 4 draws only a power-up sprite in place of the ball, and that sprite sets
          // ballAreaRect.
          renderPlane(ballAniTrack.pFrames[2].v, pos, spritePowerUp, frameID_SFX, 0, 1, ballAreaRect);
          break;
        case 5:
	      tempRect = new Rectangle();
	      frameID_Ball %= 4;
	      renderPlane(ballAniTrack.pFrames[1].v, pos, spritePowerUp, 18, 0, 2, null);
	      renderPlane(ballAniTrack.pFrames[16].v, pos, spritePowerUp, 11, 0, 1, ballAreaRect);
	      renderPlane(ballAniTrack.pFrames[17].v, pos, spritePowerUp, frameID_Ball + 12, 0, 1, tempRect);
	      // The extra piece lies to the right, so only the width grows.
	      ballAreaRect.w += tempRect.w;
          break;
        case 6:
          tempRect = new Rectangle();
          frameID_Ball %= 4;
          frameID_SFX  %= 2;
          renderPlane(ballAniTrack.pFrames[1].v, pos, spritePowerUp, 18, 0, 2, null);
          renderPlane(ballAniTrack.pFrames[14].v, pos, spritePowerUp, 17, 0, 2, null);
          renderPlane(ballAniTrack.pFrames[15].v, pos, spritePowerUp, 17, 1, 2, null);
          renderPlane(ballAniTrack.pFrames[0].v, pos, spriteBall, frameID_Ball, 0, 1, ballAreaRect);
          renderPlane(ballAniTrack.pFrames[10].v, pos, spritePowerUp, 16, 0, 1, tempRect);
          renderPlane(ballAniTrack.pFrames[13].v, pos, spritePowerUp, frameID_SFX + 22, 0, 1, null);
          renderPlane(ballAniTrack.pFrames[11].v, pos, spritePowerUp, 16, 1, 1, null);
          renderPlane(ballAniTrack.pFrames[12].v, pos, spritePowerUp, frameID_SFX + 22, 1, 1, null);
          // Extends the box by the side piece's width on both sides. A box at x 100 and width 40
          // with a piece 10 wide becomes x 90 and width 60.
          ballAreaRect.x -= tempRect.w;
          ballAreaRect.w += (tempRect.w << 1);
          break;
        case 7:
          frameID_SFX %= 2;
          renderPlane(ballAniTrack.pFrames[5].v, pos, spritePowerUp, 20, 0, 2, null);
          // Type 7 uses the rounded ball frame unwrapped: 0 and 1 pick fixed planes, and any
          // higher value uses the plane picked by the effect frame.
          if (frameID_Ball == 0) {
            renderPlane(ballAniTrack.pFrames[3].v, pos, spritePowerUp, 19, 0, 1, null);
            renderPlane(ballAniTrack.pFrames[4].v, pos, spritePowerUp, frameID_SFX + 22, 0, 1, null);
          }
          else
          if (frameID_Ball == 1){
            renderPlane(ballAniTrack.pFrames[6].v, pos, spritePowerUp, 21, 0, 1, null);
            renderPlane(ballAniTrack.pFrames[7].v, pos, spritePowerUp, frameID_SFX + 22, 0, 1, null);
          }
          else {
            renderPlane(ballAniTrack.pFrames[6].v, pos, spritePowerUp, 21, 0, 1, null);
            renderPlane(ballAniTrack.pFrames[frameID_SFX + 7].v, pos, spritePowerUp, frameID_SFX + 24, 0, 1, null);
          }
          break;
      }
   }
   
   /**
    * Draws the active negative power-up in the style set by negPowerUpActive, then any positive
    * power-up icons. frameID is the first power-up frame rounded; type 7 recomputes it per item by
    * truncation.
    */
   public void renderPowerUp()
   {
      JVector3f pos;
      int frameID = (int)(pGameData.negPowerUpFrame[0] + 0.5f);
      
      switch (pGameData.negPowerUpActive) 
      {      
         
        case 3:
        case 4:
      		// Types 3 and 4 draw the two alley quads renderAlley left out, at half the alley width
      		// and shifted sideways by the first power-up's x. (i + 6) >> 1 gives rows 3, 3, 4, 4,
      		// 5, 5, matching the gap, and colours 3 and 4 match the missing quads.
      		float platterWidth = pGameData.alleyCurWidth * 0.5f;
      		for (int i = 5; i >= 0; i--) 
      		{
      	        tmpV[i].x = ((i & 1) > 0 ? platterWidth : -platterWidth) + pGameData.negPowerUpPos[0].x;
      	        tmpV[i].y = 0.0f;
      	        tmpV[i].z = (i + 6 >> 1) * Defines.ALLEY_PLANE_LENGTH;
      	    }
            projection3D.transform2D(tmpV, 0, tmpPt, 0, 6);
            fillPlanes(tmpPt, 0, alleyColor, 3, 2);
            break;
        case 5:
          for (int i = 2; i >= 0; i--)
            if (pGameData.bNegPowerUpVisible[i]) 
              renderPlane(powerUpAniTrack.pFrames[3].v, pGameData.negPowerUpPos[i], spritePowerUp, 26, 0, 1, null);
          break;
        case 6:
          for (int i = 2; i >= 0; i--)
            renderPlane(powerUpAniTrack.pFrames[0].v, pGameData.negPowerUpPos[i], spritePowerUp, 27, 0, 1, null);
          break;
        case 7:
          for (int i = 2; i >= 0; i--) {
            frameID = (short)pGameData.negPowerUpFrame[i];
            renderPlane(powerUpAniTrack.pFrames[frameID + 1].v, pGameData.negPowerUpPos[i], spritePowerUp, frameID + 28, 0, 1, null);
          }
          break;
        case 8:
        case 9:
          pos = new JVector3f(pGameData.alleyCurWidth, 0.0f, pGameData.negPowerUpPos[0].z);
          float startPos = pGameData.alleyCurWidth - 10.0f;
          renderPlane(powerUpAniTrack.pFrames[27].v, pos, spritePowerUp, 30, 0, 1, null);
          int flip;
          // Type 8 runs frames 0 to 8 forward; type 9 runs them backward (8 - frame % 9) with the
          // sprites flipped.
          if (pGameData.negPowerUpActive == 8) { flip = 0; frameID %= 9; } else { flip = 1; frameID = 8 - frameID % 9; }
          // Pieces start 10 units inside the right edge and move 10 units left per frame. With
          // width 50 and frame 3, the first piece is at x 10 and the second at 30. Frame 2 puts
          // the second piece at 40 using plane 28, and frame 0 draws one plane-28 piece at 40.
          pos.x = startPos - frameID * 10.0f;
          if (frameID > 0) 
          {
            renderPlane(powerUpAniTrack.pFrames[29].v, pos, spritePowerUp, 31, flip, 1, null);
            pos.x += 20.0f;
            if (frameID > 2)
              renderPlane(powerUpAniTrack.pFrames[29].v, pos, spritePowerUp, 31, flip, 1, null);
            else
            if (frameID == 2)
              renderPlane(powerUpAniTrack.pFrames[28].v, pos, spritePowerUp, 31, flip, 1, null);
          } else
            renderPlane(powerUpAniTrack.pFrames[28].v, pos, spritePowerUp, 31, flip, 1, null);
          break;
      }
      for (int iconID = 1; iconID >= 0; iconID--) 
      {
        // Type 0 means no icon; otherwise the icon sprite is the type minus 1.
        if (pGameData.posPowerUpIconType[iconID] > 0) 
          renderPlane(powerUpAniTrack.pFrames[4].v, pGameData.posPowerUpIconPos[iconID], spritePowerUpIcons, pGameData.posPowerUpIconType[iconID] - 1, 0, 1, null);
      }
   }
   
   public void renderSfx()
   {
      // Each spark draws two mirrored halves (planes frame + 5 and frame + 8, the second flipped).
      // The sprite is (frame >> 1) + 4, so each sprite lasts two frames; a frame of 2.4 rounds to
      // 2 and uses planes 7 and 10 and sprite 5.
      for (int i = 2; i >= 0; i--) 
      {
        if (pGameData.bSfxSparkEnable[i]) 
        {
          int frameID = (int) (pGameData.sfxSparkFrame[i] + 0.5f);
          renderPlane(powerUpAniTrack.pFrames[frameID + 5].v, pGameData.sfxSparkPos[i], spriteSfx, (frameID >> 1) + 4, 0, 1, null);
          renderPlane(powerUpAniTrack.pFrames[frameID + 8].v, pGameData.sfxSparkPos[i], spriteSfx, (frameID >> 1) + 4, 1, 1, null);
        }
      }
      
      if (pGameData.bSfxBlackHoleFallEnable) 
      {
        int frameID = (int) (pGameData.sfxBlackHoleFallFrame + 0.5f);
        // The black hole fall uses planes frame + 30 and frame + 33, mirrored, with sprite frame +
        // 32.
        renderPlane(powerUpAniTrack.pFrames[frameID + 30].v, pGameData.sfxBlackHoleFallPos, spritePowerUp, frameID + 32, 0, 1, null);
        renderPlane(powerUpAniTrack.pFrames[frameID + 33].v, pGameData.sfxBlackHoleFallPos, spritePowerUp, frameID + 32, 1, 1, null);
      }
      
      if (pGameData.bSfxPowerUpPickEnable) 
      {
        int frameID = (int) (pGameData.sfxPowerUpPickFrame + 0.5f);
        int planeID = frameID + 5;
        // Ball type 1 uses a second set of planes 31 entries further on, drawn at the ball's
        // position.
        if (pGameData.ballType == 1)
          planeID += 31;
        renderPlane(powerUpAniTrack.pFrames[planeID].v, pGameData.ballPos, spriteSfx, (frameID >> 1) + 4, 0, 1, null);
        renderPlane(powerUpAniTrack.pFrames[planeID + 3].v, pGameData.ballPos, spriteSfx, (frameID >> 1) + 4, 1, 1, null);
      }
      
      if (pGameData.bSfxBlastEnable) 
      {
        int frameID = (int) (pGameData.sfxBlastFrame + 0.5f);
        // Blast type 0 starts at plane 11 and any other type at 19; the mirrored half is 4 planes
        // later.
        int aniID = (pGameData.sfxBlastType == 0 ? 11 : 19) + frameID;
        renderPlane(powerUpAniTrack.pFrames[aniID].v, pGameData.sfxBlastPos, spriteSfx, frameID, 0, 1, null);
        renderPlane(powerUpAniTrack.pFrames[aniID + 4].v, pGameData.sfxBlastPos, spriteSfx, frameID, 1, 1, null);
      }
   }
   
   /**
    * Offsets three plane vertices by offset in the shared scratch, then projects them. It draws
    * only if at least one point has z above 0; otherwise nothing is drawn and pRect keeps its
    * earlier values. Point 2 gives the position, points 0 and 1 the width, and points 0 and 2 the
    * height.
    */
   public void renderPlane(JVector3f vPlane[], JVector3f offset, CSprite pSprite, int spriteID, int flip, int rasterOp, Rectangle pRect)
   {
	   for (int i = 2; i >= 0; i--) { tmpV[i].set(vPlane[i]); tmpV[i].add(offset); }
	   projection3D.transform2D(tmpV, 0, tmpPt, 0, 3);
	   if (tmpPt[0].z > 0 || tmpPt[1].z > 0 || tmpPt[2].z > 0) 
	   {
	        tmpPt[1].x = tmpPt[1].x - tmpPt[0].x;
	        tmpPt[1].y = tmpPt[0].y - tmpPt[2].y;
	        if (pRect != null) { pRect.x = tmpPt[2].x; pRect.y = tmpPt[2].y; pRect.w = tmpPt[1].x; pRect.h = tmpPt[1].y; }
	        pSprite.drawScaled(pCommonData.iJDisplay, spriteID, tmpPt[2].x, tmpPt[2].y, tmpPt[1].x, tmpPt[1].y, flip, rasterOp);
	   }
   }
   
   public void drawButton()
   {
   }
   
   public void drawBG(int menuType)
   {
       int v_offset = 8;
	   
       // Draws the map image whole at x 0, 8 pixels down.
       pCommonData.iJDisplay.drawImage(imgBG, 0, v_offset, 0, 0,imgBG.getWidth(), imgBG.getHeight(),  0,0);
   }
   
   /**
    * Puts the drawn map scroll and ship progress back to zero. The scroll target mapOffsetX is
    * left unchanged.
    */
   public void resetMap()
   {
	  curMapOffsetX = 0.0f;
	  mapSpaceShipPos = 0.0f;
   }
   
	/**
	 * Adds offset to the scroll target and clamps it to 0..max_bound_pos. With a 480 screen and an
	 * 800-wide map, a target of 350 overflows and becomes 320.
	 */
	public void scrollMap(int offset)
	{
		System.out.println("scrollMap offset: " + max_bound_pos);
		mapOffsetX += offset;
		if(mapOffsetX < 0)
		{
			mapOffsetX = 0;
		}
		else if(pCommonData.screenWidth + mapOffsetX > imgBG.getWidth())
		{
			mapOffsetX = max_bound_pos;
		}
	}
	
	public void focusMapPlanet(int levelId)
	{
		// Map x centres for levels 0 to 9; levelId must be in that range. The target puts the
		// centre mid-screen and is then clamped: level 0 on a 480 screen gives 32 - 240 = -208,
		// clamped to 0.
		int X_offset[] = {32, 86, 180, 279, 410, 506, 591, 648, 654, 538};
	    mapOffsetX = X_offset[levelId] - (pCommonData.screenWidth >> 1);
	    scrollMap(0);
	}
   
   public void updateMap(float t)
   {
      if (curMapOffsetX < mapOffsetX) 
      {
    	 // Moves half a screen width per second toward the target and snaps at the end. A 480
    	 // screen and t = 0.1 give steps of 24. The cast truncates each step, so a step under one
    	 // pixel moves nothing.
    	 curMapOffsetX += (int)((pCommonData.screenWidth >> 1)*t);
         if (curMapOffsetX > mapOffsetX)
             curMapOffsetX = mapOffsetX;
      } 
      else
      if (curMapOffsetX > mapOffsetX) 
      {
    	 curMapOffsetX -= (int)((pCommonData.screenWidth >> 1)*t);
         if (curMapOffsetX < mapOffsetX)
            curMapOffsetX = mapOffsetX;
      } else { // space ship activity
        // The ship moves only after the map has finished scrolling, and it is capped at 5.
        if (mapSpaceShipPos < 5.0f)
          mapSpaceShipPos += Defines.MAP_SPACE_SHIP_FPS * t;
        if (mapSpaceShipPos > 5.0f)
          mapSpaceShipPos = 5.0f;
      }
   }
   
   /**
    * Fills the screen, draws the map scrolled by curMapOffsetX and centred vertically, then draws
    * a win marker for each level below the current one, a blinking highlight on the current level,
    * and seven level names. The current level is used as an index into 8-entry arrays, so it must
    * be below 8.
    */
   public void drawMap(float t, boolean blink)
   {
      int xOffset = (int) curMapOffsetX;
      int yOffset = (pCommonData.screenHeight - imgBG.getHeight()) >> 1;
      int wonderX[] = new int[8], wonderY[] = new int[8], textY[] = new int[8], textX[] = new int[8];
      wonderX[0] = 65; wonderX[1] = 89; wonderX[2] = 129; wonderX[3] = 215; wonderX[4] = 254; wonderX[5] = 355; wonderX[6] = 312;
      wonderY[0] = 178; wonderY[1] = 232; wonderY[2] = 243; wonderY[3] = 141; wonderY[4] = 157; wonderY[5] = 156; wonderY[6] = 168;
      textY[0] = 156; textY[1] = 210; textY[2] = 257; textY[3] = 119; textY[4] = 171; textY[5] = 134; textY[6] = 182;
      textX[0] = 25; textX[1] = 50; textX[2] = 85; textX[3] = 160; textX[4] = 222; textX[5] = 285; textX[6] = 280;
      pCommonData.iJDisplay.drawRect(0, 0, pCommonData.screenWidth, pCommonData.screenHeight, 0xff0064c8, true);
      pCommonData.iJDisplay.drawImage(imgBG, -xOffset, yOffset, 0, 0,imgBG.getWidth(), imgBG.getHeight(),  0,1);
      for (int i = 0; i < pGameData.levelID; i++) 
      {
         pCommonData.iJDisplay.drawImage(imgWonderWin, wonderX[i] - xOffset, wonderY[i] + yOffset, 0, 0,imgWonderWin.getWidth(),imgWonderWin.getHeight(),  0, 1);
      }
         
      blinkCntr++;
      // The highlight is skipped on every seventh call. The counter resets only on a skipped call
      // above 100, which first happens at 105.
      if(blinkCntr % 7 != 0)
      {
         pCommonData.iJDisplay.drawImage(imgWonderHighlight, wonderX[pGameData.levelID] - xOffset, wonderY[pGameData.levelID] + yOffset, 0, 0,imgWonderHighlight.getWidth(),imgWonderHighlight.getHeight(),  0,1);
      }
      else if(blinkCntr > 100)
      {
	     blinkCntr = 0;
      }
      
      // wonder names
      for (int i = 0; i < 7; i++)
      {
         String planets[] = GameTemplateActivity.getInstance().getResources().getStringArray(R.array.T_PLANETS_ARRAY);
         // Names are drawn 5 pixels right of the win marker width past each text x, in the same
         // scrolled coordinates.
         pCommonData.pLocalTextComponent.DrawString(planets[i], imgWonderWin.getWidth() + 5 + textX[i] - xOffset, textY[i] + yOffset, 0, 1, pCommonData.pLocalTextComponent.Defaultvalue, pCommonData.iJDisplay);
      }
   }
   
   public void drawChallangeList()
   {
	  // Draws the HUD frame around the shared outer frame rectangle.
	  drawFrame(pCommonData.outerFrameRect);
   }
   
   public void resetSpaceShip()
   {
	   frameSpaceShip = 0.0f;
   }
   
   public void updateSpaceShip(float t)
   {
	   // Counts up at SPACE_SHIP_FPS until it reaches SPACE_SHIP_FRAME_CNT; it can overshoot by
	   // one step.
	   if(frameSpaceShip < Defines.SPACE_SHIP_FRAME_CNT)
	   {
	      frameSpaceShip += Defines.SPACE_SHIP_FPS * t;
	   }
   }
   
   public void drawSpaceShip()
   {
	   // Five stages by whole frame. The ship grows from 16x10 to 120x79 while moving left from x
	   // 320 to 140, then is drawn at full size at x 80. imgSpaceShip must already be loaded.
	   if(frameSpaceShip < 1.0f)
	   {
		   pCommonData.iJDisplay.drawScaledImage(imgSpaceShip, 320, 25, 16, 10, 0, 0, imgSpaceShip.getWidth(), imgSpaceShip.getHeight(), 0, 1);
	   }
	   else if(frameSpaceShip < 2.0f)
       {
		   pCommonData.iJDisplay.drawScaledImage(imgSpaceShip, 260, 25, 50, 33, 0, 0, imgSpaceShip.getWidth(), imgSpaceShip.getHeight(), 0, 1);
       }
	   else if(frameSpaceShip < 3.0f)
       {
		   pCommonData.iJDisplay.drawScaledImage(imgSpaceShip, 200, 25, 85, 56, 0, 0, imgSpaceShip.getWidth(), imgSpaceShip.getHeight(), 0, 1);
       }
	   else if(frameSpaceShip < 4.0f)
       {
		   pCommonData.iJDisplay.drawScaledImage(imgSpaceShip, 140, 25, 120, 79, 0, 0, imgSpaceShip.getWidth(), imgSpaceShip.getHeight(), 0, 1);
       }
	   else
       {
		   pCommonData.iJDisplay.drawImage(imgSpaceShip, 80, 25, 0, 0, imgSpaceShip.getWidth(), imgSpaceShip.getHeight(), 0, 1);
       }
   }
   
   public void setPositionMovement(int type)
   {
	   posMoveType = type;
	   // Restarts the highlight timer every time, so repeated presses keep the arrow lit.
	   timePosMovement = Defines.POS_MOVEMENT_HIGHLIT_TIME;
   }
   
   public void drawPositionSelectionArrows(float t)
   {
	  // Arrows are centred 75 pixels either side of screen centre and 50 pixels above the bottom.
	  // The right arrow is drawn flipped, and sprite 16 is the highlighted form of sprite 15.
	  int xOffset = 75, yOffset = pCommonData.screenHeight - 50;
      if (posMoveType != POS_MOVE_NONE) {
        // The countdown runs here, so the highlight expires only while this method or the map
        // version is being called.
        timePosMovement -= t;
        if (timePosMovement <= 0.0f)
          posMoveType = POS_MOVE_NONE;
      }
      if (posMoveType == POS_MOVE_LEFT)
        spriteHud.draw(pCommonData.iJDisplay, 16, (pCommonData.screenWidth >> 1) - xOffset - (spriteHud.pSpriteMap[16].w >> 1), yOffset, 0, 1);
      else
        spriteHud.draw(pCommonData.iJDisplay, 15, (pCommonData.screenWidth >> 1) - xOffset - (spriteHud.pSpriteMap[15].w >> 1), yOffset, 0, 1);
      if (posMoveType == POS_MOVE_RIGHT)
        spriteHud.draw(pCommonData.iJDisplay, 16, (pCommonData.screenWidth >> 1) + xOffset - (spriteHud.pSpriteMap[16].w >> 1), yOffset, 1, 1);
      else
        spriteHud.draw(pCommonData.iJDisplay, 15, (pCommonData.screenWidth >> 1) + xOffset - (spriteHud.pSpriteMap[15].w >> 1), yOffset, 1, 1);
   }
   
   public void drawMapPositionSelectionArrows(float t)
   {
	   int yOffset = (pCommonData.screenHeight >> 1) - 7;
      if (posMoveType != POS_MOVE_NONE) {
        timePosMovement -= t;
        if (timePosMovement <= 0.0f)
          posMoveType = POS_MOVE_NONE;
      }
      // The left arrow appears only if the target scroll can go further left, and the right arrow
      // only if it is below max_bound_pos. The target is tested, not the drawn scroll.
      if (mapOffsetX > 0) {
        if (posMoveType == POS_MOVE_LEFT)
          spriteHud.draw(pCommonData.iJDisplay, 16, 0, yOffset, 0, 1);
        else
          spriteHud.draw(pCommonData.iJDisplay, 15, 0, yOffset, 0, 1);
      }
      if (mapOffsetX < max_bound_pos) {
        if (posMoveType == POS_MOVE_RIGHT)
          spriteHud.draw(pCommonData.iJDisplay, 16, pCommonData.screenWidth - spriteHud.pSpriteMap[16].w, yOffset, 1, 1);
        else
          spriteHud.draw(pCommonData.iJDisplay, 15, pCommonData.screenWidth - spriteHud.pSpriteMap[15].w, yOffset, 1, 1);
      }
   }
   
   /**
    * Draws the bar frame above the ball's last screen box, then lights one segment per 33.333 of
    * speed above BALL_SPEED_MIN. For example, a speed of min + 70 passes min + 33.3 and min +
    * 66.7, lights two segments and stops at the third.
    */
   public void drawPowerSelectionBar()
   {
      float powerPerBar = 33.333332f;
      float powerReqd   = Defines.BALL_SPEED_MIN;
      int xOffset = pCommonData.screenWidth >> 1;
      int yOffset = ballAreaRect.y - spriteHud.pSpriteMap[17].h - 10;
      spriteHud.draw(pCommonData.iJDisplay, 17, xOffset - (spriteHud.pSpriteMap[17].w >> 1), yOffset, 0, 1);
      yOffset += 31;
      for (int i = 0; i < Defines.POWER_SELECTION_BAR_CNT; i++) 
      {
        powerReqd += powerPerBar;
        if (pGameData.ballVelocity.z >= powerReqd) 
	    { 
        	// Segment i uses sprite 25 - i, and the next one is stacked above by the height of
        	// sprite 24 - i.
        	spriteHud.draw(pCommonData.iJDisplay, 25 - i, xOffset - (spriteHud.pSpriteMap[25 - i].w >> 1), yOffset, 0, 1); 
    	} else { 
    		break; }
        yOffset -= spriteHud.pSpriteMap[24 - i].h;
      }  
   }
   
   public void resetHudPanel(boolean animate)
   {
	  // With animate set the panel replays from frame 0; otherwise it jumps to its last frame.
	  if(animate)
	  {
	     frameHudPanel = 0.0f;
	  }
	  else
	  {
	     frameHudPanel = Defines.HUD_PANEL_FRAME_CNT;
	  }
   }
   
   public void updateHudPanel(float t)
   {
      // Counts up at HUD_PANEL_FPS until it reaches HUD_PANEL_FRAME_CNT, unclamped.
      if (frameHudPanel < Defines.HUD_PANEL_FRAME_CNT)
	     frameHudPanel += Defines.HUD_PANEL_FPS * t;
   }
   
   public void drawHudPanel()
   {
	  // Stages by frame. Below 1 only sprite 41 is drawn. From 1 the two mirrored corner pieces
	  // appear, from 4 four strips are added at y 36, and from 5 the full panel is drawn: a filled
	  // body, six top and bottom edge tiles from x 43, and the end caps.
	  if (frameHudPanel >= 5.0f) {
        int destX = 43;
        pCommonData.iJDisplay.drawRect(destX, spriteHud.pSpriteMap[5].h, spriteHud.pSpriteMap[5].w * 6,71 - spriteHud.pSpriteMap[5].h, 0, true);
        for (int i = 0; i < 6; i++) {
          spriteHud.draw(pCommonData.iJDisplay, 5, destX, 0, 0, 0);
          spriteHud.draw(pCommonData.iJDisplay, 4, destX, 71, 0, 0);
          destX += spriteHud.pSpriteMap[5].w;
        }
        spriteHud.draw(pCommonData.iJDisplay, 3, destX, 0, 0, 1);
        spriteHud.draw(pCommonData.iJDisplay, 2, destX, spriteHud.pSpriteMap[3].h, 0, 1);
        spriteHud.draw(pCommonData.iJDisplay, 0, -15, -16, 0, 1);
        spriteHud.draw(pCommonData.iJDisplay, 0, spriteHud.pSpriteMap[0].w - 15, -16, 1, 1);
      } else 
      if (frameHudPanel >= 4.0f) 
      {
        int destX = 89;
        for (int i = 0; i < 4; i++) 
        {
          spriteHud.draw(pCommonData.iJDisplay, 1, destX, 36, 0, 0);
          destX += spriteHud.pSpriteMap[1].w;
        }
        spriteHud.draw(pCommonData.iJDisplay, 0, -15, -16, 0, 1);
        spriteHud.draw(pCommonData.iJDisplay, 0, spriteHud.pSpriteMap[0].w - 15, -16, 1, 1);
      } else
      if (frameHudPanel >= 1.0f) 
      {
        spriteHud.draw(pCommonData.iJDisplay, 0, -15, -16, 0, 1);
        spriteHud.draw(pCommonData.iJDisplay, 0, spriteHud.pSpriteMap[0].w - 15, -16, 1, 1);
      } else 
        spriteHud.draw(pCommonData.iJDisplay, 41, 29, 28, 0, 1);
   }
   
   public void resetFaceAni()
   {
	  frameFaceAni = 0.0f;
   }
   
   public void updateFaceAni(float t)
   {
	  // Rises to FACE_ANI_FRAME_CNT1 and clamps there. From that value it keeps counting only if
	  // it is 3 or more, and drawFaceAniCutDown stops drawing once the frame passes 5.
	  if (frameFaceAni < Defines.FACE_ANI_FRAME_CNT1) {
        frameFaceAni += Defines.FACE_ANI_FPS * t;
        if (frameFaceAni > Defines.FACE_ANI_FRAME_CNT1)
          frameFaceAni = Defines.FACE_ANI_FRAME_CNT1;
      } else
      if (frameFaceAni >= 3.0f)
        frameFaceAni += Defines.FACE_ANI_FPS * t;
   }
   
   /**
    * Stages by frame: below 1 or from 4 up to 5, the first twinkle set (sprite 6); from 1 to below
    * 2 or above 3 up to 4, the second set (sprite 7); from 2 to 3, the face. Face n uses sprite
    * 2n, with sprite 2n + 1 as the sad overlay, so face 3 uses sprites 6 and 7. Each face has its
    * own offsets, and face 8 has no sad overlay.
    */
   public void drawFaceAniCutDown(int faceID, boolean sad)
   {
	  if (frameFaceAni <= 5.0f) 
	  {
         if (frameFaceAni < 1.0f || frameFaceAni > 4.0f) 
         {
	         short twinkleX[] = { 47, 27, 42, 19, 35, 49, 26 }, twinkleY[] = { 18, 24, 29, 36, 39, 49, 56 };
	         for (int i = twinkleX.length - 1; i >= 0; i--)
	             spriteHud.draw(pCommonData.iJDisplay, 6, twinkleX[i], twinkleY[i], 0, 1);
	         return;
         }
	     if (frameFaceAni < 2.0f || frameFaceAni > 3.0f) 
	     {
	        short twinkleX[] = { 26, 50, 20, 47, 33, 53, 21 }, twinkleY[] = { 13, 18, 27, 36, 43, 54, 59 };
	        for (int i = twinkleX.length - 1; i >= 0; i--)
	        	spriteHud.draw(pCommonData.iJDisplay, 7, twinkleX[i], twinkleY[i], 0, 1);
	        return;
	     }
	    
	     int faceFrame = faceID << 1;
	        
	     switch (faceID) 
	     {
           case 0:
		     spriteFaces.draw(pCommonData.iJDisplay, faceFrame,   8, 10, 0, 1);
		     if (sad)
		        spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 29, 43, 0, 1);
		     break;
	       case 1:
		     spriteFaces.draw(pCommonData.iJDisplay, faceFrame,   5,  9, 0, 1);
		     if (sad)
	            spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 35, 45, 0, 1);
	         break;
	       case 2:
	    	 spriteFaces.draw(pCommonData.iJDisplay, faceFrame,   8, 11, 0, 1);
	         if (sad)
	            spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 44, 43, 0, 1);
	         break;
	       case 3:
	         spriteFaces.draw(pCommonData.iJDisplay, faceFrame,   5, 12, 0, 1);
	         if (sad)
	            spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 29, 41, 0, 1);
	         break;
	       case 4:
	         spriteFaces.draw(pCommonData.iJDisplay, faceFrame,  -2, 16, 0, 1);
	         if (sad)
	            spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 28, 38, 0, 1);
	         break;
           case 5:
	         spriteFaces.draw(pCommonData.iJDisplay, faceFrame,   6, 15, 0, 1);
	         if (sad)
	            spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 37, 46, 0, 1);
	         break;
	       case 6:
	         spriteFaces.draw(pCommonData.iJDisplay, faceFrame,   7,  9, 0, 1);
	         if (sad)
	            spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 34, 49, 0, 1);
	         break;
           case 7:
		     spriteFaces.draw(pCommonData.iJDisplay, faceFrame,   5, 15, 0, 1);
		     if (sad)
		         spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 24, 41, 0, 1);
		     break;
           case 8:
		     spriteFaces.draw(pCommonData.iJDisplay, faceFrame,  17, 21, 0, 1);
		     break;
           case 9:
	         spriteFaces.draw(pCommonData.iJDisplay, faceFrame,  13,  8, 0, 1);
		    if (sad)
		       spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 26, 44, 0, 1);
		    break;
            case 10:
	         spriteFaces.draw(pCommonData.iJDisplay, faceFrame,   14,  2, 0, 1);
		     if (sad)
		        spriteFaces.draw(pCommonData.iJDisplay, faceFrame + 1, 31, 29, 0, 1);
		     break;
	      }
	   }
   }
   
   public void loadFaceImages(int faceID, boolean sad)
   {   	  
   	  
   }
   
   /**
    * Same stages as drawFaceAniCutDown, but the face stage draws faceImage and faceSadImage whole
    * at each face's offsets instead of spriteFaces frames.
    */
   public void drawFaceAni_not_used(int faceID, boolean sad)
   {
	  if (frameFaceAni <= 5.0f) 
	  {
         if (frameFaceAni < 1.0f || frameFaceAni > 4.0f) 
         {
         short twinkleX[] = { 47, 27, 42, 19, 35, 49, 26 }, twinkleY[] = { 18, 24, 29, 36, 39, 49, 56 };
         for (int i = twinkleX.length - 1; i >= 0; i--)
             spriteHud.draw(pCommonData.iJDisplay, 6, twinkleX[i], twinkleY[i], 0, 1);
         return;
         }
	     if (frameFaceAni < 2.0f || frameFaceAni > 3.0f) 
	     {
	        short twinkleX[] = { 26, 50, 20, 47, 33, 53, 21 }, twinkleY[] = { 13, 18, 27, 36, 43, 54, 59 };
	        for (int i = twinkleX.length - 1; i >= 0; i--)
	        	spriteHud.draw(pCommonData.iJDisplay, 7, twinkleX[i], twinkleY[i], 0, 1);
	        return;
	     }
	    
	     int faceFrame = faceID << 1;
	   
	     switch (faceID) 
	     {
          case 0:
		     pCommonData.iJDisplay.drawImage(faceImage,  17,  7, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
		     if (sad)
		        pCommonData.iJDisplay.drawImage(faceSadImage, 28, 26, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(),  0,1);
		     break;
	      case 1:
		     pCommonData.iJDisplay.drawImage(faceImage,   0, -2, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
		     if (sad)
	            pCommonData.iJDisplay.drawImage(faceSadImage,  30, 27, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(),  0,1);
	         break;
	      case 2:
	    	 pCommonData.iJDisplay.drawImage(faceImage,  20, 10, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
	         if (sad)
	            pCommonData.iJDisplay.drawImage(faceSadImage,  21, 46, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(),  0,1);
	         break;
	      case 3:
	         pCommonData.iJDisplay.drawImage(faceImage,   11, 13, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
	         if (sad)
	            pCommonData.iJDisplay.drawImage(faceSadImage,  21, 29, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(), 0, 1);
	         break;
	      case 4:
	         pCommonData.iJDisplay.drawImage(faceImage,   13,  2, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
	         if (sad)
	            pCommonData.iJDisplay.drawImage(faceSadImage,  26, 34, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(), 0, 1);
	         break;
          case 5:
	         pCommonData.iJDisplay.drawImage(faceImage,  12,  2, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
	         if (sad)
	            pCommonData.iJDisplay.drawImage(faceSadImage,  16, 25, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(),  0,1);
	         break;
	      case 6:
	         pCommonData.iJDisplay.drawImage(faceImage,  14,  5, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
	         if (sad)
	            pCommonData.iJDisplay.drawImage(faceSadImage, 23, 25, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(),  0,1);
	         break;
          case 7:
		     pCommonData.iJDisplay.drawImage(faceImage,   7, -1, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
		     if (sad)
		         pCommonData.iJDisplay.drawImage(faceSadImage,  26, 25, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(),  0,1);
		     break;
          case 8:
		     pCommonData.iJDisplay.drawImage(faceImage,  12,  3, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
		     break;
          case 9:
	         pCommonData.iJDisplay.drawImage(faceImage,  13,  8, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
		     if (sad)
		        pCommonData.iJDisplay.drawImage(faceSadImage,  26, 44, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(),  0, 1);
		     break;
           case 10:
	         pCommonData.iJDisplay.drawImage(faceImage,  14,  2, 0, 0,faceImage.getWidth(),faceImage.getHeight(),  0,1);
		     if (sad)
		        pCommonData.iJDisplay.drawImage(faceSadImage,  31, 29, 0, 0,faceSadImage.getWidth(),faceSadImage.getHeight(),  0,1);
		     break;
	      }
     }
   }
	   
   
   public void drawPinView()
   {
	  // Mini diagram in vPinPos order: pin 0 at the bottom (y 55) and the back row of four at y
	  // 19, with 12 pixels between neighbours. A standing pin, active and not animating, uses
	  // sprite 14; any other uses sprite 30.
	  short pinX[] = { 35, 29, 41, 23, 35, 47, 17, 29, 41, 53 }, pinY[] = { 55, 43, 43, 31, 31, 31, 19, 19, 19, 19 };
      for (int i = 9; i >= 0; i--) {
        if (pGameData.pinData[i].bActive && !pGameData.pinData[i].bAnimate)
	      spriteHud.draw(pCommonData.iJDisplay, 14, pinX[i], pinY[i], 0, 1);  
	    else
	      spriteHud.draw(pCommonData.iJDisplay, 30, pinX[i], pinY[i], 0, 1);
      }      
   }
   
   public void drawScoreBoard()
   {
     
      // Box for the total score text, a 49x45 area at 15,15.
      Rectangle targetScoreRect = new Rectangle();
      targetScoreRect.Set(15, 15, 49, 45);
      DrawGText rect = new DrawGText();
      rect.TextBox_X = targetScoreRect.x;rect.TextBox_Y = targetScoreRect.y;rect.TextBox_W = targetScoreRect.w;rect.TextBox_H = targetScoreRect.h;
      pCommonData.iJDisplay.drawHLine(115, 300, 41, -1);
      pCommonData.iJDisplay.drawHLine(115, 300, 42, -16776961);
      
      String sbuf = new String();
      int destX = 103;
      int destX2 = 92;
      int i;
      // Grid sprites for four columns, 45 pixels apart.
      for (i = 0; i < 4; i++) 
      {
        spriteHud.draw(pCommonData.iJDisplay, 27, destX2, 38, 0, 1);
        spriteHud.draw(pCommonData.iJDisplay, 26, destX, 9, 0, 1);
        spriteHud.draw(pCommonData.iJDisplay, 26, destX, 41, 0, 1);
        destX += 45;
        destX2 += 45;
      }
	  spriteHud.draw(pCommonData.iJDisplay, 29, 273, 11, 0, 1);
	  spriteHud.draw(pCommonData.iJDisplay, 28, 273, 40, 0, 1);
	  
      // Game mode 0 shows the total against the level's target, for example "87/120"; other modes
      // show only the total.
      if (pCommonData.i_GameMode == 0) 
      {
        sbuf = pGameData.scoreBoard.total_score + "/" + pGameData.levelTarget[pGameData.levelID];
      }
      else
        sbuf = "" + pGameData.scoreBoard.total_score;
      
      pCommonData.pLocalTextComponent2.DrawString(sbuf, 0, 0, 2, 12, rect, pCommonData.iJDisplay);
      // ball score legends			
      destX2 = 11;
      Rectangle ballScoreRect = new Rectangle();
      // Ball scores go in 17x11 boxes and frame totals in 19x13 boxes. Ten frames sit in two rows
      // of five, columns 45 pixels apart and rows 33 pixels apart, so frame 7's ball box is at x =
      // 93 + 2 * 45 = 183, y = 12 + 33 = 45.
      ballScoreRect.Set(93, 12, 17, destX2);
      // frame score legends
      Rectangle frameTotalScoreRect = new Rectangle();
      frameTotalScoreRect.Set(96, 28, 19, 13);
      int ColumnXOffset = 45;
      int bottomRowYOffset = 33;
      int lastFrameXOffset = 22;
      
      Rectangle ballScore = new Rectangle(), frameScore = new Rectangle();
      ballScore.Set(ballScoreRect.x, ballScoreRect.y, ballScoreRect.w, ballScoreRect.h);
      frameScore.Set(frameTotalScoreRect.x, frameTotalScoreRect.y, frameTotalScoreRect.w, frameTotalScoreRect.h);
      
	  for (i = 0; i < 10; i++) 
	  {
        if(i == 5)
        { 
            ballScore.x = ballScoreRect.x; ballScore.y += bottomRowYOffset;
            frameScore.x = frameTotalScoreRect.x; frameScore.y += bottomRowYOffset;
        }
        
        rect.TextBox_X = ballScore.x;
        rect.TextBox_Y = ballScore.y;
        rect.TextBox_W = ballScore.w;
        rect.TextBox_H = ballScore.h; 
        
        String pStr = new String();
        
        // -2 means the ball has not been rolled, and nothing is drawn. A first ball of 10 is shown
        // as "X".
        if (pGameData.scoreBoard.frames[i].score_ball_1 != -2) 
        {
          // ball1
          if (pGameData.scoreBoard.frames[i].score_ball_1 < 10)
            pStr = ""+pGameData.scoreBoard.frames[i].score_ball_1;
          else
            pStr = "X";
          
          pCommonData.pLocalTextComponent. DrawString(pStr , 0, 0, 2, 1, rect, pCommonData.iJDisplay);
            
        }
        
        if (pGameData.scoreBoard.frames[i].score_ball_2 != -2) 
        {
          // ball2
          if (i != 9){
            // Outside the tenth frame, two balls totalling 10 or more show "/", so 7 then 3 reads
            // "7 /".
            if ((pGameData.scoreBoard.frames[i].score_ball_1    ) + 
                 (pGameData.scoreBoard.frames[i].score_ball_2 ) < 10)
              pStr = ""+pGameData.scoreBoard.frames[i].score_ball_2;
            else
              pStr = "/";
          } else {
            if (i == 9) {
              if (pGameData.scoreBoard.frames[i].score_ball_1 < 10) {
                if ((pGameData.scoreBoard.frames[i].score_ball_1    ) +
                     (pGameData.scoreBoard.frames[i].score_ball_2 ) < 10)
                  pStr = ""+pGameData.scoreBoard.frames[i].score_ball_2;   
                else
                  pStr = "/";
              } else {
                // In the tenth frame after a strike, the second ball is scored fresh: 10 shows "X"
                // and anything else its digit.
                if (pGameData.scoreBoard.frames[9].score_ball_2 == 10)
                  pStr = "X";
                else
                  pStr = ""+pGameData.scoreBoard.frames[i].score_ball_2;
              }
            }
          }
          
          pCommonData.pLocalTextComponent.DrawString(pStr, 3, 0, 2, 2, rect, pCommonData.iJDisplay);           
          
        }
        
        if (i == 9) {
          // ball3
          if (pGameData.scoreBoard.score_ball_3 != -2) 
          {
            // The third ball shows "/" when the frame at pGameData.frameID opened with a strike
            // and the second and third balls make 10 with the second between 1 and 9. For example,
            // 10, 4, 6 reads "X 4 /" and 10, 10, 10 reads "X X X".
            if (pGameData.scoreBoard.frames[pGameData.frameID].score_ball_1 == 10 &&
                pGameData.scoreBoard.frames[pGameData.frameID].score_ball_2 != 0  &&
                pGameData.scoreBoard.frames[pGameData.frameID].score_ball_2 < 10  &&
                pGameData.scoreBoard.frames[pGameData.frameID].score_ball_2 + pGameData.scoreBoard.score_ball_3 == 10) 
            { pStr  = "/"; } 
            else 
            if (pGameData.scoreBoard.score_ball_3 < 10)
              pStr = "" + pGameData.scoreBoard.score_ball_3;
            else 
            if (pGameData.scoreBoard.score_ball_3 == 10)
              pStr = "X";
            
            // The third ball is drawn 22 pixels right of the ball box, and the box is moved back
            // so the column step stays correct.
            ballScore.x += lastFrameXOffset;
            rect.TextBox_X = ballScore.x;
            pCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 2, 1, rect, pCommonData.iJDisplay);
            ballScore.x -= lastFrameXOffset;
            rect.TextBox_X = ballScore.x;
            
          }              
        }  
        // total
        if (pGameData.scoreBoard.frames[i].total_score != -2) 
        {
          rect.TextBox_X = frameScore.x;
          rect.TextBox_Y = frameScore.y;
          rect.TextBox_W = frameScore.w;
          rect.TextBox_H = frameScore.h;
          pStr = ""+pGameData.scoreBoard.frames[i].total_score;
          pCommonData.pLocalTextComponent.DrawString(pStr, 0, 0, 2, 4, rect, pCommonData.iJDisplay);
        }
        ballScore.x += ColumnXOffset;
        frameScore.x += ColumnXOffset;
      }      
   }
    
   public void resetNegPowerUpAni()
   {
	  frameNegPowerUpAni = 0.0f;
   }
   
   public void updateNegPowerUpAni(float t)
   {
	  // Rises to NP_ANI_FRAME_CNT1 and clamps. From that value it keeps counting only if it is 8
	  // or more.
	  if (frameNegPowerUpAni < Defines.NP_ANI_FRAME_CNT1) 
	  {
        frameNegPowerUpAni += Defines.NP_ANI_FPS * t;
        if (frameNegPowerUpAni > Defines.NP_ANI_FRAME_CNT1)
          frameNegPowerUpAni = Defines.NP_ANI_FRAME_CNT1;
      }
      else
      if (frameNegPowerUpAni >= 8.0f)
        frameNegPowerUpAni += Defines.NP_ANI_FPS * t;    
   }
   
   public void drawNegPowerUpAni()
   {
	  int destX = 45, destY = 86;
	  System.out.println("pCommonData: " + pCommonData);
	  System.out.println("iJDisplay: " + pCommonData.iJDisplay);
	  System.out.println("imgNPSpark: " + imgNPSpark);
	  if(pCommonData != null && pCommonData.iJDisplay != null)
	  {
	    // The whole frame picks the effect: 2, 4, 5 and 6 draw the spark image at 45,86, 3 clears
	    // the screen to white, and any other frame draws nothing.
	    switch ((int)frameNegPowerUpAni) {
	      case 2:
	      case 4:
	      case 6:
	        if(imgNPSpark != null)
	          pCommonData.iJDisplay.drawImage(imgNPSpark,   destX, destY, 0, 0,imgNPSpark.getWidth(),  imgNPSpark.getHeight(), 0, 1);
	        break;
	      case 3:
	    	 if(pCommonData != null && pCommonData.iJDisplay != null)
	    	    pCommonData.iJDisplay.clearScreen(0xffffffff);
	        break;
	      case 5:
	    	if(imgNPSpark != null)
	          pCommonData.iJDisplay.drawImage(imgNPSpark,   destX, destY, 0, 0,imgNPSpark.getWidth(),  imgNPSpark.getHeight(), 0, 1);
	        break;
	    }
	  }
   }   
   
   public void resetPowerUpPanel()
   {
	  // Also moves the bank selection back to the first slot.
	  framePowerUpPanel = 0.0f;
	  pGameData.posPowerUpBankID = 0;
   }
   
   public void updatePowerUpPanel(float t)
   {
	  // Rises to POWERUP_PANEL_FRAME_CNT1 and clamps. From that value it keeps counting only if it
	  // is 5 or more.
	  if (framePowerUpPanel < Defines.POWERUP_PANEL_FRAME_CNT1) {
        framePowerUpPanel += Defines.POWERUP_PANEL_FPS * t;
        if (framePowerUpPanel > Defines.POWERUP_PANEL_FRAME_CNT1)
          framePowerUpPanel = Defines.POWERUP_PANEL_FRAME_CNT1;
      }
      else
      if (framePowerUpPanel >= 5.0f)
        framePowerUpPanel += Defines.POWERUP_PANEL_FPS * t;    
   }
   
   public void drawPowerUpPanel()
   {
	  // Stage 5 and up collapses the panel to three tiles plus four handle pairs starting at y 65.
	  if (framePowerUpPanel >= 5.0f) {
        // panel: selection
        int destY = 77;
        int i;
        for (i = 0; i < 3; i++) {
          spriteHud.draw(pCommonData.iJDisplay, 9, 13, destY, 0, 0);
          destY += spriteHud.pSpriteMap[9].h;
        }
        spriteHud.draw(pCommonData.iJDisplay, 8, 13, destY, 0, 1);
        // handle
        destY = 65;
        for (i = 0; i < 4; i++) {
	      spriteHud.draw(pCommonData.iJDisplay, 10,  4, destY, 0, 1);
		  spriteHud.draw(pCommonData.iJDisplay, 10, 4 + spriteHud.pSpriteMap[10].w, destY, 1, 1);
		  destY += spriteHud.pSpriteMap[10].h - 1;
	    }        
      } else
      if (framePowerUpPanel >= 3.0f) {
        // panel: selection
        int destY = 77;
        int i;
        // From 3 to below 5, the full panel is drawn with six bank slots from y 90. Slots step by
        // the slot height minus 1, so neighbours overlap one pixel.
        for (i = 0; i < 6; i++) {
          spriteHud.draw(pCommonData.iJDisplay, 9, 13, destY, 0, 0);
          destY += spriteHud.pSpriteMap[9].h;
        }
        spriteHud.draw(pCommonData.iJDisplay, 8, 13, destY, 0, 1);
        // bank
        destY = 90;
        for (i = 0; i < 6; i++) 
        {
          spriteHud.draw(pCommonData.iJDisplay, 10,  4, destY, 0, 1);
          spriteHud.draw(pCommonData.iJDisplay, 10, 4 + spriteHud.pSpriteMap[10].w, destY, 1, 1);
          destY += spriteHud.pSpriteMap[10].h - 1;
        }
        if (framePowerUpPanel >= 4.0f) {
          // bank: powerups
          int destX = 4 + spriteHud.pSpriteMap[10].w;
          destY = 90 + (spriteHud.pSpriteMap[10].h >> 1);
          
          for (i = 0; i < pGameData.posPowerUpBankCnt; i++) 
          {
	        // paint powerups
            int posPowerupType = pGameData.posPowerUpBank[i];
	        // Each banked power-up icon, sprite type + 31, is centred on its slot.
	        spriteHud.draw(pCommonData.iJDisplay, posPowerupType + 31,
	          destX - (spriteHud.pSpriteMap[posPowerupType + 31].w >> 1),
	          destY - (spriteHud.pSpriteMap[posPowerupType + 31].h >> 1),
	          0, 1);
	          
	        destY += spriteHud.pSpriteMap[10].h - 1;
          }
          int posPowerupType = pGameData.posPowerUpBank[pGameData.posPowerUpBankID];
          // The info strip shows when the first slot is selected or the selected slot holds a
          // non-zero type.
          if (pGameData.posPowerUpBankID == 0 || posPowerupType != 0) {
            // small window for info
            destX = 4 + spriteHud.pSpriteMap[10].w;
            destY = 90 + (spriteHud.pSpriteMap[10].h >> 1) + (spriteHud.pSpriteMap[10].h - 1) * pGameData.posPowerUpBankID;
            String pStr = new String("");
  	        int textWidth = 0;
  	        int noOfHorrLines = 0;
  	            
  	        Resources res = GameTemplateActivity.getInstance().getResources();
  		    pStr = res.getStringArray(R.array.T_POS_POWERUP_BANK_ARRAY)[posPowerupType];
            textWidth = pCommonData.pLocalTextComponent2.GetTextWidth(pStr.toCharArray(), 0);
            // Strip length is the text width over the tile width, rounded, plus one. Text 70 wide
            // with 20-wide tiles gives 3.5 + 0.5 = 4, so 5 tiles, and the end cap then goes right
            // after the last tile at destX + 5 * 20.
            noOfHorrLines = (int) (((textWidth / (float) spriteHud.pSpriteMap[12].w) + 0.5f)) + 1;
	        for (i = 0; i < noOfHorrLines; i++)
	          spriteHud.draw(pCommonData.iJDisplay, 12,
	          	destX + spriteHud.pSpriteMap[12].w * i,
	          	destY - (spriteHud.pSpriteMap[12].h >> 1),
	          	0, 0);
	        spriteHud.draw(pCommonData.iJDisplay, 13,
	          destX + spriteHud.pSpriteMap[12].w * i,
	          destY - (spriteHud.pSpriteMap[13].h >> 1),
	          0, 1);
	          
            // Position recomputed for the selected slot, where the arrows, the icon and the text
            // box sized to the strip are drawn.
            destX = 4 + spriteHud.pSpriteMap[10].w;
            destY = 90 + (spriteHud.pSpriteMap[10].h >> 1) + (spriteHud.pSpriteMap[10].h - 1) * pGameData.posPowerUpBankID;
            // paint arrows
            spriteHud.draw(pCommonData.iJDisplay, 11, destX - spriteHud.pSpriteMap[11].w, destY - (spriteHud.pSpriteMap[11].h >> 1), 0, 1);
	        spriteHud.draw(pCommonData.iJDisplay, 11, destX                             , destY - (spriteHud.pSpriteMap[11].h >> 1), 1, 1);
	        // paint powerup
            spriteHud.draw(pCommonData.iJDisplay, posPowerupType + 31,
              destX - (spriteHud.pSpriteMap[posPowerupType + 31].w >> 1),
              destY - (spriteHud.pSpriteMap[posPowerupType + 31].h >> 1),
              0, 1
            );            
            // paint powerup text
            DrawGText rect = new DrawGText();
            rect.TextBox_X = destX + spriteHud.pSpriteMap[10].w;
            rect.TextBox_Y = destY - (spriteHud.pSpriteMap[12].h >> 1);
            rect.TextBox_W = spriteHud.pSpriteMap[12].w * noOfHorrLines + 4;
            rect.TextBox_H = spriteHud.pSpriteMap[12].h;
            
            pCommonData.pLocalTextComponent1.DrawString(pStr, 0, 0, 0, 12, rect, pCommonData.iJDisplay);
          }
        }
      } else {
        int destY = 77;
        int i;
        // Below stage 1 only two tiles are drawn; from 1 there are six, and from 2 three handle
        // pairs are added from y 70.
        for (i = 0; i < (framePowerUpPanel >= 1.0f ? 6 : 2); i++) {
          spriteHud.draw(pCommonData.iJDisplay, 9, 13, destY, 0, 0);
          destY += spriteHud.pSpriteMap[9].h;
        }
        spriteHud.draw(pCommonData.iJDisplay, 8, 13, destY, 0, 1);
        if (framePowerUpPanel >= 2.0f) {
          destY = 70;
          for (i = 0; i < 3; i++) {
	        spriteHud.draw(pCommonData.iJDisplay, 10,  4, destY, 0, 1);
		    spriteHud.draw(pCommonData.iJDisplay, 10, 4 + spriteHud.pSpriteMap[10].w, destY, 1, 1);
		    destY += spriteHud.pSpriteMap[10].h - 1;
	      }    
        }
      }     
   }
   
   void drawFrame(Rectangle frame)
   {
     // A frame at least one corner tall gets a filled body, four corners (left ones flipped), top
     // and bottom edge tiles and side tiles. A shorter frame gets only a row of top tiles across
     // the screen, 109 pixels above the bottom.
     if (frame.h >= spriteHud.pSpriteMap[3].h) {
		/* centre */
		pCommonData.iJDisplay.drawRect(frame.x + spriteHud.pSpriteMap[40].w, frame.y + spriteHud.pSpriteMap[5].h, frame.w - (spriteHud.pSpriteMap[40].w << 1), frame.h - (spriteHud.pSpriteMap[5].h << 1), 0, true);
		/* corners */
		spriteHud.draw(pCommonData.iJDisplay, 3,  frame.x                     , frame.y, 1, 1);
		spriteHud.draw(pCommonData.iJDisplay, 3,  frame.x + frame.w - spriteHud.pSpriteMap[3].w, frame.y, 0, 1);
		spriteHud.draw(pCommonData.iJDisplay, 2,  frame.x                     , frame.y + frame.h - spriteHud.pSpriteMap[2].h, 1, 1);
		spriteHud.draw(pCommonData.iJDisplay, 2,  frame.x + frame.w - spriteHud.pSpriteMap[2].w, frame.y + frame.h - spriteHud.pSpriteMap[2].h, 0, 1);
		/* lines */
		int horrLineCnt = (frame.w - (spriteHud.pSpriteMap[3].w << 1)) / spriteHud.pSpriteMap[5].w;
		int destX = frame.x + spriteHud.pSpriteMap[3].w;
		int destY = frame.y;
		int i;
		for (i = 0; i < horrLineCnt; i++) {
			destY = frame.y;
		  spriteHud.draw(pCommonData.iJDisplay, 5, destX, destY, 0, 1);
		  destY = frame.y + frame.h - spriteHud.pSpriteMap[5].h;
		  spriteHud.draw(pCommonData.iJDisplay, 4, destX, destY, 0, 1);
		  destX += spriteHud.pSpriteMap[5].w;
		}
		// An extra tile set flush against the right corner covers any remainder the whole tiles
		// leave, overlapping the last one; in the example it starts at x + 150.
		spriteHud.draw(pCommonData.iJDisplay, 5, frame.x + frame.w - spriteHud.pSpriteMap[3].w - spriteHud.pSpriteMap[5].w, frame.y, 0, 1);
		spriteHud.draw(pCommonData.iJDisplay, 4, frame.x + frame.w - spriteHud.pSpriteMap[3].w - spriteHud.pSpriteMap[5].w, frame.y + frame.h - spriteHud.pSpriteMap[5].h, 0, 1);
		
		// Side tiles work the same way vertically, with an extra pair set flush above the bottom
		// corners.
		int verLineCnt = (frame.h - (spriteHud.pSpriteMap[3].h << 1)) / spriteHud.pSpriteMap[40].h;
		destY = frame.y + spriteHud.pSpriteMap[3].h;
		for (i = 0; i < verLineCnt; i++) {
			destX = frame.x + frame.w - spriteHud.pSpriteMap[40].w;
		  spriteHud.draw(pCommonData.iJDisplay, 40, destX, destY, 0, 0);
		  destX = frame.x;
		  spriteHud.draw(pCommonData.iJDisplay, 40, destX, destY, 1, 0);
		  destY += spriteHud.pSpriteMap[40].h;
		}
		
		spriteHud.draw(pCommonData.iJDisplay, 40, frame.x + frame.w - spriteHud.pSpriteMap[40].w                                   , frame.y + frame.h - spriteHud.pSpriteMap[3].h - spriteHud.pSpriteMap[40].h, 0, 0);
		spriteHud.draw(pCommonData.iJDisplay, 40, frame.x                                                                 , frame.y + frame.h - spriteHud.pSpriteMap[3].h - spriteHud.pSpriteMap[40].h, 1, 0);
     } else {
       // One more tile than fit, so the strip always reaches the right screen edge.
       int horrLineCnt = pCommonData.screenWidth / spriteHud.pSpriteMap[5].w + 1;
       int destX = 0;
       int destY = pCommonData.screenHeight - 109;
       for (int i = 0; i < horrLineCnt; i++) {
         spriteHud.draw(pCommonData.iJDisplay, 5, destX, destY, 0, 0);
         destX += spriteHud.pSpriteMap[5].w;
       }
     }
   }
}
