/*
 * Holds the state that the game's screens share and the helpers they call. Static fields keep
 * screen size, font heights, fonts and softkey sizes in one place for every instance. The
 * constructor builds the display, preferences, sound player, timer and text components, loads two
 * fonts and the softkey label image, and converts dip font sizes to pixels. The methods cover
 * C-style char-array strings, a shuffle, an auto-scroll that steps pLocalTextComponent one line at
 * a time, softkey labels drawn on a Canvas or a JDisplay, and sprite-tiled frames. AutoScrollSetup
 * must run before AutoScrollUpdate is called each frame.
 */
package com.nornelor.fingerbowling2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.nornelor.fingerbowling2.Localisation.DrawGText;
import com.nornelor.fingerbowling2.Localisation.TextComponent;
import com.nornelor.fingerbowling2.components.JavaReader;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.components.VideoPlayer;
import com.nornelor.fingerbowling2.display.JDisplay;
import com.nornelor.fingerbowling2.display.JImage;
import com.nornelor.fingerbowling2.game.CSprite;
import com.nornelor.fingerbowling2.game.Prefs;

import java.util.Random;

public class StateCommonData {
	public static boolean showRegion = false;
	public static byte ingameState;
	public static final byte NO_OF_MODES = 1;	
	public static final float FONT_HEIGHT_BIG_DIP = 21;
	public static float FONT_HEIGHT_SMALL_DIP =13;
	/**
	 * Set by the constructor from FONT_HEIGHT_BIG_DIP; at a scale of 1.5, 21 dip gives (int)(31.5
	 * + 0.5) = 32 pixels.
	 */
	public static int FONT_HEIGHT_BIG;
	public static int FONT_HEIGHT_SMALL;
	public static int FONT_HEIGHT_EXTRA=5;
	
	public int i_UserProfileID;
	public interface LANGUAGE_TYPE {
		int LANGUAGE_ENGLISH 	= 0;
		int LANGUAGE_ITALIAN 	= 1;
		int LANGUAGE_SPANISH 	= 2;
		int LANGUAGE_GERMAN  	= 3;
		int LANGUAGE_FRENCH  	= 4;
		int LANGUAGE_COUNT		= 5;
	}
	public int i_GameMode;

	public TextComponent pLocalTextComponent1;
	public TextComponent pLocalTextComponent;
	public TextComponent pSoftkeyTextComponent;
	public TextComponent pLocalTextComponent2;
	public TextComponent pLocalTextComponent3;
	public TextComponent pLocalTextComponent4;

	public static JImage softKeyLabelImage;
	public static int softkeyLeftW=310,softkeyLeftH=40;
	public static int softkeyRightW=80,softkeyRightH=40;
	/**
	 * drawButtonsIngame overwrites softkeyWidth with the measured label width plus 15 each time it
	 * draws a label. drawButtons and drawButtonsIngame read softkeyHeight, but this class never
	 * assigns it.
	 */
	public static int softkeyWidth,softkeyHeight,softkeyExtraW=20;
	
	/**
	 * STRLEN expects a '\0' inside these 9 chars to mark the end of the text.
	 */
	public char[] szUserName;
	//CONSTUCTOR
	public StateCommonData(Context pContext){
		this.pContext=pContext;
		prefs=new Prefs(pContext);
		
		if (iJDisplay==null)
			iJDisplay=new JDisplay(pContext.getResources().getDisplayMetrics().widthPixels,pContext.getResources().getDisplayMetrics().heightPixels);
		
		outerFrameRect=new Rectangle();
		menuInnerFrameRect=new Rectangle();
		innerFrameRect=new Rectangle();
		textRect=new Rectangle();
		
		 soundPlayer=new SoundPlayer();
		 
		 pLocalTextComponent1 = new TextComponent(pContext,pCommonData);
		 pLocalTextComponent  = new TextComponent(pContext,pCommonData);
		 pSoftkeyTextComponent  = new TextComponent(pContext,pCommonData);
		 pLocalTextComponent2 = new TextComponent(pContext,pCommonData);
		 pLocalTextComponent3 = new TextComponent(pContext,pCommonData);
		 pLocalTextComponent4 = new TextComponent(pContext,pCommonData);
		
		 softKeyRect	   = new DrawGText();
		 timer			   = new JTimer();
		 szUserName        =new char[9];
		 pStrList          =new String("");
		 pStrCups          =new String("");
		 jr =new JavaReader();
		 externalFont =Typeface.createFromAsset(pContext.getAssets(),"fonts/comicbd.ttf");
		 // Rounds to the nearest pixel, because adding 0.5 before the int cast turns truncation
		 // into rounding. At a scale of 2.0, 13 dip gives 26.5, which becomes 26.
		 FONT_HEIGHT_BIG=(int)(FONT_HEIGHT_BIG_DIP*GameTemplateActivity.scale + 0.5f);
		 FONT_HEIGHT_SMALL=(int)(FONT_HEIGHT_SMALL_DIP*GameTemplateActivity.scale + 0.5f);
		 antiquabFont =Typeface.createFromAsset(pContext.getAssets(),"fonts/ANTQUAB.TTF");
		 
		 Log.v("FONT_HEIGHT_BIG  "+FONT_HEIGHT_BIG, "FONT_HEIGHT_SMALL  "+FONT_HEIGHT_SMALL);
		 softKeyLabelImage=new JImage(pContext);
		 softKeyLabelImage.load(R.drawable.softkeylabel,null);
		 screenRect=new Rect();
		 // Uses the static screenWidth and screenHeight as they stand when the constructor runs.
		 // Later changes to them do not resize this Rect.
		 screenRect.set(0, 0, screenWidth, screenHeight);
				
		 NUMPAD_Y=268;
		 
	}

	public boolean b_IngameActive;
	Context pContext;
	public static Canvas mGraphics;
	public static int screenWidth,screenHeight;
	public static Typeface externalFont;
	public static Typeface antiquabFont;
	public static int NUMPAD_Y;

	public static int T_SOUND_TEXT_ID;
	public static JavaReader jr;
	public static int gameState;	
	public String[] gameText;
	public int gameTextLineCount;
	public static int menuLablePointer;
	public int i_MenuLablePointer;
	public static Rect screenRect;
	public static Random rand=new Random();
	public int i_MenuType=0;
	public String rightStr="";
	public String leftStr="";
	public Prefs prefs;
	public JDisplay iJDisplay;
	public Rectangle outerFrameRect;
	public Rectangle menuInnerFrameRect;
	public Rectangle innerFrameRect;
	public Rectangle textRect;
	public SoundPlayer soundPlayer;
	public VideoPlayer pVideoPlayer;
	public JTimer timer;
	public float autoScrollTimelimit=Defines.AUTO_SCROLL_TIME_LIMIT;
	public float autoScrollTimeCnt=00;
	public int   autoScrollLines=0;
	public int   autoScrollLineCnt=0;
	public boolean bAutoScroll=false;
	public DrawGText softKeyRect;
	
	public static boolean bscreenSize=false;
	StateCommonData pCommonData;
	int intValue;
	boolean booleanValue;
	String stringValue;
	long longValue;
	public String pStrList;
	public String pStrCups;
	/**
	 * nextInt can be negative, and Java's % keeps the sign, so abs maps the result into
	 * 0..Count-1. For example, -7 % 5 = -2 becomes 2. Count must not be zero, because % by zero
	 * throws ArithmeticException.
	 */
	public int fRandomValue(int Count)
	{
		return Math.abs(rand.nextInt() % Count);
	}
	
	public static String toString(char name[]) {
        return new String(name);

    }
	/**
	 * Counts chars up to the first '\0', so {'a','b','\0'} gives 2. An array with no '\0' runs
	 * past its end and throws ArrayIndexOutOfBoundsException.
	 */
	public static int STRLEN(char Text[])
	{
		int Len = 0;
		while(Text[Len] != '\0'){
			Len++;
		}
		return Len;
	}
	
	/**
	 * Copies Text1.length chars, so Text2 must be at least as long as Text1.
	 */
	public static void STRCPY(char Text1[], char Text2[])
	{
		for(int i = 0; i < Text1.length; i++){
			Text1[i] = Text2[i];
		}
	}
	
	public static void STRCPY(String Text1, char Text2[])
	{
		Text2.toString();
	}
	
	/**
	 * Writes Text2 into the front of Text1 and leaves the chars after it unchanged. No '\0' is
	 * added, so Text1 must already hold a terminator after the copied text before STRLEN can read
	 * it.
	 */
	public static void STRCPY(char Text1[], String Text2)
	{
		Text2.getChars(0, Text2.length(), Text1, 0);
	}
	
	public static int STRCMP(char Text1[], char Text2[])
	{
		// Returns 0 on a match, as the overload below; '\0' padding takes part in the comparison.
		return new String(Text1).compareTo(new String(Text2));
	}
	/**
	 * Compares Text2 against Text1, so the sign is the reverse of the char[] overload; both return
	 * 0 on a match. The '\0' padding counts here too, so {'a','b','c','\0'} does not match "abc".
	 */
	public static int STRCMP(char Text1[], String Text2)
	{
		return Text2.compareTo(new String(Text1));
	}
	
	/**
	 * Shuffles the first length_of_array entries in place by drawing without replacement. Each
	 * pick takes one value from the remaining pool in Base_Values and closes the gap. For
	 * {10,20,30}, a draw of 7 gives 7 % 3 = 1, so 20 comes first; the pool becomes {10,30,-2}, and
	 * the next pick is taken modulo 2.
	 */
	public void randomize_array(int array_of_values[], int length_of_array)
	{
		int 	Count				= 0;
		int 	mod_number			= length_of_array;
		int 	Selected_Number 	= 0;
		int 	Base_Values[]		= new int[length_of_array];
		int i;
		for(i = 0; i < length_of_array; i++)
		{
			Base_Values[i] = array_of_values[i];
		}
			
		for(i = 0; i < length_of_array; i++)
		{
			// The -2 fill is overwritten by the loop below, which assigns every slot once.
			array_of_values[i] = -2;
		}

		while (Count < length_of_array)
		{
			// Picks an index among the mod_number values that are still unused at the front of
			// Base_Values.
			Selected_Number       = fRandomValue(36) % mod_number;
			array_of_values[Count]= Base_Values[Selected_Number];
			
			// Shifts the later entries left over the chosen one, so the unused values stay
			// contiguous in the first mod_number - 1 slots.
			for(i = Selected_Number; i < length_of_array-1; i++)
			{
				Base_Values[i] = Base_Values[i+1];
			}
			
			Base_Values[length_of_array-1]= -2;
			Count++;
			mod_number--;
		}
		Base_Values=null;
	}
	
	public void AutoScrollReset(){	
		
		autoScrollTimelimit=Defines.AUTO_SCROLL_TIME_LIMIT;
		autoScrollLines=0;
		autoScrollLineCnt=0;
		autoScrollTimeCnt=00;
		bAutoScroll=false;
	}
	public void AutoScrollSetup(String pStr,DrawGText Rect,int FONT_HEIGHT){
		AutoScrollReset();
		// Gives the number of one-line scroll steps: a string of 10 wrapped lines in a box that
		// fits 6 needs 4 steps. If the text fits, the result is zero or less.
		autoScrollLines=(pLocalTextComponent.GetNoOfLinesInString(pStr,Rect)-pLocalTextComponent.GetNoOfLinesFit(Rect.TextBox_H,FONT_HEIGHT));
		bAutoScroll=true;
	}
	
	/**
	 * Adds dtSec to a counter and scrolls one line each time the counter reaches the limit. After
	 * autoScrollLines steps, the next tick resets the text to the top and doubles the wait. With a
	 * limit of L and 2 lines, scrolls happen at L and 2L, the reset at 3L, and the next scroll at
	 * 5L. When autoScrollLines is 0 or less, every tick takes the reset branch.
	 */
	public void AutoScrollUpdate(float dtSec){
		if(bAutoScroll){
			autoScrollTimeCnt+=dtSec;
			
			if(autoScrollTimeCnt>=autoScrollTimelimit){				
				 autoScrollTimelimit=Defines.AUTO_SCROLL_TIME_LIMIT;
				 autoScrollTimeCnt=000;
				autoScrollLineCnt++;
					if(autoScrollLineCnt<=autoScrollLines){
						
						 pLocalTextComponent.ScrollDown();
					}else{
				    // Doubles the wait at the top before scrolling starts again. The next
				    // successful tick restores the normal limit.
				    autoScrollTimelimit=Defines.AUTO_SCROLL_TIME_LIMIT+Defines.AUTO_SCROLL_TIME_LIMIT;
					autoScrollLineCnt=0;
					autoScrollTimeCnt=000;
					pLocalTextComponent.reset();
					}
			}
		}
	}
	/**
	 * Fills a brown box as wide as the label plus 25 pixels in the bottom-left or bottom-right
	 * corner, then centres the label in white. This changes pPaint's alignment, typeface, size and
	 * colour for the caller. TEXT_Y uses integer division: a softkeyHeight of 40 and a
	 * FONT_HEIGHT_BIG of 32 give screenHeight - (40 - 16) / 2 + 1 = screenHeight - 11.
	 */
	public void drawButtons(int leftTxtID,int rightTxtID,Canvas g,boolean isFillRectRequired,Paint pPaint){
		int OFFSET_POINTER=25;
		float TEXT_Y=screenHeight-(softkeyHeight-FONT_HEIGHT_BIG/2)/2+1;
		pPaint.setTextAlign(Paint.Align.CENTER);
		pPaint.setTypeface(externalFont);
		pPaint.setTextSize(FONT_HEIGHT_BIG);
		pPaint.setAntiAlias(true);
		if ( leftTxtID != Defines.NONE && pContext.getResources().getString(leftTxtID)!=null){
			String str  = pContext.getResources().getString(leftTxtID);
			 Rect bounds = new Rect();
			 pPaint.getTextBounds(str, 0, str.length(), bounds);
			int Ht = bounds.height();
		    int Lt = bounds.width();
		    pPaint.setColor(0xFF654E39);
		    g.drawRect(0,screenHeight-softkeyHeight,(Lt+OFFSET_POINTER),screenHeight+1,pPaint);
			
		    pPaint.setColor(Defines.COLOR_WHITE);
			// With CENTER alignment, half the box width puts the text at the middle of the left
			// box.
			g.drawText(str, (Lt+OFFSET_POINTER)>>1, TEXT_Y,pPaint);
		}
		
		if ( rightTxtID != Defines.NONE && pContext.getResources().getString(rightTxtID)!=null){
		String str  = pContext.getResources().getString(rightTxtID);	    
		
		Rect bounds = new Rect();
		 pPaint.getTextBounds(str, 0, str.length(), bounds);
		int Ht = bounds.height();
	    int Lt = bounds.width();
	    
	    pPaint.setColor(0xFF654E39);
	    g.drawRect(screenWidth-(Lt+OFFSET_POINTER),screenHeight-softkeyHeight,screenWidth,screenHeight+1,pPaint);
	    
	    pPaint.setColor(Defines.COLOR_WHITE);
		// Mirrors the left-hand case: the text sits at the centre of the box that ends at the
		// right edge of the screen.
		g.drawText(str, screenWidth-((Lt+OFFSET_POINTER)>>1),TEXT_Y,pPaint);
		}
	}
	/**
	 * Draws the labels through the text components onto the JDisplay instead of a Canvas.
	 * softKeyRect and softkeyWidth are shared, so when both labels are drawn the right label's
	 * width is the one left behind.
	 */
	public void drawButtonsIngame(int leftTxtID,int rightTxtID,int Font,DrawGText Rect,JDisplay iJDisplay){
		
		int StringOffset_Y=-5;
		int _Ht = pLocalTextComponent.GetNormalFontHeight(1);
		// The text box starts one normal font height above the bottom of the screen, while the
		// filled box uses softkeyHeight.
		softKeyRect.TextBox_X=0; softKeyRect.TextBox_Y=screenHeight-_Ht ; softKeyRect.TextBox_W=softkeyWidth; softKeyRect.TextBox_H=softkeyHeight;
		
			if(leftTxtID != Defines.NONE && pContext.getResources().getString(leftTxtID)!=null){
				leftStr  = pContext.getResources().getString(leftTxtID);
				// Capitalises only the first letter, so "BACK" becomes "Back". The label needs at
				// least one character, because substring(0,1) throws on an empty string.
				leftStr = leftStr.substring(0,1).toUpperCase() + leftStr.substring(1, leftStr.length()).toLowerCase();
				int textWidth = pSoftkeyTextComponent.GetTextWidth(leftStr.toCharArray(), Font);
				textWidth+=15;
				softKeyRect.TextBox_W=textWidth;
				softkeyWidth=textWidth;
				
			    // The left fill is 5 pixels wider than the measured text box.
			    iJDisplay.drawRect(0,screenHeight-softkeyHeight, softkeyWidth+5,softkeyHeight, 0xFF654E39, true);
			    pSoftkeyTextComponent.DrawString(leftStr,0,StringOffset_Y,Font,4,softKeyRect,iJDisplay);
			}
		
		if ( rightTxtID != Defines.NONE && pContext.getResources().getString(rightTxtID)!=null){
		rightStr  = pContext.getResources().getString(rightTxtID);	 
		rightStr = rightStr.substring(0,1).toUpperCase() + rightStr.substring(1, rightStr.length()).toLowerCase();
		int textWidth = pSoftkeyTextComponent.GetTextWidth(rightStr.toCharArray(), Font)+15;
		softKeyRect.TextBox_W=textWidth;
		softkeyWidth=textWidth;
		
	    iJDisplay.drawRect(screenWidth-softkeyWidth,screenHeight-softkeyHeight, softkeyWidth,softkeyHeight, 0xFF654E39, true);
		pSoftkeyTextComponent.DrawString(rightStr, screenWidth-softkeyWidth, StringOffset_Y, Font,4, softKeyRect, iJDisplay);
		}
	}
	public void setHOFText( ){
		int hof=prefs.getHOF(i_UserProfileID);
		int noOfLines=0;
		DrawGText rect=new DrawGText();
		rect.TextBox_X = textRect.x;
		rect.TextBox_Y = textRect.y;
		rect.TextBox_W = textRect.w;
		rect.TextBox_H = textRect.h;
		pStrList="";pStrCups="";
		for(int i=0; i < 12;i++){
			if(((1<<i)&hof)==0)
				pStrCups+="\u00FF"+"\n\n";
	    	else 
	    		pStrCups+="\u00FE"+"\n\n";
	    	
			for(int j=1;j<noOfLines;j++){
				pStrCups+="\n";
			}
		}
	}

	/**
	 * When rect is at least as tall as corner sprite 3, fills the interior with colour value 0,
	 * puts corner sprites at the four corners, and tiles the edges with sprite 5 (top), sprite 4
	 * (bottom) and sprite 40 (sides). The fifth draw argument is 1 for the left-hand copies and 0
	 * for the right. Otherwise it tiles a single row of sprite 5 across the screen, 109 pixels
	 * above the bottom.
	 */
	public void drawFrame(CSprite spriteHud,Rectangle rect){
		//FRAME RECTANGLE
		//corners
		if(rect.h>=spriteHud.pSpriteMap[3].h){
			//MID RECTANGLE
			iJDisplay.drawRect(rect.x + spriteHud.pSpriteMap[40].w,rect.y+spriteHud.pSpriteMap[5].h,rect.w-(spriteHud.pSpriteMap[40].w<<1),(rect.h-(spriteHud.pSpriteMap[5].h<<1)),0,true);
			
			spriteHud.draw(iJDisplay, 3, rect.x, rect.y, 1, 1);
			spriteHud.draw(iJDisplay, 3, rect.x + rect.w - spriteHud.pSpriteMap[3].w, rect.y, 0, 1);
			spriteHud.draw(iJDisplay, 2, rect.x, rect.y + rect.h - spriteHud.pSpriteMap[2].h, 1, 1);
			spriteHud.draw(iJDisplay, 2, rect.x + rect.w - spriteHud.pSpriteMap[2].w, rect.y+rect.h - spriteHud.pSpriteMap[2].h, 0, 1);
			
			//Horizontals
			int horrLineCnt	 = ( (rect.w - (spriteHud.pSpriteMap[3].w<<1)) / spriteHud.pSpriteMap[5].w );
			int x			=	rect.x + spriteHud.pSpriteMap[3].w;
			int y			=	rect.y;
			int i;
			for(i = 0; i < horrLineCnt; i++)
			{   y = rect.y;
				spriteHud.draw(iJDisplay, 5, x, y, 0, 1);
				y = rect.y + rect.h - spriteHud.pSpriteMap[5].h;
				spriteHud.draw(iJDisplay, 4, x, y, 0, 1);
				x += spriteHud.pSpriteMap[5].w;
			}
			
			// One extra tile is placed flush against the right corner to cover the leftover 5
			// pixels from the integer division above.
			spriteHud.draw(iJDisplay, 5, rect.x + rect.w - spriteHud.pSpriteMap[3].w - spriteHud.pSpriteMap[5].w, rect.y, 0, 1);
			spriteHud.draw(iJDisplay, 4, rect.x + rect.w - spriteHud.pSpriteMap[3].w - spriteHud.pSpriteMap[5].w, rect.y + rect.h - spriteHud.pSpriteMap[5].h, 0, 1);
			//vertical
			int verLineCnt	 = ( (rect.h - (spriteHud.pSpriteMap[3].h<<1)) / spriteHud.pSpriteMap[40].h );
			x			=	rect.x;
			y			=	rect.y + spriteHud.pSpriteMap[3].h;
			for(i = 0; i < verLineCnt; i++)
			{   x = rect.x + rect.w - spriteHud.pSpriteMap[40].w;
				spriteHud.draw(iJDisplay, 40, x, y, 0, 0);
				x = rect.x;
				spriteHud.draw(iJDisplay, 40, x, y, 1, 0);
				y += spriteHud.pSpriteMap[40].h;
			}
			// Same flush-fit step for the sides, placed against the bottom corners.
			spriteHud.draw(iJDisplay, 40, rect.x + rect.w - spriteHud.pSpriteMap[40].w, rect.y + rect.h - spriteHud.pSpriteMap[3].h - spriteHud.pSpriteMap[40].h, 0, 0);
			spriteHud.draw(iJDisplay, 40, rect.x, rect.y + rect.h - spriteHud.pSpriteMap[3].h - spriteHud.pSpriteMap[40].h, 1, 0);	
		}else{
			// The extra tile covers the part of a tile left over at the right edge of the screen.
			int horrLineCnt=(screenWidth/spriteHud.pSpriteMap[5].w)+1;
			int x=0 ;
			int y = screenHeight-109;
			
			for(int i = 0; i <horrLineCnt; i++)
			{spriteHud.draw(iJDisplay, 5, x, y, 0, 0);
				x += spriteHud.pSpriteMap[5].w;
			}
		}
	}
	
	
}
