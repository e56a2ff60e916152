package com.nornelor.fingerbowling2.menu;

/**
 * Settings of one menu screen. -2 marks an unset text or button id and a missing next or back
 * menu.
 */
class menu
{
	//! Index of menu label that needs to be displayed in a KEY_MENU_* menu
	public int menu_label_pointer;
	
	//! No of menu items for KEY_MENU_* menus
	public int max_menu_labels;

	//! KEY_MENU_* menu that MENU_EVENT (e.g. OK for KEY_MENU_OK)leads the menu into
	public int next_menu;
	
    //! 'Back' menu for KEY_MENU_* menu
	public int back_menu;
	
    //! Header/menu heading text for KEY_MENU_* menu
	public int heading_text_id;
	
    //! For K_MENU_MATTER; Index of text that needs to be displayed for K_MENU_MATTER menu
	public int matter_text_id;
    //! Bg display position over the menu background for the KEY_MENU_*
	public int bg_disp_x,bg_disp_y;
    //! left and right buttons to be shown for KEY_MENU_*
	public int right_button_id, left_button_id;
	
	menu()
	{ reset(); }
	
	void reset()
	{
		// The selection starts at the first label.
		menu_label_pointer = 0;
		max_menu_labels	 = 0;
		next_menu =  -2;
		back_menu =  -2;
		
		heading_text_id			= -2;	
		matter_text_id			= -2;	
		
		right_button_id			= -2;
		left_button_id = -2;
	}
}
