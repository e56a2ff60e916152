/*
 * Draws text with bitmap fonts. Each of three fonts has a strip of normal glyphs for code points
 * 33–126 and a strip of special glyphs for 127–255 plus a fallback slot. The constructor fills
 * static tables of each glyph's source x offset and width, and loads the six strip images.
 * DrawString takes the font and scroll mode and calls GetPos, which wraps the text into
 * StringTextArray through GetNoOfLinesInString and chooses the visible line range. An alignment
 * method then draws those lines with DisplayString, adds scroll markers and clears the list.
 * ScrollUp and ScrollDown only set flags that the next GetPos uses, and GetNoOfLines and
 * ReadStringArray load '#'-terminated text from raw resources.
 */
package com.nornelor.fingerbowling2.Localisation;

import android.content.Context;

import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.display.JDisplay;
import com.nornelor.fingerbowling2.display.JImage;

import java.io.InputStream;
import java.util.Vector;

/**
 * The metric tables and strip images are static, so all instances share them and every constructor
 * call rewrites them. The wrapped lines and scroll position belong to each instance.
 */
public class TextComponent {
   
	
	/**
	 * GetCharPos returns this as a glyph position, not a code point, for characters outside
	 * 33..255. The special table then reads it at index 127 - 94 = 33.
	 */
	private static final int UNKNOWN_CHAR_UNICODE		= 127;
	private static final int SPACE_CHAR_UNICODE			= 32;
	
	private static final int MAX_CHAR_UNICODE			= 255;
	/**
	 * Code points up to this value use the normal strip; higher ones use the special strip.
	 */
	private static final int NORMAL_CHARS_UNICODE_LIMIT	= 126;
	
	
	
	/**
	 * Scroll modes, copied from DrawGText.Scrolling on each DrawString call.
	 */
	public static final int LINE_SCROLLING	=0;
	public static final int PAGE_SCROLLING	=1;
	public static final int SCROLLING_OFF	=2;
	/**
	 * Bit flags. One horizontal flag can be combined with MIDDLE_ALIGNED, for example LEFT_ALIGNED
	 * | MIDDLE_ALIGNED = 9.
	 */
	public static final int LEFT_ALIGNED 	= 1;
	public static final int RIGHT_ALIGNED 	= 2;
	public static final int CENTER_ALIGNED  = 4;
	public static final int MIDDLE_ALIGNED  = 8;
	
	public static  String[] TextDisplay;
	public	    	int	Scrolling 				= SCROLLING_OFF;
	/**
	 * Font used by DisplayString and by the width sums in GetNoOfLinesInString, so it must be set
	 * before wrapping; DrawString does this.
	 */
	public          int FontIndex               = FONTTYPE.FONT_0;
	public          boolean TextUpKeyPressed	= false;
	public          boolean TextDownKeyPressed	= false;
	/**
	 * Pixel gap added after each glyph. SPACE is the full advance for a space character and gets
	 * no gap.
	 */
	public          int Char_Space              = 1;
	/**
	 * StartPos and EndPos give a half-open range [StartPos, EndPos) of StringTextArray lines that
	 * the alignment methods draw.
	 */
	private         int StartPos =0;
	private         int EndPos = 0;
	/**
	 * Number of whole lines that fit the box height, recomputed by GetPos.
	 */
	public          int nRectLine=0;
	/**
	 * Index of the first visible line in LINE_SCROLLING mode, kept between draws.
	 */
	public          int lineScroll=0;
	public          int nTextLines = 0;
	public          int NoOfPages = 0;
	public          int CurrentLineNo=0;
	public          int CurrentPageNo=0;
	public			int SPACE=5;
	Context	pContext;
	StateCommonData pCommonData;
	/**
	 * Wrapped lines of the current string; GetNoOfLinesInString refills it and each alignment
	 * method empties it after drawing.
	 */
	public Vector StringTextArray;
	public  DrawGText Defaultvalue;
	public  boolean Fill_BorderBoxRect;
	 public interface FONTTYPE {
			public static final int FONT_0=0;
			public static final int FONT_1=1;
			public static final int FONT_2=2;
			public static final int MAX_FONTS=3;
	}
	
	/**
	 * Per-font table of the source x of each glyph in the normal strip, indexed by code point
	 * minus 33.
	 */
	public static final int [][] FontNormalArray_X = new int[FONTTYPE.MAX_FONTS][];
	
	public static final int [][] FontNormalArray_WIDTH = new int[FONTTYPE.MAX_FONTS][];
	public static final int FontNormalArray_HEIGHT[] = new int[FONTTYPE.MAX_FONTS];
	
	/**
	 * Per-font table for the special strip, indexed by code point minus 127; index 33 holds the
	 * fallback glyph.
	 */
	public static final int [][]FontSpecialArray_X = new int[FONTTYPE.MAX_FONTS][];
	
	public static final int [][] FontSpecialArray_WIDTH = new int[FONTTYPE.MAX_FONTS][];

	public static final int	FontSpecialArray_HEIGHT[] = new int[FONTTYPE.MAX_FONTS];
	/**
	 * Vertical advance per line, set to normal glyph height + 1.
	 */
	public static final int	FontLine_SPACE[] = new int[FONTTYPE.MAX_FONTS];


	public static JImage pJFontStripNormal[]=null;
	public static JImage pJFontStripSpecial[]=null;
	
	/**
	 * Integer division drops partial lines. For example, a 100 px box with FONT_0 (line space 23)
	 * fits 4 lines.
	 */
	public int GetNoOfLinesFit(int TextBox_H,int FontType)
	{
		return TextBox_H / FontLine_SPACE[FontType];
	}
	public int GetNormalFontHeight(int Font)
	{
		return FontNormalArray_HEIGHT[Font];
	}
	
	public int GetSpecialFontHeight(int Font)
	{
		return FontSpecialArray_HEIGHT[Font];
	}
	
	/**
	 * Sums the advance of each character and removes the gap after the last one. With Char_Space 1
	 * and SPACE 5, glyphs of width 10 and 12 separated by a space give 11 + 5 + 13 - 1 = 28. An
	 * empty array gives -Char_Space.
	 */
	public int GetTextWidth(char[] text_array, int font_type)
	{
		int	text_width = 0;
		int	CharPos;
		for(int i=0;i<text_array.length;i++){
			if(text_array[i]==' '){
				text_width+=SPACE;
				continue;
			}
			CharPos	= GetCharPos(text_array[i]);
			// This test is the same as code point <= 126, so positions 0..93 read the normal
			// table.
			if((CharPos + SPACE_CHAR_UNICODE + 1) <= NORMAL_CHARS_UNICODE_LIMIT) {
				text_width += (FontNormalArray_WIDTH [font_type][CharPos] + Char_Space);
			}
		    else{
			  // Subtracting 94 maps code point 127 to special index 0; for example, 175 gives
			  // CharPos 142 and index 48.
			  text_width += (FontSpecialArray_WIDTH[font_type][CharPos-(NORMAL_CHARS_UNICODE_LIMIT - SPACE_CHAR_UNICODE)] + Char_Space);
                }
			

		}	
		return	(text_width-Char_Space);
	}
	
	/**
	 * For example, 'A' (65) maps to 32. A newline, or any character below 33 or above 255, maps to
	 * the fallback value 127.
	 */
	public int GetCharPos(int unicode)
	{
		int CPos;
		if(unicode >= SPACE_CHAR_UNICODE + 1 && unicode <= MAX_CHAR_UNICODE)
			CPos = unicode - (SPACE_CHAR_UNICODE + 1);
		else
			CPos = UNKNOWN_CHAR_UNICODE;
		return	CPos;
	}
	
	/**
	 * Runs the table setup for FONT_2, then FONT_0, then FONT_1, loads the strips, and finally
	 * resets the scroll state.
	 */
	public TextComponent(Context Context,StateCommonData commondata)
	{
		this.pContext=Context;
		this.pCommonData=commondata;
		this.StringTextArray=new Vector();
		/*Font 2*/
		FontNormalArray_X[FONTTYPE.FONT_2]=new int[]{    							/* Font 2 */
			/* Data X */
			0,2,5,15,21,29,36,37,42,47,
			52,57,59,62,63,69,75,78,84,90,
			97,103,109,115,121,126,128,131,134,139,
			143,148,158,165,171,178,185,191,197,205,
			212,218,226,232,236,245,253,260,265,273,
			278,285,292,299,305,316,324,330,338,342,
			345,349,353,360,362,368,373,379,385,390,
			396,402,408,410,415,420,422,430,436,442,
			448,454,458,463,466,472,477,484,491,496,
			501,505,507,511
			};
		FontNormalArray_WIDTH[FONTTYPE.FONT_2]=new int[]{    						/* Font 2 */
			/* Data WIDTH */
			2,3,10,6,8,7,1,5,5,5,5,2,3,1,6,6,3,
			6,6,7,6,6,6,6,5,2,3,3,5,4,5,10,7,6,
			7,7,6,6,8,7,6,8,6,4,9,8,7,5,8,5,7,
			7,7,6,11,8,6,8,4,3,4,4,7,2,6,5,6,6,
			5,6,6,6,2,5,5,2,8,6,6,6,6,4,5,3,6,
			5,7,7,5,5,4,2,4,7					
			};
		FontSpecialArray_X[FONTTYPE.FONT_2]=new int[]{ 						/* Font 2 */
		/* Data X */
			0,12,0,0,0,17,0,0,0,0,
			0,0,0,315,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,0,323,
			0,0,0,0,21,0,22,0,0,0,
			0,0,4,0,26,330,334,338,345,31,
			0,0,0,0,0,0,0,0,0,0,
			35,0,0,0,40,43,49,55,61,67,
			73,79,87,92,96,100,104,108,111,114,
			117,120,126,131,136,141,146,151,156,159,
			166,171,176,181,186,191,195,200,204,208,
			212,216,220,224,231,236,240,244,248,252,
			254,256,259,262,266,270,274,278,282,286,
			290,293,299,303,307,311,0,352,362
	};
	FontSpecialArray_WIDTH[FONTTYPE.FONT_2]=new int[]{         				/* Font 2*/
	/* Data WIDTH */
	4,5,4,4,4,4,4,4,4,4,4,4,4,8,4,4,4,4,4,4,4,4,4,4,4,
	4,4,4,4,7,4,4,4,4,1,4,4,4,4,4,4,4,8,4,5,4,4,7,7,4,4,4,4,4,4,4,4,4,4,4,
	5,4,4,4,3,6,6,6,6,6,6,8,5,4,4,4,4,3,3,3,3,6,5,5,5,5,5,5,3,7,5,5,5,5,5,
	4,5,4,4,4,4,4,4,7,5,4,4,4,4,2,2,3,3,4,4,4,4,4,4,4,3,6,4,4,4,4,4,10,10
};
				FontSpecialArray_HEIGHT[FONTTYPE.FONT_2]=11;
				FontNormalArray_HEIGHT[FONTTYPE.FONT_2]=14;
				// FONT_2 line space becomes 15; FONT_0 gets 23 and FONT_1 gets 27 below.
				FontLine_SPACE[FONTTYPE.FONT_2]=(FontNormalArray_HEIGHT[FONTTYPE.FONT_2] +1 );
		/*Font 0*/
				FontSpecialArray_X[FONTTYPE.FONT_0]=new int[]{   			/* Font 0 */
						/* Data X */
						0,24,0,0,0,34,0,0,0,0,
						0,0,0,634,0,0,0,0,0,0,
						0,0,0,0,0,0,0,0,0,650,
						0,0,0,0,42,0,44,0,0,0,
						0,0,8,0,52,664,671,679,693,62,
						0,0,0,0,0,0,0,0,0,0,
						70,0,0,0,80,86,98,110,122,134,
						146,158,174,184,192,200,208,216,222,228,
						234,240,252,262,272,282,292,302,312,318,
						332,342,352,362,372,382,390,400,408,416,
						424,432,440,448,462,472,480,488,496,504,
						508,512,518,524,532,540,548,556,564,572,
						580,590,602,610,618,626,0,707,727
			};
	FontNormalArray_X[FONTTYPE.FONT_0]=new int[]{        /*Font 0 */
								/* Data X */
								0,2,10,24,34,44,55,57,63,69,
								75,83,85,93,95,105,115,119,129,139,
								151,161,171,181,191,201,203,206,212,220,
								226,233,249,261,271,281,291,301,311,321,
								331,337,345,354,362,373,383,393,403,415,
								425,435,445,455,467,481,493,503,513,517,
								527,531,541,551,554,562,570,578,586,594,
								600,608,616,618,622,630,632,642,650,658,
								666,674,680,688,694,702,712,727,736,746,
								754,760,762,768
										}; 
	FontNormalArray_WIDTH[FONTTYPE.FONT_0]=new int[]{        /*Font 0 */
								/* Data WIDTH */
								2,8,14,10,10,11,2,6,6,6,8,2,8,2,10,10,4,10,10,12,10,
								10,10,10,10,2,3,6,8,6,7,16,12,10,10,10,10,10,10,10,6,8,9,8,11,10,10,10,12,
								10,10,10,10,12,14,12,10,10,4,10,4,10,10,3,8,8,8,8,8,6,8,8,2,4,8,2,10,8,8,
								8,8,6,8,6,8,10,15,9,10,8,6,2,6,8
										};
		FontSpecialArray_WIDTH[FONTTYPE.FONT_0]=new int[]{        	/*Font 0*/ 
						/* Data WIDTH */
						8,10,8,8,8,8,8,8,8,8,8,8,8,16,8,8,8,8,8,8,8,8,8,8,
						8,8,8,8,8,14,8,8,8,8,2,8,8,8,8,8,8,8,16,8,10,7,8,14,14,8,8,8,8,8,8,8,8,
						8,8,8,10,8,8,8,6,12,12,12,12,12,12,16,10,8,8,8,8,6,6,6,6,12,10,10,10,10,10,
						10,6,14,10,10,10,10,10,8,10,8,8,8,8,8,8,14,10,8,8,8,8,4,4,6,6,8,8,8,8,8,
						8,8,10,12,8,8,8,8,8,20,20
					};
    FontSpecialArray_HEIGHT[FONTTYPE.FONT_0]=22;
	FontNormalArray_HEIGHT[FONTTYPE.FONT_0]=22;
	FontLine_SPACE[FONTTYPE.FONT_0]=(FontNormalArray_HEIGHT[FONTTYPE.FONT_0] +1 );
		/*Font 1*/
		FontNormalArray_X[FONTTYPE.FONT_1]=new int[]{   			/* Font 1 */
							/* Data X */
							0, 6, 15, 34, 48,63,76,80,89,98,
							108, 118, 123, 132,136,149,162,171,
							184, 196, 209, 223,235,248,260,272,277,
							284, 294,304,314,325,343,357,370,
							384,399,414,428,443,460,473,488,501,512,
							530,547,563,575,593,607,622,637,653,
							667,688,705,719,736,746,753,764,774,
							789,794,805,817,827,840,851,862,874,885,
							892,902,914,920,935,946,957,970,981,991,
							1002,1012,1023,1034,1049,1063,1075,1087,1097,1100,1110};
		FontNormalArray_WIDTH[FONTTYPE.FONT_1]=new int[]{   		/* Font 1 */
			/* Data WIDTH */
             6,9,19,14,15,13,4,9,9,10,10,5,9,4,13,13,9,
				13,12,13,14,12,13,12,12,5,7,10,10,10,11,18,
				14,13,14,15,15,14,15,17,13,15,13,11,18,17,16,12,18,
				14,15,15,16,14,21,17,14,17,10,7,11,10,15,5,
				11,12,10,13,11,11,12,11,7,10,12,6,15,11,
				11,12,11,10,11,10,11,11,15,14,12,12,10,3,10,13		
			};
		FontSpecialArray_X[FONTTYPE.FONT_1]=new int[]{      		/* Font 1 */
			/* Data X */
			0,19,0,0,0,29,0,620,622,624,
			626,628,0,566,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,0,580,
			0,0,0,0,37,0,39,0,0,0,
			0,0,8,0,47,594,597,600,605,55,
			0,0,0,0,610,612,614,616,618,0,
			0,0,0,59,67,75,83,91,99,107,
			115,123,137,145,153,161,169,177,185,193,
			201,209,217,225,233,241,249,257,265,271,
			282,290,298,306,314,322,330,338,346,354,
			362,370,378,386,400,409,417,425,433,441,
			445,449,455,461,469,477,485,493,501,510,
			518,524,534,542,550,558,0,0,0
			 };
		FontSpecialArray_WIDTH[FONTTYPE.FONT_1]=new int[]{   		/* Font 1 */
			/* Data WIDTH */
		8,10,8,8,8,8,8,2,2,2,2,2,8,14,8,8,8,8,8,8,8,8,8,8,
		8,8,8,8,8,14,8,8,8,8,2,8,8,8,8,8,8,8,11,8,8,3,3,5,5,4,8,8,8,8,2,2,2,2,
		2,8,8,8,8,8,8,8,8,8,8,8,8,14,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,6,11,8,8,
		8,8,8,8,8,8,8,8,8,8,8,8,8,14,9,8,8,8,8,4,4,6,6,8,8,8,8,8,9,8,6,10,8,8,8,8,
		8,8,8		
			};
		FontSpecialArray_HEIGHT[FONTTYPE.FONT_1]=17;
		FontNormalArray_HEIGHT[FONTTYPE.FONT_1]=26;
		FontLine_SPACE[FONTTYPE.FONT_1]=(FontNormalArray_HEIGHT[FONTTYPE.FONT_1] +1 );
		
		/* Font 1 then takes the font 0 metrics; its line space stays as set above */
		FontNormalArray_X[FONTTYPE.FONT_1]=new int[]{
								/* Data X */
								0,2,10,24,34,44,55,57,63,69,
								75,83,85,93,95,105,115,119,129,139,
								151,161,171,181,191,201,203,206,212,220,
								226,233,249,261,271,281,291,301,311,321,
								331,337,345,354,362,373,383,393,403,415,
								425,435,445,455,467,481,493,503,513,517,
								527,531,541,551,554,562,570,578,586,594,
								600,608,616,618,622,630,632,642,650,658,
								666,674,680,688,694,702,712,727,736,746,
								754,760,762,768
			};
		FontNormalArray_WIDTH[FONTTYPE.FONT_1]=new int[]{
								/* Data WIDTH */
								2,8,14,10,10,11,2,6,6,6,8,2,8,2,10,10,4,10,10,12,10,
								10,10,10,10,2,3,6,8,6,7,16,12,10,10,10,10,10,10,10,6,8,9,8,11,10,10,10,12,
								10,10,10,10,12,14,12,10,10,4,10,4,10,10,3,8,8,8,8,8,6,8,8,2,4,8,2,10,8,8,
								8,8,6,8,6,8,10,15,9,10,8,6,2,6,8
			};
		FontNormalArray_HEIGHT[FONTTYPE.FONT_1]=22;
		FontSpecialArray_X[FONTTYPE.FONT_1]=new int[]{
						/* Data X */
						0,24,0,0,0,34,0,0,0,0,
						0,0,0,634,0,0,0,0,0,0,
						0,0,0,0,0,0,0,0,0,650,
						0,0,0,0,42,0,44,0,0,0,
						0,0,8,0,52,664,671,679,693,62,
						0,0,0,0,0,0,0,0,0,0,
						70,0,0,0,80,86,98,110,122,134,
						146,158,174,184,192,200,208,216,222,228,
						234,240,252,262,272,282,292,302,312,318,
						332,342,352,362,372,382,390,400,408,416,
						424,432,440,448,462,472,480,488,496,504,
						508,512,518,524,532,540,548,556,564,572,
						580,590,602,610,618,626,0,707,727
			};
		FontSpecialArray_WIDTH[FONTTYPE.FONT_1]=new int[]{
						/* Data WIDTH */
						8,10,8,8,8,8,8,8,8,8,8,8,8,16,8,8,8,8,8,8,8,8,8,8,
						8,8,8,8,8,14,8,8,8,8,2,8,8,8,8,8,8,8,16,8,10,7,8,14,14,8,8,8,8,8,8,8,8,
						8,8,8,10,8,8,8,6,12,12,12,12,12,12,16,10,8,8,8,8,6,6,6,6,12,10,10,10,10,10,
						10,6,14,10,10,10,10,10,8,10,8,8,8,8,8,8,14,10,8,8,8,8,4,4,6,6,8,8,8,8,8,
						8,8,10,12,8,8,8,8,8,20,20
			};
		FontSpecialArray_HEIGHT[FONTTYPE.FONT_1]=22;
		
		// Each strip array is indexed by FONTTYPE, so FontIndex picks both the image and the
		// metrics.
		Defaultvalue = new DrawGText();
		
		pJFontStripNormal = new  JImage[FONTTYPE.MAX_FONTS];
    	pJFontStripNormal[FONTTYPE.FONT_2]= new JImage(pContext);
		pJFontStripNormal[FONTTYPE.FONT_2].load(R.drawable.small_fonts, null);
		
    	pJFontStripNormal[FONTTYPE.FONT_0]= new JImage(pContext);
		pJFontStripNormal[FONTTYPE.FONT_0].load(R.drawable.mid_fonts, null);
		
		
		pJFontStripNormal[FONTTYPE.FONT_1]= new JImage(pContext);
		pJFontStripNormal[FONTTYPE.FONT_1].load(R.drawable.big_fonts, null);
		
		pJFontStripSpecial = new  JImage[FONTTYPE.MAX_FONTS];
    	pJFontStripSpecial[FONTTYPE.FONT_2]= new JImage(pContext);
		pJFontStripSpecial[FONTTYPE.FONT_2].load(R.drawable.small_symbol, null);
		
		pJFontStripSpecial[FONTTYPE.FONT_0]= new JImage(pContext);
		pJFontStripSpecial[FONTTYPE.FONT_0].load(R.drawable.mid_symbol, null);
		

		pJFontStripSpecial[FONTTYPE.FONT_1]= new JImage(pContext);
		pJFontStripSpecial[FONTTYPE.FONT_1].load(R.drawable.big_symbol, null);
		
		
		// With StartPos and EndPos both 0, the first GetPos call in PAGE_SCROLLING mode sets
		// EndPos to the first page.
		reset();
		
		
	}
	
	/* Draws the string at the given position with the current font
	 * (FontIndex), using the given drawing object.
	 * */
	
	
	public void DisplayString(String StrBuf, int xPosition, int yPosition, JDisplay g)
	{
		int CharPos;
		int unicode;
		for(int i=0;i< StrBuf.length();i++)
		{
			unicode = StrBuf.charAt(i);
			// A space draws nothing and only advances the pen by SPACE, matching GetTextWidth.
			if(unicode == SPACE_CHAR_UNICODE)
				xPosition += SPACE;
			else{
				CharPos	= GetCharPos(unicode);
				if( CharPos + SPACE_CHAR_UNICODE + 1 <= NORMAL_CHARS_UNICODE_LIMIT) {
				
					// Copies a glyph-wide strip area, starting at the glyph's x and row 0, to the
					// pen position.
					g.drawImage(pJFontStripNormal[FontIndex], xPosition, yPosition,
					FontNormalArray_X [FontIndex][CharPos], 0, 
					FontNormalArray_WIDTH [FontIndex][CharPos], FontNormalArray_HEIGHT[FontIndex], 0, 1);

					xPosition += (FontNormalArray_WIDTH [FontIndex][CharPos] + Char_Space);
				}
				else {
					// Turns the position into a special table index using the same 94 offset as
					// GetTextWidth.
					CharPos	-= (NORMAL_CHARS_UNICODE_LIMIT - SPACE_CHAR_UNICODE);
					g.drawImage(pJFontStripSpecial[FontIndex], xPosition, yPosition,
					FontSpecialArray_X [ FontIndex][CharPos], 0, 
					FontSpecialArray_WIDTH [ FontIndex][CharPos], FontSpecialArray_HEIGHT[FontIndex], 0, 1);
					
					xPosition += (FontSpecialArray_WIDTH [ FontIndex][CharPos] + Char_Space);
				
                }
							
			}
		}
	}

	
	public void DrawString(String StrBuf, int xPos,int yPos, int FontType, int alignment,DrawGText TextVariable , JDisplay g){
		
		// FontIndex is set before GetPos so that wrapping measures with the font being drawn.
		FontIndex = FontType;
		this.Scrolling=TextVariable.Scrolling;
		
		// The given position is relative to the text box origin.
		xPos += TextVariable.TextBox_X;
		yPos += TextVariable.TextBox_Y;
		
		// Must come before drawing, because it fills StringTextArray and sets StartPos, EndPos and
		// nTextLines.
		GetPos(StrBuf, TextVariable);
		
		 if((alignment & MIDDLE_ALIGNED) > 0 )
           {
          // Centers the whole wrapped text, not just the visible lines. With H 100 and 3 FONT_0
          // lines, the offset is (100 - 69) >> 1 = 15; if the text is taller than the box, the
          // offset is negative.
          int	mid = (TextVariable.TextBox_H - (nTextLines * FontLine_SPACE[FontIndex]))>> 1; 
          yPos += mid;
       }
       		
       		// Horizontal flags are checked left, then right, then center, so only one applies.
       		// With none set, nothing is drawn and the lines stay in StringTextArray until the next
       		// wrap.
       		if((alignment & LEFT_ALIGNED) > 0 )	
       			LeftAligned(StrBuf, xPos, yPos,TextVariable,g);
       		else if((alignment & RIGHT_ALIGNED) > 0 )
       			RightAligned(StrBuf, xPos, yPos,TextVariable, g);
           else if((alignment & CENTER_ALIGNED) > 0 )
           	CenterAligned(StrBuf, xPos, yPos,TextVariable,  g);
		
	}
	
	
		
	public void CenterAligned(String StrBuf,int xPos, int yPos,DrawGText TextVariable,JDisplay g)
	{
		String StrTemp;
		int SizeOfStr;
		int XPOS;
		
		for(int i=StartPos;i<EndPos;i++){
			StrTemp = (String)StringTextArray.elementAt(i);
			
			 SizeOfStr = GetTextWidth(StrTemp.toCharArray(),FontIndex);
				// For example, box width 200 and line width 50 give an x offset of 75.
				XPOS = (TextVariable.TextBox_W - SizeOfStr) >> 1;
			XPOS += xPos;
			DisplayString(StrTemp, XPOS, yPos, g);
			yPos += FontLine_SPACE[FontIndex];
		}
		// yPos now lies just below the last drawn line, so the markers appear there.
		ScrollingTriangle(xPos,yPos,TextVariable,g);
		StringTextArray.removeAllElements();
	}
	
	
	public void RightAligned(String StrBuf, int xPos,int yPos,DrawGText TextVariable,JDisplay g)
	{
		String StrTemp;
		int SizeOfStr;
		int XPOS;
		
		for(int i=StartPos;i<EndPos;i++){
			
			StrTemp = (String)StringTextArray.elementAt(i);
			
			SizeOfStr = GetTextWidth(StrTemp.toCharArray(),FontIndex);
			
			// Right edge of the line meets the right edge of the box.
			XPOS = (TextVariable.TextBox_W - SizeOfStr) + xPos;
			
			DisplayString(StrTemp, XPOS, yPos, g);
			
			yPos += FontLine_SPACE[FontIndex];
		}
		ScrollingTriangle(xPos,yPos,TextVariable,g);
		StringTextArray.removeAllElements();
		
	}
	
	public void LeftAligned(String StrBuf, int xPos,int yPos,DrawGText TextVariable,JDisplay g)
	{
		
		String StrTemp;
		
		for(int i=StartPos;i<EndPos;i++){
			StrTemp = (String)StringTextArray.elementAt(i);
			DisplayString(StrTemp, xPos, yPos, g);
			yPos += FontLine_SPACE[FontIndex];
		}
		ScrollingTriangle(xPos,yPos,TextVariable,g);
		StringTextArray.removeAllElements();	
		
		
	}
	
	/* Works out the range of visible lines (StartPos..EndPos),
	 * applying any pending scroll request.
	 * */
	public void GetPos(String StrBuf,DrawGText TextVariable)
	{
		 nTextLines = GetNoOfLinesInString(StrBuf,TextVariable);
		// Uses the box height only: a 100 px box with FONT_2 (line space 15) gives 6 lines.
		nRectLine=TextVariable.TextBox_H / FontLine_SPACE[FontIndex];
		
		// Scroll requests count only when scrolling is on and the text overflows; otherwise every
		// line is shown and pending flags stay set.
		if(((Scrolling != SCROLLING_OFF) && (nTextLines > nRectLine)))
		   {   
			 		
			if(TextDownKeyPressed)
			   { 
				
				   if( Scrolling == LINE_SCROLLING )
				   {
						
						// Clamps so the last page fills the box. With 10 lines and 4 visible,
						// lineScroll stops at 6.
						if(lineScroll + nRectLine >= nTextLines)
						{
							
							lineScroll = nTextLines - nRectLine;
					    }
						else
						{
							System.out.println("TextDownKeyPressed: "+TextDownKeyPressed);
						   lineScroll++;
					   }
						
					}
					else if( Scrolling == PAGE_SCROLLING ) {
						
						// Each page down keeps the previous last line as the new top line. With 10
						// lines and 4 visible, [0,4) becomes [3,7), then [6,10).
						if(EndPos == nTextLines)
						{}
						else if(EndPos + nRectLine >= nTextLines)
						{
							  StartPos=EndPos-1;
							
						      EndPos = nTextLines;
								
						}
						else
						{
							 StartPos=EndPos-1;
							
						     EndPos = StartPos + nRectLine;
						}
					}
					// Flags are cleared once used, so each ScrollDown call moves by a single step.
					TextDownKeyPressed = false;
			   }
			else if(TextUpKeyPressed == true)
			{
				if( Scrolling == LINE_SCROLLING ) {
				
					System.out.println("TextUpKeyPressed: "+TextUpKeyPressed);
					System.out.println("lineScroll :"+lineScroll);
						if(lineScroll <= 0)
						{
							
							lineScroll = 0;
						}
						else
						{
							lineScroll--;
						}
				}
              else if( Scrolling == PAGE_SCROLLING ) {
					
					// Reverses the page-down overlap: [6,10) goes back to [3,7), and [3,7) goes to
					// [0,4) because 3 - 4 <= 0.
					if(StartPos == 0)
					{}
					 else if(StartPos-nRectLine <= 0)
					{
						 StartPos=0;
						
						 EndPos = StartPos + nRectLine;
							
					}
					else
					{
						
						EndPos = StartPos + 1;
						StartPos = StartPos-nRectLine+1;
						
					   
					}
					
				}
				TextUpKeyPressed = false;
			}
			
			// In line mode the range always comes from lineScroll. In page mode, StartPos 0 sets
			// the first page, which covers the EndPos of 0 left by reset.
			if( Scrolling == LINE_SCROLLING ) {
				
				StartPos = lineScroll;
				EndPos = StartPos + nRectLine;
			}
			else if(StartPos == 0)
			{
				EndPos = StartPos + nRectLine;
			}
			
		}
		else 
		{
			// The lineScroll value is kept here, so it applies again once the text overflows.
			StartPos = 0;
			EndPos   = nTextLines;
		} 
		
	}
	
	/**
	 * Clears the scroll position and a pending down request; TextUpKeyPressed is left unchanged.
	 */
	public void reset() 
	{
		StartPos = 0;
		EndPos =0;
		lineScroll = 0;
		TextDownKeyPressed=false;
	}

	/* Wraps the string into lines that fit the text box width,
	 * fills StringTextArray with them and returns the line count.
	 * */
	public int GetNoOfLinesInString(String StrBuf,DrawGText TextVariable)
	{
		// strTempBuf holds the word being read, strDisplayBuf holds words already accepted for the
		// line, and SpacePos is the index of the last space that still fit.
		int unicode,CharPos,SpacePos=0;
		int SizeOfStr = 0;
		String strTempBuf = "";
		String strDisplayBuf="";
		boolean StringComplete=false,StringSplit=false;
		int NoLines=0;
		
		StringTextArray.removeAllElements();
		
		for(int i = 0; i < StrBuf.length(); i++)
		{
			unicode 		= StrBuf.charAt(i);
			if(unicode == SPACE_CHAR_UNICODE)
			{
				// Accepts the finished word only if the line width before this space still fits,
				// and records the space as the place to break.
				if(SizeOfStr<=TextVariable.TextBox_W){
					SpacePos=i;
				    strDisplayBuf += strTempBuf;
					}
				// The space itself goes into strTempBuf through the else branch below, so it leads
				// the next word on the line.
				SizeOfStr += SPACE;
				strTempBuf = "";
				StringSplit=true;

			}
			else
			{
				CharPos 	=	GetCharPos(unicode);
				// Newline characters reach this branch too and add the fallback glyph's width, but
				// the line break that follows resets the width.
				if(CharPos +  SPACE_CHAR_UNICODE + 1 <= NORMAL_CHARS_UNICODE_LIMIT)
					SizeOfStr   += (FontNormalArray_WIDTH[FontIndex][CharPos] + Char_Space);
				
				else
					SizeOfStr   += (FontSpecialArray_WIDTH[FontIndex][CharPos-(NORMAL_CHARS_UNICODE_LIMIT - SPACE_CHAR_UNICODE)] + Char_Space);
				
			}
			// A line ends at a newline, or as soon as the running width passes TextBox_W. If a
			// space was seen since the last break, the line is cut at the last space that still
			// fit and scanning restarts just after it. The overflowing word then moves whole to
			// the next line, and that space is dropped. A word with no space before it on the
			// line is cut before the overflowing character, which starts the next line; a
			// character wider than the box on its own stays on its line.
			if(unicode=='\n' || SizeOfStr>TextVariable.TextBox_W)
			{
				if(unicode!='\n' && StringSplit){
				   i=SpacePos;
				}
				else {
					if(unicode!='\n' && strTempBuf.length()>0) i--;
					else if(unicode!='\n') strTempBuf+=(char)unicode;
					strDisplayBuf+=strTempBuf;
				}
				StringTextArray.addElement(strDisplayBuf);
				strDisplayBuf="";
				strTempBuf="";
				StringComplete=false;
				StringSplit=false;
				SizeOfStr=0;
				NoLines++;
			}
			else{
				// StringComplete records that text is waiting after the last break. Without it, a
				// string ending in a newline would add an empty last line.
				strTempBuf+=(char)unicode;
				StringComplete=true;
				
			}
		}
		strDisplayBuf += strTempBuf;
		if(StringComplete){
			StringTextArray.addElement(strDisplayBuf);
			NoLines++;
			}
		// Empty input gives 0 lines; each newline, including consecutive ones, ends one line.
		return	NoLines;
	
	}
	
	
	/* Requests scrolling down on the next draw
	 * 
	 * */
	
	public void ScrollDown()
	{
		// Only sets a request; GetPos carries it out on the next DrawString and clears it.
		TextDownKeyPressed	= true;
		TextUpKeyPressed 	= false;
	}
	
	
	
	/* Requests scrolling up on the next draw
	 * 
	 * */
	
	public void ScrollUp()
	{
		TextDownKeyPressed	= false;
		TextUpKeyPressed	= true;
	}
	
	
	/* Counts the lines of a raw text resource up to its '#' terminator;
	 * '~' also counts as a line break.
	 * */
	public int GetNoOfLines(int resId)
	 {
		int read_char;
		int noOfLines = 0;
		
		InputStream iInputStream	=	pContext.getResources().openRawResource(resId);
		
		try{
			read_char = iInputStream.read();
			
			// Reads single bytes without decoding. The loop ends only when it meets '#'.
			while ((char)read_char != '#' ) {
				
				if((char)read_char == '\n' || (char)read_char == '~') 
					noOfLines++;
				 
				read_char = iInputStream.read();
			}
			
			iInputStream.close();
		}
		catch (Exception e) {
			
		}
		
		
		return noOfLines;
	}
	
	/* Reads the lines of a raw text resource up to its '#' terminator
	 * into string_Array; '~' becomes a line break.
	 * */
	public void ReadStringArray(int resId,String[] string_Array) {
		
		char read_char;
		
		int j=0;
		
		InputStream iInputStream	=	pContext.getResources().openRawResource(resId);
		
		try{
			read_char = (char) iInputStream.read();
			
			while (read_char != '#' ) {
				
				string_Array[j] = ""; 
				
				// A '#' is checked only at the start of a line, so a '#' in the middle of a line
				// is copied as text.
				while(read_char != '\n' && read_char != '\r'){ 
					
					if(read_char == '~')
						string_Array[j] += '\n';
					else
						string_Array[j] += read_char;
					
					read_char = (char) iInputStream.read();
				}
				
				// Reads past the terminator and skips one more '\n' or '\r', so "\r\n" is taken as
				// a single break.
				read_char = (char) iInputStream.read();
				
				if(read_char == '\n' || read_char == '\r')
					read_char = (char) iInputStream.read();
				
				// string_Array needs a slot for each line; an index past its end throws an
				// exception, which the empty catch absorbs, keeping the lines already read.
				j++;
			}
			
			iInputStream.close();
		}
		catch (Exception e) {
			
		}
		
	}
	
	
	
	public void ScrollingTriangle(int xPos,int yPos,DrawGText TextVariable ,JDisplay g)
	{ 
		if(TextVariable.bShowArrows){
		String arrows = new String();
		
		// StartPos above 0 means lines are hidden above; EndPos short of nTextLines means lines
		// are hidden below. These code points use special table indices 48 and 47.
		if(StartPos != 0)
			arrows += (char)175;
		if(EndPos != nTextLines) 
			arrows += (char)174;
		
		// The marker string is centered across the box width at the given y.
		DisplayString(arrows, xPos + ((TextVariable.TextBox_W - GetTextWidth(arrows.toCharArray(),FontIndex)) >> 1), yPos,g); 
			}
	}
	
	
}
