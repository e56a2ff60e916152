/*
 * Holds a menu label's text id, target menus and position; reset sets both ids to -2.
 */
package com.nornelor.fingerbowling2.menu;

class menu_labels {
	menu_labels(){
		reset();
	}

	void reset() {
		label_text_id=-2;
		next_menu=-2;
		x_pos=0;
		y_pos=0;
    }

	public int back_menu;
	public int label_text_id;
	public int next_menu;
	public int x_pos;
	public int y_pos;
}
