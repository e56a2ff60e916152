/*
 * Builds full-screen info pages inside an absolute layout: a heading, a scrolling text box or a
 * name entry field, and one or two bottom buttons whose clicks go to the activity. Each setScreen
 * variant first calls set* helpers that create fresh views and store their sizes in shared fields
 * (textWidth, buttonHeight, displayTextWidth), then reads those fields to build absolute
 * LayoutParams and add the views. Because of this, a helper must run before the layout that reads
 * its fields, and a later helper overwrites an earlier one's values. The back button's id, passed
 * in as a click id, also decides where the hardware back key leads in onKeyDown.
 */
package com.nornelor.fingerbowling2.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.menu.CHighScoreTable;
import com.nornelor.fingerbowling2.menu.CMenu;

public class DrawText extends AbsoluteLayout {
  public static final int LINE_SCROLLING            = 0;
  public static final int PAGE_SCROLLING            = 1;
  public static final int SCROLLING_OFF             = 2;

  /**
   * The alignment values are distinct bits (1, 2, 4, 8), so two of them can be joined with | into
   * one int.
   */
  public static final int LEFT_ALIGNED              = 1;
  public static final int RIGHT_ALIGNED             = 2; 
  public static final int CENTER_ALIGNED            = 4; 
  public static final int MIDDLE_ALIGNED            = 8; 

  TextView    displayText;
  ImageView imageView;

  TextView    headingText;
  public EditText nameInput;
  ImageView pImageView;
  
  ScrollView  textScrollView;

  /**
   * The height is fixed in the constructor from the screen size; the width is set by each text
   * helper before it is used in a layout.
   */
  int         displayTextHeight;
  int         displayTextWidth;
  
  /**
   * Room for two big font lines plus the extra font gap.
   */
  int         HeadingBoxHeight;
  int         headingTextHeight;
  int         paddingFactor;
  int         paddingFactorNameInput;

  

  int         paddingFromBothSide;
  
  public Button      backButton;
  public Button      submitButton;
  
  public Button      selectButton;
  public Button      deleteButton;
  
  /**
   * Written by each button helper and read by the setScreen methods for the bottom buttons' size
   * and x position; every helper call overwrites the previous value.
   */
  int         buttonHeight;
  int         textWidth;
  /**
   * Measured pixel width of the submit label, used as the submit button's layout width.
   */
  int         leftTextWidth;
  int         displayWidth;

  /**
   * Reused only to measure label widths in pixels with the button font.
   */
  Paint pPaint  = new Paint();
  
  StateCommonData pStateCommonData;
  
  Context pContext;
  /**
   * Static, so the name typed on the name-input screen outlives this view and is shared by every
   * instance.
   */
  public static String profileName = "";
  
  public DrawText(Context pCont, StateCommonData pData) {              
    super(pCont);
    pContext = pCont;
     pStateCommonData   =  pData;
    // Focus lets this view receive the back key in onKeyDown.
    setFocusable(true);
    setFocusableInTouchMode(true);
    // Scaled side padding; for example scale 1.5 gives 30 px.
    paddingFactor = (int)(20*GameTemplateActivity.scale);
    // Example: FONT_HEIGHT_BIG 30 and FONT_HEIGHT_EXTRA 10 give (30 << 1) + 10 = 70.
    HeadingBoxHeight = (StateCommonData.FONT_HEIGHT_BIG << 1) + StateCommonData.FONT_HEIGHT_EXTRA;
    headingTextHeight = 10; 
    // Screen height minus a quarter of it, the heading box and half a soft key; for an 800 px
    // screen, a 70 px box and a 60 px soft key: 800 - 200 - 70 - 30 = 500.
    displayTextHeight = StateCommonData.screenHeight -  (((StateCommonData.screenHeight>>3)<<1))  - HeadingBoxHeight - (StateCommonData.softkeyRightH>>1);
    // Scaled x offset of the name field, 70 px at scale 1.
    paddingFactorNameInput = (int) (70*GameTemplateActivity.scale);
    pImageView = new ImageView(pContext);
  }     
  
  /**
   * Builds a new heading view from a string resource, upper-cased, centered across the whole
   * screen width and one heading box tall; each call replaces headingText.
   */
  public void setHeading(int id) {
    headingText = new TextView(pContext);                                 
    headingText.setTypeface(StateCommonData.externalFont);                
    headingText.setTextSize(StateCommonData.FONT_HEIGHT_BIG_DIP); 
    headingText.setHeight(HeadingBoxHeight);       
    headingText.setWidth(StateCommonData.screenWidth);
    headingText.setTextColor(0xFFFFFFFF);   
    String popupText = pContext.getResources().getString(id);
    popupText = popupText.toUpperCase();
    headingText.setText(popupText);
    headingText.setGravity(android.view.Gravity.CENTER);
  }
  
/**
 * Creates an image view that shows the resource as its background, with no padding.
 */
public void setHeadingImage(int id) {
	  imageView = new ImageView(pContext);
	  imageView.setBackgroundResource(id);
	  
	  imageView.setPadding(0,0,0,0);
}

/**
 * Heading for the name-input screen: one big line tall, indented by an eighth of the screen width,
 * and its text is set from the resource id without upper-casing.
 */
public void setHeadingNameInput(int id) {
    headingText = new TextView(pContext);                                 
    headingText.setTypeface(StateCommonData.externalFont);                
    headingText.setTextSize(StateCommonData.FONT_HEIGHT_BIG_DIP); 
    headingText.setHeight(StateCommonData.FONT_HEIGHT_BIG + StateCommonData.FONT_HEIGHT_EXTRA);       
    headingText.setPadding(StateCommonData.screenWidth>>3, 0, 0, 0);
    headingText.setTextColor(0xFFFF00FF);   
    headingText.setText(id);
    headingText.setGravity(android.view.Gravity.CENTER);
  }

  
  /**
   * Creates the name field that the back key's case 14 later reads; it must run before that key
   * press.
   */
  public void setEditBox() {
	  System.out.println("setEditBox");
	    nameInput = new EditText(pContext);
	    nameInput.setFocusableInTouchMode(true);
	    nameInput.setBackgroundColor(0xFFFFFF00);
	    nameInput.setTypeface(StateCommonData.externalFont);                
	    nameInput.setTextSize(StateCommonData.FONT_HEIGHT_BIG_DIP); 
	    nameInput.setHeight(StateCommonData.FONT_HEIGHT_BIG + StateCommonData.FONT_HEIGHT_EXTRA);       
	    // A right padding of half the screen width leaves the typed text only the left part of the
	    // field.
	    nameInput.setPadding(0, 0, StateCommonData.screenWidth>>1, 0);
	    headingText.setTextColor(0xFFFF00FF);   
	    nameInput.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
  }

  public void setDisplayText(int id) {
    TextPaint  tp = new TextPaint();
    String     tmpString;
    // Box width is the screen width minus padding on both sides, e.g. 480 - 2*30 = 420.
    displayTextWidth  = StateCommonData.screenWidth-(paddingFactor<<1);
    textScrollView     = new ScrollView(pContext);
    
    
    textScrollView.setVerticalScrollBarEnabled(true);
    tp.setTypeface(StateCommonData.externalFont);
    tp.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
    tp.setAntiAlias(false);
    String popupText;
    // The about text is prefixed with app name, version label, version and a blank line.
    if(id == R.string.T_ABOUT_TEXT) {
      textScrollView.setVerticalScrollBarEnabled(true);
      popupText   = GameTemplateActivity.appName + pContext.getResources().getString(R.string.T_VERSION) + " " + GameTemplateActivity.appVersion+"\n\n"+GameTemplateActivity.getInstance().getString(id);
    } else {
      textScrollView.setVerticalScrollBarEnabled(true);
      popupText = pContext.getResources().getString(id);
    }
    
    // Wraps the text at the box width (line spacing multiplier 1, 1 px extra) only to learn its
    // height for the comparison below.
    StaticLayout sl = new StaticLayout(popupText, tp, displayTextWidth, Layout.Alignment.ALIGN_CENTER,  1,  1, true);
    int tmpTextHeight = sl.getHeight();
    
    displayText = new TextView(pContext);                              
    displayText.setGravity(Gravity.LEFT);
    // Short text gets the full box height; longer text keeps its own height and scrolls
    if( tmpTextHeight <= displayTextHeight)
      displayText.setMinHeight(displayTextHeight); 
                
    displayText.setTypeface(StateCommonData.externalFont);              
    // Pixel units match the measuring paint, so the measured height is comparable.
    displayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, StateCommonData.FONT_HEIGHT_SMALL);
    displayText.setTextColor(0xFFFFFFFF);                 
    displayText.setPadding(paddingFactor, paddingFactor, paddingFactor, paddingFactor);                  
      // The about string is built again here the same way and set as a char array; other texts are
      // set by resource id.
      if(id == R.string.T_ABOUT_TEXT) {
        textScrollView.setVerticalScrollBarEnabled(true);
        tmpString   = GameTemplateActivity.appName + pContext.getResources().getString(R.string.T_VERSION) + " " + GameTemplateActivity.appVersion+"\n\n"+GameTemplateActivity.getInstance().getString(id);
        char[] aboutTxt = tmpString.toCharArray();
        displayText.setText(aboutTxt, 0, aboutTxt.length);
      } else {
        textScrollView.setVerticalScrollBarEnabled(true);
        displayText.setText(id);
      }
    // The scroll view wraps the text so a text taller than the box can be scrolled.
    textScrollView.addView(displayText);  
  }
  
  
  /**
   * Builds the high-score text from the first five records; Record must hold at least five entries
   * whose names are not null, since compareTo is called on each.
   */
  public void setDisplayHighScoreText(CHighScoreTable ScoreTable) {
      String  []scoreLines = {"","","","",""};
      
     for(int loop=0 ;loop<5;loop++)
     { 
      // A non-empty name gives a line such as "Ann : 120\n "; empty names leave an empty string
      // and add nothing.
      if((ScoreTable.Record[loop].name).compareTo("")  !=0 )
      {
       scoreLines[loop] = ScoreTable.Record[loop].name + " : " + ScoreTable.Record[loop].score +"\n ";
      }
     }
      displayTextWidth  = StateCommonData.screenWidth-(paddingFactor<<1);
      textScrollView     = new ScrollView(pContext);
      
      
      textScrollView.setVerticalScrollBarEnabled(true);
      String  popupText        = "No Records Available." ;
      TextPaint  tp = new TextPaint();
      
      tp.setTypeface(StateCommonData.antiquabFont);
      tp.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
      tp.setAntiAlias(false);
      
      // Only the first record decides the placeholder: if its name is empty the whole table shows
      // "No Records Available.".
      if((ScoreTable.Record[0].name).compareTo("") !=0)
      {
              popupText = "";
              for(int loop = 0;loop<5;loop++)
              {
                  popupText += scoreLines[loop]; 
              }
        }
         else
         {
            popupText        = "No Records Available." ;
         }
      
      // As in setDisplayText, the measured height decides whether the view is stretched to the
      // full box height.
      StaticLayout sl = new StaticLayout(popupText, tp, displayTextWidth, Layout.Alignment.ALIGN_CENTER,  1,  1, true);
      int tmpTextHeight = sl.getHeight();
      
      displayText = new TextView(pContext);                              
      displayText.setGravity(Gravity.LEFT);
      if( tmpTextHeight <= displayTextHeight)
        displayText.setMinHeight(displayTextHeight); 
                  
      displayText.setTypeface(StateCommonData.externalFont);              
      displayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, StateCommonData.FONT_HEIGHT_SMALL);
      displayText.setTextColor(0xFFFFFF00);    
      displayText.setText(popupText);
      
      // Fully transparent, so the page background shows through.
      displayText.setBackgroundColor(0x00);
      
      displayText.setPadding(paddingFactor, paddingFactor, paddingFactor, paddingFactor);                  
        textScrollView.addView(displayText);  
        
        System.out.println("popupText: " + popupText);
      
       
    }


  
  /**
   * Builds the single back button sized to its label, one soft key tall, and records textWidth and
   * buttonHeight for the caller's layout.
   */
  public void setButton(int id, int clickId ) {
	  
	// 25 px of slack added to the measured label width.
	final int offSetX = 15+10;
	
    BitmapDrawable  ourImage = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.backbutton);
         
    backButton = new Button(pContext);  
    backButton.setOnClickListener(GameTemplateActivity.getInstance());    
    backButton.setTypeface(StateCommonData.externalFont);           
    backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, StateCommonData.FONT_HEIGHT_BIG);        
    backButton.setText(id);  
    backButton.setPadding(0, 0, 0, 0);
    backButton.setBackgroundColor(0);
    backButton.setHeight(StateCommonData.softkeyRightH);   
    

    backButton.setTextColor(0xFFFFFFFF);      
    pPaint.setTypeface(StateCommonData.externalFont);
    pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
    
    // Example: a label measuring 80 px gives a button 105 px wide.
    textWidth = (int) pPaint.measureText(pContext.getResources().getString(id));
    textWidth += offSetX;
    backButton.setWidth(textWidth);
    backButton.setGravity(android.view.Gravity.CENTER);
    
    buttonHeight      =  StateCommonData.softkeyRightH;
    backButton.setBackgroundColor(0xFF654E39);
    // The id is returned to the click listener and also selects the back-key target in onKeyDown.
    backButton.setId(clickId);
  }
  
  /**
   * Builds a select and a back button of the same fixed soft-key size; textWidth ends as
   * softkeyRightW, which the two-button setScreen uses for both.
   */
  public void setButtons(int id, int clickId, int rid, int rclickId) {
	  
    selectButton = new Button(pContext);  
    selectButton.setOnClickListener(GameTemplateActivity.getInstance());    
    selectButton.setTypeface(StateCommonData.externalFont);           
    selectButton.setTextSize(StateCommonData.FONT_HEIGHT_BIG_DIP);        
    selectButton.setText(id);  
    selectButton.setPadding(0, 0, 0, 0);
    selectButton.setBackgroundColor(0xFF740C44);
    selectButton.setHeight(StateCommonData.softkeyRightH);   
    

    selectButton.setTextColor(0xFFFFFFFF);      
    pPaint.setTypeface(StateCommonData.externalFont);
    pPaint.setTextSize(StateCommonData.softkeyRightH);
    
    textWidth = StateCommonData.softkeyRightW;
    selectButton.setWidth(textWidth);
    selectButton.setGravity(android.view.Gravity.CENTER);
    
    buttonHeight      =  StateCommonData.softkeyRightH;
    selectButton.setId(clickId);

    backButton = new Button(pContext);  
    backButton.setOnClickListener(GameTemplateActivity.getInstance());    
    backButton.setTypeface(StateCommonData.externalFont);           
    backButton.setTextSize(StateCommonData.FONT_HEIGHT_BIG_DIP);        
    backButton.setText(rid);  
    backButton.setPadding(0, 0, 0, 0);
    backButton.setBackgroundColor(0xFF740C44);
    backButton.setHeight(StateCommonData.softkeyRightH);   
    

    backButton.setTextColor(0xFFFFFFFF);      
    pPaint.setTypeface(StateCommonData.externalFont);
    pPaint.setTextSize(StateCommonData.softkeyRightH);
    
    textWidth = StateCommonData.softkeyRightW;
    backButton.setWidth(textWidth);
    backButton.setGravity(android.view.Gravity.CENTER);
    
    buttonHeight      =  StateCommonData.softkeyRightH;
    backButton.setId(rclickId);

  }

  
  /**
   * Builds a top-aligned submit button one big line tall; leftTextWidth gets the measured label
   * width, and buttonHeight is overwritten if setButton runs afterwards.
   */
  public void setSubmitButton(int leftid, int clickIdLeft ) {

		  System.out.println("setButton");
		    submitButton = new Button(pContext);  
		    submitButton.setOnClickListener(GameTemplateActivity.getInstance());    
		    submitButton.setTypeface(StateCommonData.externalFont);           
		    submitButton.setTextSize(StateCommonData.FONT_HEIGHT_BIG_DIP);        
		    submitButton.setText(leftid);  
		    submitButton.setPadding(0, 0, 0, 0);
		    submitButton.setBackgroundColor(0);
		    submitButton.setHeight(StateCommonData.FONT_HEIGHT_BIG);   
		    

		    submitButton.setTextColor(0xFFFFFF00);      
		    pPaint.setTypeface(StateCommonData.externalFont);
		    pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
		    
		    leftTextWidth = (int) pPaint.measureText(pContext.getResources().getString(leftid));
		    submitButton.setWidth(textWidth);
		    submitButton.setGravity(android.view.Gravity.TOP);
		    
		    buttonHeight      =  StateCommonData.FONT_HEIGHT_BIG;
		    submitButton.setId(clickIdLeft);
		  }
  
  
  /**
   * Single-button page: background centered unscaled, heading, back button, then text; the layout
   * below reads sizes those helpers stored.
   */
  public void setScreen(int heading, int popupTextId, int leftid, int clickIdLeft) {
	  
	  BitmapDrawable tmpDrawable = ((BitmapDrawable) pContext.getResources().getDrawable(R.raw.splash_bg));
		  tmpDrawable.setGravity(Gravity.CENTER);
	    setBackgroundDrawable(tmpDrawable);
	   
	    setHeading(heading); 
	    setButton(leftid, clickIdLeft);
	    setDisplayText(popupTextId);
	    
	    // Heading y is half of (screen + an eighth - box - headingTextHeight); for 800, 500 and
	    // 10: (900 - 500 - 10) >> 1 = 195.
	    LayoutParams l1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, paddingFactor, ((StateCommonData.screenHeight + (StateCommonData.screenHeight>>3)) - displayTextHeight - headingTextHeight)>>1);  
	    addView(headingText, l1);
	    
	    // Text box y is the same with headingTextHeight added, (900 - 500 + 10) >> 1 = 205, so it
	    // starts 10 px below the heading's y.
	    LayoutParams l2 = new LayoutParams(displayTextWidth, displayTextHeight, paddingFactor, ((StateCommonData.screenHeight + (StateCommonData.screenHeight>>3)) - displayTextHeight + headingTextHeight)>>1);  
	    addView(textScrollView, l2);
	     
	    // Back button at the bottom edge, x leaving softkeyRightW to the right edge.
	    LayoutParams l4 = new LayoutParams(textWidth, buttonHeight, (StateCommonData.screenWidth - StateCommonData.softkeyRightW), StateCommonData.screenHeight - buttonHeight);
	    addView(backButton, l4);

  }
  
  /**
   * Like setScreen, but the background is stretched to the screen size and the heading sits near
   * the top; helper order does not matter since all run before the layout.
   */
  public void setScreenImage(int imageId, int heading, int popupTextId, int leftid, int clickIdLeft) {
	  
	  
	    
	    BitmapDrawable background = ((BitmapDrawable) pContext.getResources().getDrawable(R.raw.splash_bg));
	    background= 	resizeImage(background.getBitmap(), StateCommonData.screenWidth, StateCommonData.screenHeight);
		  background.setGravity(Gravity.CENTER);
	    
	    setBackgroundDrawable(background);
	   
	    setButton(leftid, clickIdLeft);

	    setDisplayText(popupTextId);
		setHeading(heading);
	    
	    // Heading at x 0, y = screenHeight/8 - 20; an 800 px screen gives 80.
	    LayoutParams l1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, (StateCommonData.screenHeight>>3)- 20);
	    addView(headingText, l1);
	
	   // Text y = screenHeight/8 + heading box + a quarter soft key, e.g. 100 + 70 + 15 = 185.
	   LayoutParams l2 = new LayoutParams(displayTextWidth, displayTextHeight, paddingFactor, (StateCommonData.screenHeight>>3)+ HeadingBoxHeight+ (StateCommonData.softkeyRightH>>2) );  
	    addView(textScrollView, l2);
	    
	    // Back button flush with the right and bottom edges.
	    LayoutParams l4 = new LayoutParams(textWidth, buttonHeight, (StateCommonData.screenWidth-textWidth), StateCommonData.screenHeight - buttonHeight);
	    addView(backButton, l4);

  }

  /**
   * Scales the bitmap independently on each axis to exactly the requested size, so the aspect
   * ratio is not kept; e.g. 400x600 to 800x1200 uses 2.0 on both axes.
   */
  public BitmapDrawable resizeImage(Bitmap img, final int newWidth, final int newHeight)
  {     
        float scaleWidth = ((float)newWidth) / img.getWidth();      
          float scaleHeight = ((float)newHeight) / img.getHeight();

          Matrix matrix = new Matrix();

          matrix.postScale(scaleWidth, scaleHeight);

          // The last argument asks for filtered scaling, which smooths enlarged pixels.
          Bitmap bitmap = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

          BitmapDrawable bitDraw = new BitmapDrawable(bitmap);

          return bitDraw;
  }


  

  /**
   * High-score page: popupTextId is passed to prefs.get_scoreTable to choose the table, and the
   * background image is top-aligned.
   */
  public void setHighScoreScreenImage(int imageId, int heading, int popupTextId, int leftid, int clickIdLeft) {
	  
	  
	    
	    BitmapDrawable background = ((BitmapDrawable) pContext.getResources().getDrawable(R.drawable.menutitle));
		  background.setGravity(Gravity.TOP);
	    
	    setBackgroundDrawable(background);
	   
	    setButton(leftid, clickIdLeft);

	    setDisplayHighScoreText(pStateCommonData.prefs.get_scoreTable(popupTextId));
		setHeading(heading);
	    
	    // Heading y = ((800 + 800>>10) - 500 - 10) >> 1 = 145 for the 800 px example.
	    LayoutParams l1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, paddingFactor, ((StateCommonData.screenHeight + (StateCommonData.screenHeight>>10)) - displayTextHeight - headingTextHeight)>>1);  
	    addView(headingText, l1);
	    
	    // Text y = ((800 + 200) - 500 + 10) >> 1 = 255, a quarter screen used as the offset.
	    LayoutParams l2 = new LayoutParams(displayTextWidth, displayTextHeight, paddingFactor, ((StateCommonData.screenHeight + (StateCommonData.screenHeight>>2)) - displayTextHeight + headingTextHeight)>>1);  
	    addView(textScrollView, l2);
	     
	    LayoutParams l4 = new LayoutParams(textWidth, buttonHeight, (StateCommonData.screenWidth - StateCommonData.softkeyRightW), StateCommonData.screenHeight - buttonHeight);
	    addView(backButton, l4);

  }

  
  /**
   * Name-entry page. setSubmitButton runs before setButton, so textWidth and buttonHeight end with
   * the back button's values, and the submit button is laid out with that height.
   */
  public void setScreenInputName(int imageId, int heading, int leftid, int rightid, int clickIdLeft, int clickIdRight) {
	  
	  
	    
	    BitmapDrawable background = ((BitmapDrawable) pContext.getResources().getDrawable(R.drawable.menutitle));
		  background.setGravity(Gravity.TOP);
	    
	    setBackgroundDrawable(background);
	   
	    setHeadingNameInput(heading); 
	    setSubmitButton(leftid, clickIdLeft);
	    setButton(rightid, clickIdRight);

	    setEditBox();

	    
	    LayoutParams l1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, paddingFactor, ((StateCommonData.screenHeight + (StateCommonData.screenHeight>>10)) - displayTextHeight - headingTextHeight)>>1);  
	    addView(headingText, l1);
	    
	    // Name field placed paddingFactorNameInput from the left, its height set by its own font
	    // line.
	    LayoutParams l2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, paddingFactorNameInput, ((StateCommonData.screenHeight + (StateCommonData.screenHeight>>2)) - displayTextHeight - headingTextHeight)>>1);  
	    addView(nameInput, l2);
	     
	    // Submit button at the bottom-left corner, as wide as its measured label.
	    LayoutParams l3 = new LayoutParams(leftTextWidth, buttonHeight, 0, StateCommonData.screenHeight- buttonHeight );  
	    addView(submitButton, l3);
	    
	    // Back button x leaves softkeyRightW plus softkeyExtraW to the right edge.
	    LayoutParams l4 = new LayoutParams(textWidth, buttonHeight, (StateCommonData.screenWidth - (StateCommonData.softkeyRightW+StateCommonData.softkeyExtraW)), StateCommonData.screenHeight - buttonHeight);
	    addView(backButton, l4);

  }


  /**
   * Two-button page; heading -2 skips setHeading, so the headingText added below is whatever an
   * earlier call built.
   */
  public void setScreen(int heading, int popupTextId, int leftid, int clickIdLeft, int rightid, int clickIdRight) {
	  BitmapDrawable tmpDrawable = ((BitmapDrawable) pContext.getResources().getDrawable(R.raw.splash_bg));
	  tmpDrawable.setGravity(Gravity.CENTER);
    setBackgroundDrawable(tmpDrawable);
    
    if( heading != -2 )  {
	    setHeading(heading); 
	    }

    setButtons(leftid, clickIdLeft, rightid, clickIdRight);
    setDisplayText(popupTextId);
    
    LayoutParams l1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, paddingFactor, ((StateCommonData.screenHeight + (StateCommonData.screenHeight>>3)) - displayTextHeight - headingTextHeight)>>1);  
    addView(headingText, l1);
    
    LayoutParams l2 = new LayoutParams(displayTextWidth, displayTextHeight, paddingFactor, ((StateCommonData.screenHeight + (StateCommonData.screenHeight>>3)) - displayTextHeight + headingTextHeight)>>1);  
    addView(textScrollView, l2);
     
    // Back button flush right and select button flush left on the bottom edge, both softkeyRightW
    // wide from setButtons.
    LayoutParams l4 = new LayoutParams(textWidth, buttonHeight, (StateCommonData.screenWidth - textWidth), StateCommonData.screenHeight - buttonHeight);
    addView(backButton, l4);
    
    LayoutParams l5 = new LayoutParams(textWidth, buttonHeight, 0, StateCommonData.screenHeight - buttonHeight);
    addView(selectButton, l5);


  }
  
  // Back key returns to the screen tied to the back button's click id
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  System.out.println("onKeyDown from DrawText");
	  // The parent's result is ignored; returning true at the end marks every key, back or not, as
	  // handled.
	  super.onKeyDown(keyCode, event);
	  
	  switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		    
			// backButton must exist here. Ids 10, 11 and 14 reopen the main menu at
			// CMenu.current_menu, 12 the in-game menu at StateCommonData.ingameState, 13 the menu
			// at state 0; any other id does nothing.
			switch (backButton.getId()) {
			case 10:
    	        
    	        // The target state is set up and focus requested before it is shown, so the shown
    	        // view starts in the right state and can take keys.
    	        GameTemplateActivity.getInstance().pMenu.SetupStates(CMenu.current_menu, false);
    	        
    	        GameTemplateActivity.getInstance().pMenu.requestFocusFromTouch();
    	        GameTemplateActivity.getInstance().pMenu.requestFocus();
    	        
    	        GameTemplateActivity.getInstance().setContentView(GameTemplateActivity.getInstance().pMenu);
				break;

				
			case 11:
    	        
    	        GameTemplateActivity.getInstance().pMenu.SetupStates(CMenu.current_menu, false);
    	        
    	        GameTemplateActivity.getInstance().pMenu.requestFocusFromTouch();
    	        GameTemplateActivity.getInstance().pMenu.requestFocus();
    	        
    	        GameTemplateActivity.getInstance().setContentView(GameTemplateActivity.getInstance().pMenu);
				break;
    	        
			case 12:
    	        
				GameTemplateActivity.getInstance().pIngame.SetupIngameMenu(StateCommonData.ingameState, false);
    	      
    	        GameTemplateActivity.getInstance().pIngame.requestFocusFromTouch();
    	        GameTemplateActivity.getInstance().pIngame.requestFocus();
    	        
    	        GameTemplateActivity.getInstance().setContentView(GameTemplateActivity.getInstance().pIngame);
				break;
				
			case 13:
    	        
				GameTemplateActivity.getInstance().pMenu.SetupStates(0, false);
				
    	        GameTemplateActivity.getInstance().pMenu.requestFocusFromTouch();
    	        GameTemplateActivity.getInstance().pMenu.requestFocus();
    	        
    	        GameTemplateActivity.getInstance().setContentView(GameTemplateActivity.getInstance().pMenu);
				break;
    	        
			case 14:
    	        
				  // The typed name is saved into the static profileName before leaving the
				  // name-entry page.
				  profileName = nameInput.getText().toString();
				  System.out.println("profileName s: " + profileName);
    	         
    	         GameTemplateActivity.getInstance().pMenu.SetupStates(CMenu.current_menu, false);
    	        
    	        GameTemplateActivity.getInstance().pMenu.requestFocusFromTouch();
    	        GameTemplateActivity.getInstance().pMenu.requestFocus();
    	        
    	        GameTemplateActivity.getInstance().setContentView(GameTemplateActivity.getInstance().pMenu);
				break;
			
			}
			
			break;
		
		}
	  
	  return true;
	  
	  
  }
  
  
}
