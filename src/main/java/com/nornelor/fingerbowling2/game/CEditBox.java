/*
 * Implements a single-line text field driven by phone-style multi-tap keys, where each of key
 * codes 9 to 16 cycles through a letter group. A letter is committed when a different key arrives
 * or after about one second without input. Text lives in a 9-char zero-terminated buffer,
 * alongside a caret index, a length and the multi-tap state (bKeyRead, ui8_CharCnt, wPrevParam)
 * that the input methods share. handleEditBox routes key codes into ReadInputChar, caret moves and
 * deletion. show runs once per frame: it draws the box from the rectangle and colours that
 * configureEditBox copies into Settings, then advances the blink and commit timers from the frame
 * timer's delta.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.display.JDisplay;

class CEditBox  {
	public static int NAME_INPUT_TEXTBOX_H             = 18;

	/**
	 * EDIT_NORMAL capitalises only the first letter typed into an empty field; the other two modes
	 * force lower or upper case through bCase.
	 */
	public static int EDIT_NORMAL                      = 0;
	public static int EDIT_LOWER_CASE                  = 1;
	public static int EDIT_UPPER_CASE                  = 2;
	
	EditBoxConfig   Settings;
	Rectangle       Arrow;
	Rectangle       CaretRect;
	/**
	 * Zero-terminated 9-char buffer; STRLEN reports 9 for a full buffer with no terminator.
	 */
	char[]     pszText;
	/**
	 * During multi-tap this points at the letter still being cycled, and it moves past that letter
	 * only when the letter is committed.
	 */
	int             ui8_CaretPosition;
	int             ui8_Length;
	int             ui8_CharCnt;
	/**
	 * Starts in lower case without calling SetEditMode; bCase keeps its default of false, which
	 * matches that mode.
	 */
	int             eMode = 1;
	/**
	 * Last key code that handleEditBox consumed; ReadInputChar compares it with wParam to tell a
	 * repeated tap from a new key.
	 */
	int             wPrevParam;
	/**
	 * True while a multi-tap letter is pending; caret moves, case changes and backspace are
	 * ignored until it commits.
	 */
	public boolean          bKeyRead;
	static final int TICKER = 5;
	/**
	 * Seconds since the last tap; reaching 1 commits the pending letter.
	 */
	float                 ui8_Ticker;
	/**
	 * Seconds since the last caret toggle; the caret flips every half second.
	 */
	float           i8_CaretBlinkCnt;
	boolean         bCaretVisible;
	boolean         bActive;
	boolean         bCase;
	int             wParam;
	Context pContext;
	public StateCommonData  pCommanData;
	
	public CEditBox(Context uicontext, StateCommonData pStateCommanData)
	{
		pContext = uicontext;
		pCommanData 		= pStateCommanData;
		pszText 	= new char[9];
		for( int i=0;i<pszText.length;i++ ){
			pszText[i]=0;
		}
		Settings	= new EditBoxConfig(pContext);
		CaretRect   = new Rectangle();
		i8_CaretBlinkCnt    = 0;
		ui8_Ticker          = 0;
		bKeyRead            = false;
	}

	/**
	 * Counts chars up to the first '\0', stopping at the array length: {'a','b',0,...} gives 2,
	 * and a 9-char array with no zero gives 9. Index 0 is read before the bound check, so an empty
	 * array throws.
	 */
	public int STRLEN(char[] Text) {
		int i=0;
		while(Text[i]!='\0'){
			i++;
			if(i>=Text.length){
				i=Text.length;
				break;
			}
		}
		return i;
	}

	void configureEditBox(EditBoxConfig Config, StateCommonData pData)
	{
		pCommanData = pData;
		try{
		// The rectangle object is shared with the caller's config rather than copied, so later
		// changes to Config.EditBoxRect move this box too.
		Settings.EditBoxRect    = Config.EditBoxRect;
		Settings.iCursor_RGB    = Config.iCursor_RGB ;
		Settings.iFill_RGB      = Config.iFill_RGB   ;
		Settings.iFrame_RGB     = Config.iFrame_RGB  ;
		Settings.uiMax_StrLength= Config.uiMax_StrLength;
		}catch (Exception e) {
		}
	}

	String getText()
	{
		int len=STRLEN(pszText);
		String str = new String(pszText,0,len);
		return  str;

	}

	//returns true if input is consumed
	boolean handleEditBox(int keyCode){
		wParam = keyCode;			
		switch(keyCode){
		// Key 0 is left to the caller only when text exists, so an empty field consumes it and
		// never confirms.
		case 0:if(pszText[0]!='\0'){return false;} break;
		// Case keys toggle between lower and upper: mode 1 goes to 2, and 3 wraps back to 1, so
		// EDIT_NORMAL is never reached this way.
		case 8:if(!bKeyRead){eMode++;if(eMode>EDIT_UPPER_CASE)eMode=EDIT_LOWER_CASE;SetEditMode(eMode);} break;
		case 7:if(!bKeyRead){eMode++;if(eMode>EDIT_UPPER_CASE)eMode=EDIT_LOWER_CASE;SetEditMode(eMode);} break;			
		// Keypad letter groups; the array order is the tap order, so three quick taps on key 9
		// give 'c'.
		case 9:{char[] CharArray={'a','b','c'};  ReadInputChar(CharArray, CharArray.length);}break;
		case 10:{char[] CharArray={'d','e','f'};  ReadInputChar(CharArray, CharArray.length);}break;
		case 11:{char[] CharArray={'g','h','i'};  ReadInputChar(CharArray, CharArray.length);}break;
		case 12:{char[] CharArray={'j','k','l'};  ReadInputChar(CharArray, CharArray.length);}break;
		case 13:{char[] CharArray={'m','n','o'};  ReadInputChar(CharArray, CharArray.length);}break;
		case 14:{char[] CharArray={'p','q','r','s'};  ReadInputChar(CharArray, CharArray.length);}break;
		case 15:{char[] CharArray={'t','u','v'};  ReadInputChar(CharArray, CharArray.length);}break;
		case 16:{char[] CharArray={'w','x','y','z'};  ReadInputChar(CharArray, CharArray.length);}break;
		
		case 2: if(!bKeyRead){MoveCaretLeft();} break;
		case 3: if(!bKeyRead){MoveCaretRight();} break;
		// Backspace; with the caret at 0 nothing is deleted and the key is passed back to the
		// caller.
		case 17:if(!bKeyRead){if(!DecrementCaret()){return false;}}break;	
		default:return false;
		}
		// Recorded only for consumed keys, so an unhandled key between two taps does not break the
		// repeat check.
		wPrevParam = keyCode;
		return true;
	}

	public void setString(char[] str)
	{
		// Over-long input is rejected and the current text kept. Otherwise the buffer is cleared,
		// every char of str is copied, and the caret is placed after the text with no tap pending;
		// a one-element zero array yields an empty field.
		if( STRLEN(str) > Defines.MAX_EDITBOX_CHAR ){ 
			return;
		}
		int i=0;
		for( i=0;i<pszText.length;i++ ){
			pszText[i]=0;
		}
		for( i=0;i<str.length;i++ ){
			pszText[i]=str[i];
		}
		ui8_Length 		   = STRLEN(pszText);
		ui8_CaretPosition  = ui8_Length;
		bKeyRead = false;
	}

	void show(JDisplay g, int fontColor){
		// Paint
		try{	
			// Updated first so that blinkCaret and UpdateEditBox at the end read this frame's
			// delta.
			pCommanData.timer.update();
			Rectangle Myrect =new Rectangle();
			Myrect.x					= Settings.EditBoxRect.x;
		    Myrect.y					= Settings.EditBoxRect.y;
		    Myrect.w					= Settings.EditBoxRect.w;
		    Myrect.h					= Settings.EditBoxRect.h;
			int i=0;
			
			// Draw Edit Box
			g.drawRect(Settings.EditBoxRect.x, Settings.EditBoxRect.y, Settings.EditBoxRect.w, Settings.EditBoxRect.h, Settings.iFrame_RGB, false);
			// draw text
			for(i=0; pszText[i]>0; i++ );
			String str1 = new String(pszText,0,i);
			pCommanData.pLocalTextComponent.DrawString(str1, Settings.EditBoxRect.x + 5,Settings.EditBoxRect.y + 4, 0, 1, pCommanData.pLocalTextComponent.Defaultvalue, g);
			
			
			// Draw Caret
			if( bCaretVisible ){
				String str = new String(pszText,0,ui8_CaretPosition);
				// Caret is placed after the width of the text before it
				int tx = pCommanData.pLocalTextComponent.GetTextWidth(str.toCharArray(), 0) + 1;
				g.drawRect( Settings.EditBoxRect.x + tx + 19, Settings.EditBoxRect.y + 5, 1, 17, Settings.iFrame_RGB, false);
				
				pCommanData.pLocalTextComponent.DrawString(str, Settings.EditBoxRect.x + 5,Settings.EditBoxRect.y + 4, 0, 1, pCommanData.pLocalTextComponent.Defaultvalue, g);
			}
			// Edit mode
			int max_abc_width = pCommanData.pLocalTextComponent.GetTextWidth("ABC".toCharArray(), 0);
			// All three labels are placed using the width of "ABC", measured from the box width.
			if(eMode== EDIT_NORMAL){
				pCommanData.pLocalTextComponent.DrawString("Abc", Myrect.w - max_abc_width, Myrect.y+4, 0, 1, pCommanData.pLocalTextComponent.Defaultvalue, g);
			}else if(eMode== EDIT_LOWER_CASE){
				pCommanData.pLocalTextComponent.DrawString("abc", Myrect.w - max_abc_width, Myrect.y+4, 0, 1, pCommanData.pLocalTextComponent.Defaultvalue, g);
			}else{
				pCommanData.pLocalTextComponent.DrawString("ABC", Myrect.w - max_abc_width, Myrect.y+4, 0, 1, pCommanData.pLocalTextComponent.Defaultvalue, g);
			}
		}catch (Exception e) {
			System.out.println("Exception Cname show");
		}
		// Drawn outside the try, so the case-change hint still appears 5 px below the box when
		// drawing inside the try threw.
		int  y= Settings.EditBoxRect.y + Settings.EditBoxRect.h + 5;
		pCommanData.pLocalTextComponent.DrawString( (String) pContext.getResources().getText(R.string.T_Key0_ChangeCase) ,-5,y, 0, 4, pCommanData.pLocalTextComponent.Defaultvalue, g );
		
		blinkCaret();
		UpdateEditBox();
	}

	/**
	 * Once a full second of frame time has passed since the last tap, clears bKeyRead and steps
	 * the caret past the pending letter; the next tap then inserts at the new caret.
	 */
	void UpdateEditBox() {
		if( bKeyRead ){
			ui8_Ticker +=  pCommanData.timer.getDtSeconds();
			if( ui8_Ticker >= 1){
				ui8_Ticker   = 0;
				bKeyRead = false;
				IncrementCaret();
			}
		}
	}

	void blinkCaret() {
		i8_CaretBlinkCnt +=  pCommanData.timer.getDtSeconds();
		if( i8_CaretBlinkCnt >= 0.5f){
			i8_CaretBlinkCnt   = 0;
			bCaretVisible = (boolean) !bCaretVisible;
		}
	}

	/**
	 * The caret never passes uiMax_StrLength; false is returned when it is already there.
	 */
	boolean IncrementCaret()
	{
		if( ui8_CaretPosition < Settings.uiMax_StrLength ){
			ui8_CaretPosition++;
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Deletes the char before the caret by shifting the tail left one place, then moves the caret
	 * left; "abc" with caret 2 becomes "ac" with caret 1.
	 */
	boolean  DecrementCaret()
	{
		int i;
		if( ui8_CaretPosition > 0 ){
			for( i=ui8_CaretPosition-1; i<=STRLEN(pszText); i++ ){
				pszText[i] = pszText[i+1];
			}
			pszText[i] = '\0';
			for( i=0; pszText[i] != '\0'; i++ );
			ui8_Length = STRLEN(pszText);
			MoveCaretLeft();
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Deletes the char at the caret, not before it. During multi-tap that is the letter being
	 * cycled, which frees its place for the next letter in the group.
	 */
	void RemoveChar() {
		try{
		int i, start;
		if( ui8_CaretPosition > 0 ){
			start = ui8_CaretPosition;
		}else{
			start = 0;
		}
		for( i=start; i<=STRLEN(pszText); i++ ){
			pszText[i] = pszText[i+1];
		}
		pszText[STRLEN(pszText)] = '\0';
		ui8_Length = STRLEN(pszText);
		}catch(Exception e){
			
		}
	}

	/**
	 * The caret may reach STRLEN, the append position one past the last char.
	 */
	void MoveCaretRight() {
		if( ui8_CaretPosition < STRLEN(pszText)){
			ui8_CaretPosition++;
		}
	}

	void MoveCaretLeft() {
		if( ui8_CaretPosition > 0 ){
			ui8_CaretPosition--;
		}
	}

	/**
	 * With no tap pending, inserts the group's first letter at the caret and starts the one-second
	 * window. The same key again replaces that letter with the next one in the group. A different
	 * key first commits the pending letter by stepping the caret, then starts a new one. On key 9
	 * the taps give 'a', 'b', 'c'; a fourth tap only resets the index, and a fifth gives 'a'
	 * again.
	 */
	void ReadInputChar(char[] InputArr, int ArraySize) {
		char ch=0;
		int i;
		// Scratch copy of the text: MergeCharWithIn zeroes its destination before reading the
		// source, so the source must be a separate array.
		char[] array = new char[9];
		for( i=0;i<array.length;i++ ){
			array[i]=0;
		}
		if( bKeyRead==false ){
			// If the first key is pressed, but the string is already at the maximum size, simply don't do anything
			if( ui8_Length < Settings.uiMax_StrLength ){
				ui8_Ticker 	 = 0;
				ui8_CharCnt= 0;

				if(eMode==EDIT_NORMAL && ui8_Length ==0){				
					//First character is always upper case				
					if(InputArr[ui8_CharCnt]>='0' && InputArr[ui8_CharCnt]<='9')
						ch = InputArr[ui8_CharCnt];
					else
						ch = (char)(InputArr[ui8_CharCnt] - 'a' + 'A');

				}else	
					if( (InputArr[ui8_CharCnt]>='0' && InputArr[ui8_CharCnt]<='9') || ( (InputArr[ui8_CharCnt]>='a' && InputArr[ui8_CharCnt]<='z') && bCase == false ) ){
						ch = InputArr[ui8_CharCnt];
					}else if( bCase ){
						// Upper case is reached by offset, so 'd' - 'a' + 'A' gives 'D'.
						ch = (char)(InputArr[ui8_CharCnt] - 'a' + 'A');
					}
				ui8_CharCnt++;
				bKeyRead = true;
				for( i=0; i<STRLEN(pszText); i++ ){
					array[i] = pszText[i];
				}
				MergeCharWithIn(array, pszText, ch, ui8_CaretPosition);
				ui8_Length   = STRLEN(pszText);
			}
		}else{
			if( wPrevParam == wParam ){
				// If same key pressed, just go one further in the ring
				ui8_Ticker 	 = 0;
				// After every letter in the group has been shown, the index resets without
				// touching the text.
				if( ui8_CharCnt < ArraySize ){
					RemoveChar();

					if(eMode==EDIT_NORMAL && ui8_Length ==0){				
						//First character is always upper case				
						if(InputArr[ui8_CharCnt]>='0' && InputArr[ui8_CharCnt]<='9')
							ch = InputArr[ui8_CharCnt];
						else
							ch = (char)(InputArr[ui8_CharCnt] - 'a' + 'A');
					}else	
						if( (InputArr[ui8_CharCnt]>='0' && InputArr[ui8_CharCnt]<='9') || ( (InputArr[ui8_CharCnt]>='a' && InputArr[ui8_CharCnt]<='z') && bCase == false ) ){
							ch = InputArr[ui8_CharCnt];
						}else if( bCase ){
							ch = (char)(InputArr[ui8_CharCnt] - 'a' + 'A');
						}

					ui8_CharCnt++;

					for( i=0; i<STRLEN(pszText); i++ ){
						array[i] = pszText[i];
					}
					MergeCharWithIn(array, pszText, ch, ui8_CaretPosition);
					ui8_Length   = STRLEN(pszText);
				}else{
					ui8_CharCnt = 0;
				}
			}else{
				// There is no first-letter capitalisation on this path, because a letter is
				// already pending in the field.
				if( ui8_Length < Settings.uiMax_StrLength ){
					// Different key pressed, advance the caret and add the character there
					IncrementCaret();
					ui8_Ticker 	 = 0;
					ui8_CharCnt= 0;

					if( (InputArr[ui8_CharCnt]>='0' && InputArr[ui8_CharCnt]<='9') || ( (InputArr[ui8_CharCnt]>='a' && InputArr[ui8_CharCnt]<='z') && bCase == false ) ){
						ch = InputArr[ui8_CharCnt];
					}else if( bCase ){
						ch = (char)(InputArr[ui8_CharCnt] - 'a' + 'A');
					}
					ui8_CharCnt++;
					bKeyRead = true;
					for( i=0; i<STRLEN(pszText); i++ ){
						array[i] = pszText[i];
					}
					MergeCharWithIn(array, pszText, ch, ui8_CaretPosition);				
					ui8_Length   = STRLEN(pszText);
				}
			}
		}
	}

	/**
	 * Builds pDest as pSource with ch inserted at i8_Position, terminator included: "ab" with
	 * position 1 and 'x' gives "axb", and position 2 gives "abx".
	 */
	void MergeCharWithIn(char[] pSource, char[] pDest, char ch, int i8_Position)
	{
		int i;
			int i8_Length = STRLEN(pSource);
			try{
			int x;
			for( x=0;x<pDest.length;x++){
				pDest[x]=0;
			}
			int j=0;
			for( i=0, j=0; j<=i8_Length; i++ ){
				if( i == i8_Position){
					pDest[i] = ch;
				}else{
					pDest[i] = pSource[j];
					j++;
				}
			}
			pDest[i8_Length+1] = '\0';
			}catch(Exception e){
				
			}
	
	}

	/**
	 * A mode outside the three constants leaves bCase unchanged.
	 */
	void SetEditMode(int Mode) {
		eMode = Mode;
		if( eMode == EDIT_NORMAL || eMode == EDIT_LOWER_CASE ){
			bCase = false;
		}else if( eMode == EDIT_UPPER_CASE ){
			bCase = true;
		}
	}
	void toUpperCase(char[] pstr)
	{
		for( int i=0; i<STRLEN(pstr); i++ ){
			if( pstr[i]>='A' && pstr[i]<='Z' ){
				pstr[i] += 32;
			}
		}
	}
	void toLowerCase(char[] pstr)
	{
		for( int i=0; i<STRLEN(pstr); i++ ){
			if( pstr[i]>='a' && pstr[i]<='z' ){
				pstr[i] -= 32;
			}
		}
	}
}
