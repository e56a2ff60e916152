/*
 * A LinearLayout for a name-entry screen that builds a heading TextView, an EditText and a submit
 * button as separate fields. Each setter creates a fresh view, so calling one again replaces the
 * earlier view. Pressing Enter checks the submit button's id; the id 13 puts the activity's menu
 * back as the content view with the current menu's states. setButton must run before any key
 * press, because onKeyDown reads submitButton's id.
 */
package com.nornelor.fingerbowling2.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.menu.CMenu;

public class NameInput extends LinearLayout  
{
    /**
     * Heading, edit box and button are created by their setters, not by the constructor.
     */
    TextView headingNameInput;
    EditText nameInput;
    public Button submitButton;
    Paint pPaint = new Paint();
    /**
     * textWidth is the measured pixel width of the button label. buttonHeight equals the big font
     * height once setButton has run.
     */
    public int textWidth, buttonHeight;
    Context pContext;
    StateCommonData pStateCommonData;

    public NameInput(Context context, StateCommonData pCommonData) 
	{
		super(context);
		pContext = context;
		pStateCommonData = pCommonData;
	
       this.setFocusable(true);
       this.setFocusableInTouchMode(true);
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.v("in the NameInput key down ", "" + keyCode);
		System.out.println("onKeyDown from NameInput");
		// The superclass runs first. This method then returns true for every key, so no key is
		// passed on.
		super.onKeyDown(keyCode, event);
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_ENTER:
            {
                switch(submitButton.getId())
                {
                    case 13:
                    {
                        // Rebuilds the current menu's states, gives the menu focus and makes it
                        // the content view, replacing this screen.
                        GameTemplateActivity.getInstance().pMenu.SetupStates(CMenu.current_menu, false);
                        GameTemplateActivity.getInstance().pMenu.requestFocusFromTouch();
                        GameTemplateActivity.getInstance().pMenu.requestFocus();
                        GameTemplateActivity.getInstance().setContentView(GameTemplateActivity.getInstance().pMenu);

                    }


                }

            }


        }
        return true;
    }

    /**
     * Only the heading is set here; the name and button_name arguments are not read.
     */
    public void setNameInputScreen(int heading, int name, int button_name)
	{
		System.out.println("setNameInputScreen");
        setHeadingNameInput(heading);
	}

    public void setHeadingNameInput(int heading)
	{
		System.out.println("setHeadingNameInput");
		headingNameInput	= new TextView(pContext);
		headingNameInput.setTypeface(StateCommonData.antiquabFont);
		headingNameInput.setTextSize(StateCommonData.FONT_HEIGHT_BIG_DIP);
		headingNameInput.setHeight(StateCommonData.FONT_HEIGHT_BIG+StateCommonData.FONT_HEIGHT_EXTRA);
		// A quarter of the screen width is used as padding on each side; a 480-pixel screen gives
		// 120 on the left and on the right.
		headingNameInput.setPadding(StateCommonData.screenWidth>>2, 0, StateCommonData.screenWidth>>2, 0);
		headingNameInput.setTextColor(Color.MAGENTA);
		headingNameInput.setText((heading));
		headingNameInput.setGravity(Gravity.CENTER);
	}

    public void setEditBox(Context context)
	{
		System.out.println("setEditBox");
		nameInput	= new EditText(context);
		nameInput.setFocusableInTouchMode(true);
		nameInput.setBackgroundColor(Color.MAGENTA);
	}

    public void setButton(int button_name,int id)
	{
		System.out.println("setButton");
		submitButton	= new Button(pContext);
		// Clicks are handled by the activity instance, not by this view.
		submitButton.setOnClickListener( GameTemplateActivity.getInstance());
		submitButton.setTypeface(StateCommonData.externalFont);
		submitButton.setTextSize(StateCommonData.FONT_HEIGHT_BIG_DIP);
		submitButton.setText(button_name);
		submitButton.setPadding(0, 0, 0, 0);
		submitButton.setBackgroundColor(0);
		submitButton.setHeight(StateCommonData.FONT_HEIGHT_BIG);
		submitButton.setTextColor(Color.WHITE);
		// The Paint is set to the button's typeface and size so the measured width matches the
		// drawn label.
		pPaint.setTypeface(StateCommonData.externalFont);
		pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
        // The button is made exactly as wide as its label text, and padding is zero.
        textWidth = (int) pPaint.measureText(pContext.getResources().getString(button_name));
		submitButton.setWidth(textWidth);
		submitButton.setGravity(Gravity.TOP);
		
		buttonHeight = StateCommonData.FONT_HEIGHT_BIG;
		submitButton.setId(id);
	}

}
