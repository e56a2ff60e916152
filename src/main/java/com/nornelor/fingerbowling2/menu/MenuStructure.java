/*
 * Keeps one shared table of menu screens and menu labels, works out where a screen's labels sit,
 * moves a per-screen selection with up/down scrolling, and draws the result onto an Android
 * Canvas. Allocate the tables with setMenuStructure before anything else, because that call also
 * creates textRect. Then fill a screen with set_menu_and_labels, size the area with setActiveArea
 * or setActiveAreaLogoScreen, place labels with set_label_x_y, and render with display,
 * displayIngameSubmenu or languagedisplay. All screens share the labels array, and
 * set_menu_and_labels resets it, so only the current screen's labels are held at a time. The value
 * -2 marks an unset id, link or empty slot throughout.
 */
package com.nornelor.fingerbowling2.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.components.JPoint;
import com.nornelor.fingerbowling2.components.Rectangle;

public class MenuStructure {
	public static final int MAX_LABELS_ON_SCREEN = 20;
	public static final int LABELS_ON_SCREEN = 7;
	public static final int VIEW_TYPE_UP_DOWN = 0;
	public static final int VIEW_TYPE_RIGHT_LEFT = 1;
	public static final int VIEW_TYPES = 2;
	/**
	 * Label size and offset fields are static, so they are shared by every instance and
	 * overwritten by each constructor.
	 */
	public static byte labelFontID;
	public static byte headingFontID;
	public static byte matterFontID;
	public static int labelWidth = 0;
	public static int labelheight = 0;
	public static int roundRectMargin;
	public static int alertTexth;
	public static int alertTexty;
	public static int menuLabelOffset;
	public Bitmap menuBgImage, menuTitleImage, menuLabelImage;
	public static Bitmap menu_left, menu_mid, menu_select_left, menu_select_mid;
	/**
	 * While true, the selected in-game label is drawn half transparent, and display records the
	 * selected profile for menu 20.
	 */
	public boolean isLabelPress;
	public Bitmap menuStripImage;

	/**
	 * One selectable entry, holding a string resource id in label_text_id, an optional target
	 * screen in next_menu and its draw position.
	 */
	public class CMenuLabels {
		public String labelText;
		public int labelTextWidth;
		public int label_text_id;
		public int next_menu;
		public int back_menu;
		public int x_pos, y_pos;

		public CMenuLabels() {
			labelText = null;
			reset();
		}

		/**
		 * Puts the entry back to its unset state: -2 for the ids and links, 0 for positions and
		 * width.
		 */
		public void reset() {
			if (labelText != null) {
				labelText = null;
			}
			labelTextWidth = 0;
			label_text_id = -2;
			next_menu = -2;
			back_menu = -2;
			x_pos = 0;
			y_pos = 0;
		}

		/**
		 * Copies every field from menuLabel except back_menu, which keeps its current value.
		 */
		public void set(CMenuLabels menuLabel) {
			labelText = menuLabel.labelText;
			labelTextWidth = menuLabel.labelTextWidth;
			label_text_id = menuLabel.label_text_id;
			next_menu = menuLabel.next_menu;
			x_pos = menuLabel.x_pos;
			y_pos = menuLabel.y_pos;
		}
	}

	/**
	 * One menu screen: heading and body resource ids, the selected label index, the label count,
	 * links to other screens and the ids of the two soft buttons.
	 */
	public class CMenuScreen {
		public String headingText;
		public int headingTextWidth;
		public int heading_text_id;
		public int matter_text_id;
		public int matterTextWidth;
		public int menu_label_pointer;
		public int max_menu_labels;
		public int next_menu;
		public int back_menu;
		public int left_button_id;
		public int right_button_id;

		public CMenuScreen() {
			headingText = null;
			reset();
		}

		/**
		 * menu_label_pointer goes back to 0, so the first label is selected after a reset.
		 */
		public void reset() {
			headingText = null;

			menu_label_pointer = 0;
			max_menu_labels = 0;
			next_menu = -2;
			back_menu = -2;
			heading_text_id = -2;
			headingTextWidth = 0;
			matter_text_id = -2;
			matterTextWidth = 0;

			right_button_id = -2;

			left_button_id = -2;
		}
	}

	public CMenuLabels[] labels;
	public CMenuScreen[] menus;
	public int noOfLabels, noOfMenus;
	/**
	 * Maps each visible slot to a label index, with -2 marking an empty slot; labelsOnScreenPos
	 * holds the draw point for the same slot.
	 */
	public int[] labelsOnScreen;
	public JPoint[] labelsOnScreenPos;
	public int noOfLabelsOnScreen;
	/**
	 * Only VIEW_TYPE_UP_DOWN is acted on by the layout and scroll methods.
	 */
	public int viewType;
	public int maxLabelsOnScreen;

	public Rectangle textRect;
	public Rectangle popupRect;
	public Rect screenRect;
	public TextPaint textPaint = new TextPaint();
	public String popupText;
	public StaticLayout popupTextLayout;
	/**
	 * Right-shift amount applied to the spacing in setActiveArea(Rectangle); 1 halves it.
	 */
	public int lineSplacingFactor;
	public CRegion pCRegion;
	public int currentSelectedUserProfile;

	public BitmapDrawable tmpDrawable = null;
	public BitmapDrawable titleDrawable = null;
	private Context pContext;
	TextView pTextView;
	StateCommonData pStateCommonData;

	public menu_frame menuFrame;

	/**
	 * Derives screen-based metrics, then loads the background, title, frame and button bitmaps
	 * from resources. The label size fields come from the button bitmap, so both static values
	 * follow that image's pixel size.
	 */
	public MenuStructure(Context pContext, StateCommonData pstatCommonData) {

		pStateCommonData = pstatCommonData;
		this.pContext = pContext;

		labels = null;
		menus = null;
		labelsOnScreen = null;
		labelsOnScreenPos = null;
		viewType = VIEW_TYPE_UP_DOWN;
		maxLabelsOnScreen = MAX_LABELS_ON_SCREEN;
		popupRect = new Rectangle();
		screenRect = new Rect();
		screenRect.set(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
		// Left margin that centres a label of CMenu.LabelWidth; for example, screen 480 and label
		// width 300 give (480-300)>>1 = 90.
		menuLabelOffset = ((StateCommonData.screenWidth - CMenu.LabelWidth) >> 1);
		lineSplacingFactor = 1;
		// The arrays are still null here, so this only zeroes noOfLabelsOnScreen.
		reset();
		roundRectMargin = StateCommonData.screenWidth / 50;
		pCRegion = new CRegion(MAX_LABELS_ON_SCREEN);

		if (tmpDrawable == null) {
			tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.splash_bg);
		}
		menuBgImage = tmpDrawable.getBitmap();

		if (titleDrawable == null) {
			titleDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.titlebig32);
		}
		titleDrawable.setGravity(Gravity.TOP);
		menuTitleImage = titleDrawable.getBitmap();

		menu_left = ((BitmapDrawable)pContext.getResources().getDrawable(R.drawable.menu_left)).getBitmap();
		menu_mid  = ((BitmapDrawable)pContext.getResources().getDrawable(R.drawable.menu_middle)).getBitmap();
		menu_select_left = ((BitmapDrawable)pContext.getResources().getDrawable(R.drawable.menu_left_selection)).getBitmap();
		menu_select_mid = ((BitmapDrawable)pContext.getResources().getDrawable(R.drawable.menu_middle_selection)).getBitmap();
		// tmpDrawable is reused here, so after construction it holds the button drawable rather
		// than the background.
		tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.button);
		menuLabelImage = tmpDrawable.getBitmap();
		labelWidth = menuLabelImage.getWidth();
		labelheight = menuLabelImage.getHeight();
		isLabelPress = false;

	}

	/**
	 * Drops the references to all four arrays but leaves noOfLabels and noOfMenus unchanged;
	 * setMenuStructure calls this before it reallocates.
	 */
	public void destroy() {

		int i;

		if (labelsOnScreen != null) {
			labelsOnScreen = null;
		}

		if (labelsOnScreenPos != null) {

			for (i = maxLabelsOnScreen - 1; i >= 0; --i) {
				labelsOnScreenPos[i] = null;
			}

			labelsOnScreenPos = null;
		}

		if (labels != null) {

			for (i = noOfLabels - 1; i >= 0; --i) {
				if (labels[i] != null) {
					labels[i] = null;
				}
			}

			labels = null;
		}

		if (menus != null) {

			for (i = noOfMenus - 1; i >= 0; --i) {
				if (menus[i] != null) {
					menus[i] = null;
				}
			}

			menus = null;
		}
	}

	/**
	 * Clears the visible window and returns every label and screen to its unset values, keeping
	 * the arrays allocated.
	 */
	public void reset() {

		int i;

		if (labelsOnScreen != null) {
			resetLabelsOnScreen();
		}

		noOfLabelsOnScreen = 0;

		if (labels != null) {

			for (i = noOfLabels - 1; i >= 0; --i) {
				labels[i].reset();
			}
		}

		if (menus != null) {

			for (i = noOfMenus - 1; i >= 0; --i) {
				menus[i].reset();
			}
		}
	}

	/**
	 * Marks all maxLabelsOnScreen slots empty and their positions as (-2,-2); labelsOnScreen must
	 * already be allocated.
	 */
	void resetLabelsOnScreen() {

		for (int i = maxLabelsOnScreen - 1; i >= 0; --i) {
			labelsOnScreen[i] = -2;
			labelsOnScreenPos[i].set(-2, -2);
		}

		noOfLabelsOnScreen = 0;
	}

	/**
	 * Fills slots 0, 1, 2… with label indices 0, 1, 2…, up to the smaller of maxLabelsOnScreen and
	 * noOfLabels. This scrolls the window back to the top; it does not clear slots past that
	 * point.
	 */
	void setLabelsOnScreen() {

		for (int i = 0; i < maxLabelsOnScreen; ++i) {

			if (i < noOfLabels) {
				labelsOnScreen[i] = i;
			} else {
				break;
			}
		}
	}

	/**
	 * Same sizing as setActiveArea(int), but the label block is centred vertically. For example,
	 * LabelHeight 40, 5 labels and screen height 800 give height 280 and y (800-280)>>1 = 260.
	 */
	public void setActiveAreaLogoScreen(int no_of_labels) {
		int v_spacing, totalTextHeight;
		int label_height = CMenu.LabelHeight;
		textRect.reset();

		if (no_of_labels > maxLabelsOnScreen) {
			no_of_labels = maxLabelsOnScreen;
		}

		if (label_height % 2 != 0) {
			label_height += 1; // just approximation dont disturb
		}

		v_spacing = label_height >> 1; // keeping the vertical space to half the
										// height of text
		textRect.x = 0;
		textRect.w = StateCommonData.screenWidth;
		// The spacing uses the height rounded up to even, but the label term uses the raw
		// CMenu.LabelHeight.
		totalTextHeight = (CMenu.LabelHeight * no_of_labels)
				+ ((no_of_labels - 1) * v_spacing);
		// vertically centred on the screen
		textRect.y = (StateCommonData.screenHeight - totalTextHeight) >> 1;

		textRect.h = totalTextHeight;

		if (textRect.h % 2 != 0) {
			textRect.h -= 1; // just approximation dont disturb
		}
	}

	/**
	 * Sizes textRect to hold a vertical column of labels at half-label spacing and places it a
	 * quarter of the free height from the top. For example, LabelHeight 40 and 5 labels give 40*5
	 * + 4*20 = 280; on an 800-high screen y = 520>>2 = 130. textRect must exist, so
	 * setMenuStructure has to run first.
	 */
	public void setActiveArea(int no_of_labels) {
		int v_spacing, totalTextHeight;
		int label_height = CMenu.LabelHeight;
		textRect.reset();

		if (no_of_labels > maxLabelsOnScreen) {
			no_of_labels = maxLabelsOnScreen;
		}

		if (label_height % 2 != 0) {
			label_height += 1; // just approximation dont disturb
		}
		v_spacing = label_height >> 1; // keeping the vertical space to half the
										// height of text
		textRect.x = 0;
		textRect.w = StateCommonData.screenWidth;
		totalTextHeight = (CMenu.LabelHeight * no_of_labels)
				+ ((no_of_labels - 1) * v_spacing);

		textRect.y = (StateCommonData.screenHeight - totalTextHeight) >> 2;

		textRect.h = totalTextHeight;

		if (textRect.h % 2 != 0) {
			textRect.h -= 1; // just approximation dont disturb
		}
	}

	/**
	 * Fits textRect to area.h, leaving room for two big-font lines, then centres it. With
	 * FONT_HEIGHT_BIG 30 the reserve is 60; for area.h 900 on an 800-high screen, h becomes 740
	 * and y becomes 30.
	 */
	public void setActiveArea(Rectangle area) {
		int v_spacing, totalTextHeight;

		textRect.reset();

		v_spacing = StateCommonData.FONT_HEIGHT_BIG;

		if (v_spacing % 2 != 0) {
			v_spacing += 1; // just approximation dont disturb
		}

		v_spacing >>= lineSplacingFactor;
		totalTextHeight = StateCommonData.FONT_HEIGHT_BIG;

		if (totalTextHeight % 2 != 0) {
			totalTextHeight -= 1; // just approximation dont disturb
		}

		totalTextHeight <<= 1;

		if (totalTextHeight % 2 != 0) {
			totalTextHeight -= 1; // just approximation dont disturb
		}

		textRect.x = 0;
		textRect.w = StateCommonData.screenWidth;
		textRect.h = area.h;

		// Clamps the height so the reserved text rows still fit on screen.
		if (textRect.h > (StateCommonData.screenHeight - totalTextHeight)) {
			textRect.h = StateCommonData.screenHeight - totalTextHeight;
		}

		if (textRect.h % 2 != 0) {
			textRect.h -= 1; // just approximation dont disturb
		}

		textRect.y = (StateCommonData.screenHeight - textRect.h) >> 1;
	}

	/**
	 * Gives each visible label a draw point in a column starting at textRect.y - 2, after removing
	 * -2 entries in label_ids from the count. The window is reset to the top first, even when the
	 * arguments are rejected.
	 */
	public void set_label_x_y(int current_menu, int[] label_ids, int no_of_labels) {
		int i, j, h_spacing, v_spacing, x, y;
		setLabelsOnScreen();

		if ((current_menu < 0) || (current_menu >= noOfMenus)
				|| (no_of_labels <= 0) || (no_of_labels > noOfLabels)) {
			return;
		}

		// Records the requested count before the clamp to maxLabelsOnScreen, so scrolling can
		// reach labels that are not on screen.
		menus[current_menu].max_menu_labels = no_of_labels;

		if (no_of_labels > maxLabelsOnScreen) {
			no_of_labels = maxLabelsOnScreen;
		}

		v_spacing = CMenu.LabelHeight;

		if (v_spacing % 2 != 0) {
			v_spacing += 1; // just approximation dont disturb
		}

		// Counts only -2 entries among the first no_of_labels ids; label_ids must have at least
		// that many entries.
		j = 0;
		if (label_ids != null) {
			for (i = 0; i < no_of_labels; i++) {
				if (label_ids[i] == -2) {
					j++;
				}
			}
		}

		no_of_labels -= j;
		menus[current_menu].max_menu_labels -= j; // also modify max labels so
													// scroll down wont happen
													// out of range

		switch (viewType) {
		case VIEW_TYPE_UP_DOWN:
			noOfLabelsOnScreen = no_of_labels;
			h_spacing = StateCommonData.screenWidth / 10;
			x = (StateCommonData.screenWidth >> 1);
			// x is the screen centre, which suits the centre-aligned text paint used when drawing.
			y = -2 + textRect.y;

			for (i = 0; i < no_of_labels; ++i) {

				labels[i].x_pos = x;
				labels[i].y_pos = y;
				System.out.println("Beforwe startY: " + y);
				labelsOnScreenPos[i].x = labels[i].x_pos;
				labelsOnScreenPos[i].y = labels[i].y_pos;
				// The step is the label height plus half the even-rounded height; LabelHeight 41
				// gives 41 + (42>>1) = 62 pixels per row.
				y += CMenu.LabelHeight + (v_spacing >>1);
				System.out.println("startY: " + y);
			}

			break;

		}
	}

	/**
	 * Loads one screen: sets its heading, body and button ids and its links, then packs its label
	 * ids into labels from index 0. Every label is reset first, so a previous screen's labels do
	 * not survive.
	 */
	public void set_menu_and_labels(int current_menu, int[] label_ids,
			int[] switch_to_next_menu_ids, int heading_id, int matter_id,
			int elements, int next_menu, int back_menu, int l_button, int r_button) {
		int j, i;

		if ((current_menu < 0) || (current_menu >= noOfMenus)) {
			return;
		}

		resetLabelsOnScreen();

		for (i = 0; i < noOfLabels; ++i) {
			labels[i].reset();
		}

		menus[current_menu].heading_text_id = heading_id;
		menus[current_menu].matter_text_id = matter_id;
		menus[current_menu].left_button_id = l_button;
		menus[current_menu].right_button_id = r_button;

		// Keeps the earlier selection when it is still inside the new element count, so a screen
		// re-entered with the same labels stays on the same entry.
		if ((menus[current_menu].menu_label_pointer < 0)
				|| (menus[current_menu].menu_label_pointer >= elements)) {
			menus[current_menu].menu_label_pointer = 0;
		}

		int noOfElementsSkipped = 0;

		// Ids equal to -2 are skipped and later ones move up. For example, ids {5,-2,7} with
		// targets {3,4,9} give labels[0] = 5→3, labels[1] = 7→9 and a count of 2.
		if (label_ids != null) {
			/* i = index into label_ids, j = number of valid labels (not -2) stored so far */
			for (j = 0, i = 0; i < elements; i++) {
				if (label_ids[i] != -2) {
					labels[j].label_text_id = label_ids[i];

					if (switch_to_next_menu_ids != null
							&& (i < switch_to_next_menu_ids.length)) {
						labels[j].next_menu = switch_to_next_menu_ids[i];
					}

					++j;

					// Past the end of labels, j stays on the last slot, so any extra ids overwrite
					// that one entry.
					if (j >= labels.length) {
						j = labels.length - 1;
					}
				} else {
					noOfElementsSkipped++;
				}
			}
		} else {
			// With no ids, every label gets -1, which the draw methods read as a screen without
			// labels.
			for (i = noOfLabels - 1; i >= 0; --i) {
				labels[i].label_text_id = -1;
			}
		}

		if (label_ids != null) {
			menus[current_menu].max_menu_labels = elements - noOfElementsSkipped;
		} else {
			menus[current_menu].max_menu_labels = 0; // no menu labels
		}

		menus[current_menu].next_menu = next_menu;
		menus[current_menu].back_menu = back_menu;
	}

	/**
	 * Moves the selection down one label. When it passes the last visible slot, the window is
	 * rebuilt so the selection sits in the bottom visible slot. At the last label it wraps to 0
	 * and the window returns to the top. noOfLabelsOnScreen must be at least 1 here.
	 */
	public void scrollDown(int current_menu) {
		int labelIndex;

		if (viewType == VIEW_TYPE_UP_DOWN) {
			if (menus[current_menu].menu_label_pointer < (menus[current_menu].max_menu_labels - 1)) {
				++menus[current_menu].menu_label_pointer;

				// Example: 7 visible slots, 10 labels, pointer moving from 6 to 7 past visible
				// slot value 6 gives labelIndex 1, so the slots hold 1, 2, … and -2 after index 9.
				if (menus[current_menu].menu_label_pointer > labelsOnScreen[noOfLabelsOnScreen - 1]) {
					labelIndex = menus[current_menu].menu_label_pointer
							- (noOfLabelsOnScreen - 1);

					for (int i = 0; i < maxLabelsOnScreen; i++) {
						if ((labelIndex + i) < menus[current_menu].max_menu_labels) {
							labelsOnScreen[i] = labelIndex + i;
						} else {
							labelsOnScreen[i] = -2;
						}
					}
				}
			} else {
				menus[current_menu].menu_label_pointer = 0;

				if (menus[current_menu].max_menu_labels > 0) {
					setLabelsOnScreen();
				}
			}
		}
	}

	/**
	 * Moves the selection up one label and shifts the window so the selection becomes the top
	 * visible slot. From the first label it wraps to the last one when there are at least two
	 * labels.
	 */
	public void scrollUp(int current_menu) {
		int labelIndex;

		if (viewType == VIEW_TYPE_UP_DOWN) {
			if (menus[current_menu].menu_label_pointer > 0) {

				--menus[current_menu].menu_label_pointer;

				if (menus[current_menu].menu_label_pointer < labelsOnScreen[0]) {
					for (int i = 0; i < maxLabelsOnScreen; i++) {
						labelIndex = menus[current_menu].menu_label_pointer;

						if ((labelIndex + i) < menus[current_menu].max_menu_labels) {
							labelsOnScreen[i] = labelIndex + i;
						} else {
							labelsOnScreen[i] = -2;
						}
					}
				}
			} else {
				if (menus[current_menu].max_menu_labels > 1) {
					// wrap around to the last label
					menus[current_menu].menu_label_pointer = menus[current_menu].max_menu_labels - 1;

					// Fills the visible slots backwards so the window ends at the last label. With
					// 10 labels and 7 slots, slots 6..0 get 9..3; when every label already fits,
					// the window is left as it is.
					if (menus[current_menu].menu_label_pointer > (noOfLabelsOnScreen - 1)) {
						labelIndex = (menus[current_menu].menu_label_pointer);

						for (int i = noOfLabelsOnScreen - 1; i >= 0; --i, --labelIndex) {
							labelsOnScreen[i] = labelIndex;
						}
					}
				}
			}
		}
	}

	/**
	 * True when either the label or its screen has a target; labelPointer must be a valid index
	 * into labels.
	 */
	public boolean isNextMenuPossible(int current_menu, int labelPointer) {
		if ((labels[labelPointer].next_menu != -2)
				|| (menus[current_menu].next_menu != -2)) {
			return true;
		}

		return false;
	}

	/**
	 * A label's own target takes priority over the screen-wide next_menu; -2 means neither is set.
	 */
	public int getNextMenu(int current_menu, int labelPointer) {
		if (labels[labelPointer].next_menu != -2) {
			return labels[labelPointer].next_menu;
		}

		if (menus[current_menu].next_menu != -2) {
			return menus[current_menu].next_menu;
		}

		return -2;
	}

	public boolean isBackMenuPossible(int current_menu) {
		if (menus[current_menu].back_menu != -2) {
			return true;
		}

		return false;
	}

	public int getBackMenu(int current_menu) {
		if (menus[current_menu].back_menu != -2) {
			return menus[current_menu].back_menu;
		}

		return -2;
	}

	/**
	 * Values above MAX_LABELS_ON_SCREEN are ignored, which keeps slot loops inside the 20-entry
	 * arrays. setMenuStructure resets this value to the maximum, so call this afterwards.
	 */
	public void setNoOfLabelsOnScreen(int no_of_labels) {
		if (no_of_labels <= MAX_LABELS_ON_SCREEN) {
			maxLabelsOnScreen = no_of_labels;
		}
	}

	public void setViewType(int view) {
		if ((view < VIEW_TYPES) && (view >= 0)) {
			viewType = view;
		}
	}

	/**
	 * Allocates fresh tables for the given counts, including textRect, 20 visible slots with
	 * positions, and one entry for each label and screen. A zero count leaves the current tables
	 * unchanged.
	 */
	public void setMenuStructure(int noOfLabels, int noOfMenus) {
		int i;

		if ((noOfLabels == 0) || (noOfMenus == 0)) {
			return;
		}

		destroy();
		textRect = new Rectangle();

		maxLabelsOnScreen = MAX_LABELS_ON_SCREEN;
		labelsOnScreen = new int[MAX_LABELS_ON_SCREEN];
		labelsOnScreenPos = new JPoint[MAX_LABELS_ON_SCREEN];

		for (i = maxLabelsOnScreen - 1; i >= 0; --i) {
			labelsOnScreenPos[i] = new JPoint();
		}

		this.noOfLabels = noOfLabels;
		labels = new CMenuLabels[noOfLabels];

		for (i = noOfLabels - 1; i >= 0; --i) {
			labels[i] = new CMenuLabels();
		}

		this.noOfMenus = noOfMenus;
		menus = new CMenuScreen[noOfMenus];

		for (i = noOfMenus - 1; i >= 0; --i) {
			menus[i] = new CMenuScreen();
		}

		reset();
	}

	/**
	 * Draws an in-game menu over the background. Screen 23 shows a heading and framed popup text,
	 * screen 24 shows popup text only, and other screens show their visible labels on the button
	 * bitmap with the selected one in red. The popup screens need setPopupText to have run first.
	 */
	public void displayIngameSubmenu(Canvas g, int current_menu, Paint pPaint) {
		System.out.println("displayIngameSubmenudisplayIngameSubmenu");
		pPaint.setColor(Color.BLACK);
		pPaint.setAntiAlias(true);
		pPaint.setTextAlign(Paint.Align.CENTER);
		pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
		g.drawBitmap(menuBgImage, null, screenRect, pPaint);

		if (current_menu == -2) {
			return;
		}

		// The heading baseline sits 2 pixels above textRect, centred on its width.
		if (current_menu == 23) {
			if (menus[current_menu].heading_text_id != -2) {

				g.drawText((String) pContext.getResources().getText(menus[current_menu].heading_text_id), textRect.x + (textRect.w >> 1), textRect.y - 2, pPaint);

			}
			pPaint.setColor(Color.BLUE);
			g.drawRect(popupRect.x, popupRect.y, popupRect.x + popupRect.w,
					popupRect.y + popupRect.h, pPaint);

			pPaint.setColor(Color.BLACK);
			// StaticLayout draws from the origin, so the canvas is moved to the popup corner and
			// then moved back, which keeps the shift from leaking into later drawing.
			g.translate(popupRect.x, popupRect.y);
			popupTextLayout.draw(g);
			g.translate(-popupRect.x, -popupRect.y);
		}else if(current_menu==24)
		{
			g.translate(popupRect.x, popupRect.y);
			popupTextLayout.draw(g);
			g.translate(-popupRect.x, -popupRect.y);
		} else {
			// Publishes the selection for use outside this class.
			StateCommonData.menuLablePointer = menus[current_menu].menu_label_pointer;

			int max_labels = noOfLabelsOnScreen;

			// A first label with text id -1 and no text means the screen was loaded without
			// labels, so nothing is drawn.
			if ((labels[0].label_text_id == -1) && (labels[0].labelText == null)) {
				max_labels = 0;
			}

			// Stops at the first empty slot or unset label and skips labels with text id -1.
			for (int i = 0; i < max_labels; i++) {
				if (labelsOnScreen[i] == -2) {
					break;
				}

				if (labels[labelsOnScreen[i]].label_text_id == -2) {
					break;
				}

				int index = labelsOnScreen[i]; // Label id

				if ((labels[index].label_text_id == -1)
						&& (labels[index].labelText != null)) {
					continue;
				} else if (labels[index].label_text_id == -2) {
					continue;
				} else if (labels[index].label_text_id == -1) {
					continue;
				}

				if (menus[current_menu].menu_label_pointer == index) {
					// setColor also sets alpha from the colour, so the 125 alpha applies only
					// while a label is pressed.
					pPaint.setColor(Color.RED);
					
					if(isLabelPress)
					{pPaint.setAlpha(125);}
				} else {
					pPaint.setColor(Color.BLACK);
					pPaint.setAlpha(255);
				}

				// The button image is centred horizontally and dropped by labelheight -
				// FONT_HEIGHT_BIG below the slot's y position.
				g.drawBitmap(menuLabelImage, ((StateCommonData.screenWidth - labelWidth) >> 1),
						(labelsOnScreenPos[i].y + (labelheight - StateCommonData.FONT_HEIGHT_BIG)), pPaint);

				String strByte = pContext.getResources().getString(labels[index].label_text_id);

				g.drawText(strByte, labelsOnScreenPos[i].x, labelsOnScreenPos[i].y+ StateCommonData.FONT_HEIGHT_BIG , pPaint);

				// Frames the selected label with full-width lines a quarter font height above and
				// below its text band.
				if (menus[current_menu].menu_label_pointer == index) {
					int vSpacingMargin = StateCommonData.FONT_HEIGHT_BIG >> 2;

					g.drawLine(0, labelsOnScreenPos[i].y - vSpacingMargin,
							StateCommonData.screenWidth, labelsOnScreenPos[i].y
									- vSpacingMargin, pPaint);
					g.drawLine(0, labelsOnScreenPos[i].y
							+ StateCommonData.FONT_HEIGHT_BIG + vSpacingMargin,
							StateCommonData.screenWidth, labelsOnScreenPos[i].y
									+ StateCommonData.FONT_HEIGHT_BIG
									+ vSpacingMargin, pPaint);
				}
			}
		}
		pStateCommonData.drawButtons(menus[current_menu].left_button_id,
				menus[current_menu].right_button_id, g, false, pPaint);
	}

	/**
	 * Builds the wrapped popup text for the given string resource and centres its box. For
	 * example, screen 480 and width 400 give x 40; the box height is the height of the laid-out
	 * text with 2 pixels of extra line spacing.
	 */
	public void setPopupText(int textId, int displayWidth, Layout.Alignment alignMent) {
		textPaint.setTypeface(StateCommonData.externalFont);
		textPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		popupText = pContext.getResources().getString(textId);
		popupRect.w = displayWidth;
		popupRect.x = (StateCommonData.screenWidth - popupRect.w) >> 1;
		popupTextLayout = new StaticLayout(popupText, textPaint, popupRect.w,
				alignMent, 1, 2, true);
		popupRect.h = popupTextLayout.getHeight();
		popupRect.y = (StateCommonData.screenHeight - popupRect.h) >> 1;
	}

	/**
	 * Draws a main-menu screen: black fill, stretched background, and then content picked by
	 * hard-coded screen numbers. Screens 2 and 3 show a heading and framed popup, 4 and 5 show
	 * popup text only, 20 shows the profile list, and the rest show an optional title followed by
	 * framed labels. Every screen but -2 ends with its soft buttons.
	 */
	public void display(Canvas g, int current_menu, Paint pPaint) {

		pPaint.setColor(Color.BLACK);

		g.drawRect(0, 0, g.getWidth(), g.getHeight(), pPaint);
		pPaint.setAntiAlias(true);

		g.drawBitmap(menuBgImage, null, screenRect, pPaint);

		pPaint.setTextAlign(Paint.Align.CENTER);
		pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);

		if (current_menu == -2) {
			return;
		}

		if((current_menu == 2) || (current_menu == 3)){

			if (menus[current_menu].heading_text_id != -2) {
				
			g.drawText((String) pContext.getResources().getText(menus[current_menu].heading_text_id), textRect.x + (textRect.w >> 1), textRect.y - 2, pPaint);
			}
			
			
			pPaint.setColor(Color.BLUE);
			g.drawRect(popupRect.x, popupRect.y, popupRect.x + popupRect.w,
					popupRect.y + popupRect.h, pPaint);

			pPaint.setColor(Color.BLACK);
			g.translate(popupRect.x, popupRect.y);
			popupTextLayout.draw(g);
			g.translate(-popupRect.x, -popupRect.y);
		}else if ((current_menu == 4) || (current_menu == 5)) {

			g.translate(popupRect.x, popupRect.y);
			popupTextLayout.draw(g);
			g.translate(-popupRect.x, -popupRect.y);
		} else {
			int max_labels;

			// Profile screen: with no saved profiles it shows only label text, and otherwise it
			// shows one saved profile name per label.
			if (current_menu == 20) {

				StateCommonData.menuLablePointer = menus[current_menu].menu_label_pointer;

				max_labels = noOfLabelsOnScreen;

				if ((labels[0].label_text_id == -1) && (labels[0].labelText == null)) {
					max_labels = 0;
				}

				pPaint.setColor(Color.WHITE);
				pPaint.setTextAlign(Paint.Align.CENTER);

				g.drawText((((String) pContext.getResources().getText(R.string.T_PROFILES)).toUpperCase()), (StateCommonData.screenWidth >> 1), StateCommonData.screenHeight>>3, pPaint);

				for (int i = 0; i < max_labels; i++) {
					if (labelsOnScreen[i] == -2) {
						break;
					}

					if (labels[labelsOnScreen[i]].label_text_id == -2) {
						break;
					}

					int index = labelsOnScreen[i]; // Label id

					if ((labels[index].label_text_id == -1) && (labels[index].labelText != null)) {
						continue;
					} else if (labels[index].label_text_id == -2) {
						continue;
					} else if (labels[index].label_text_id == -1) {
						continue;
					}
					// Without profiles, the first visible label is never drawn, and later ones are
					// drawn in the small font.
					if (pStateCommonData.prefs.get_no_of_profiles() <= 0) {
						if (i < 1) {
							pPaint.setColor(Color.WHITE);
						} else {
							pPaint.setColor(Color.WHITE);
							pPaint.setAlpha(255);
						}
						String strByte = pContext.getResources().getString(labels[index].label_text_id);
						if (i >= 1) {
							pPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
							g.drawText(strByte, labelsOnScreenPos[i].x, labelsOnScreenPos[i].y + StateCommonData.FONT_HEIGHT_BIG + (StateCommonData.FONT_HEIGHT_BIG >> 2), pPaint);
						}
					} else {
						// Profile names are looked up by label index, as the selection is.
						String strByte = (pStateCommonData.prefs.UserProfile[index].name);
						
						// Each slot's frame comes from CMenu's key region with the same slot
						// number, so the drawn frame lines up with that touch area.
						pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
						pPaint.setColor(Color.WHITE);
						if (menus[current_menu].menu_label_pointer == index) {
							menuSelectImage(g, CMenu.pCRegion.keyRegions[i].rect, pPaint, menu_select_left, menu_select_mid);
							// A press on the selected entry stores its label index as the chosen
							// profile.
							if (isLabelPress) {
								currentSelectedUserProfile = index;
							}
						} else {
							menuSelectImage(g, CMenu.pCRegion.keyRegions[i].rect, pPaint, menu_left, menu_mid);
						}
						
						g.drawText(strByte, labelsOnScreenPos[i].x, labelsOnScreenPos[i].y + StateCommonData.FONT_HEIGHT_BIG + (StateCommonData.FONT_HEIGHT_BIG >> 2),pPaint);
					}
	
				}
			} else {
				// Title text for each group of screens is centred one eighth of the way down the
				// screen.
				if (current_menu == 6) {
					pPaint.setColor(Color.WHITE);
					pPaint.setTextAlign(Paint.Align.CENTER);

					g.drawText(((String) pContext.getResources().getText(R.string.T_PROFILE)).toUpperCase(), StateCommonData.screenWidth>>1, StateCommonData.screenHeight>>3, pPaint);

				
				} else if ((current_menu == 13) || (current_menu == 14)
						|| (current_menu == 15) || (current_menu == 16)) {
					pPaint.setColor(Color.WHITE);
					pPaint.setTextAlign(Paint.Align.CENTER);

					g.drawText(((String) pContext.getResources().getText(R.string.T_SCORES)).toUpperCase(), StateCommonData.screenWidth>>1, StateCommonData.screenHeight>>3, pPaint);

				} else if (current_menu == 1) {
					// The settings title uses fixed pixel positions, lower on screens taller than
					// 480.
					if (StateCommonData.screenHeight > 480) {

						g.drawText((String) pContext.getResources().getText(R.string.T_SETTINGS), 80, 175
								+ StateCommonData.FONT_HEIGHT_SMALL, pPaint);
					} else {
						g.drawText((String) pContext.getResources().getText(R.string.T_SETTINGS), 80, 160,
								pPaint);
					}
				}  else if (current_menu == 7) {
					pPaint.setColor(Color.WHITE);
					pPaint.setTextAlign(Paint.Align.CENTER);

					g.drawText(((String) pContext.getResources().getText(R.string.T_MODES)).toUpperCase(), StateCommonData.screenWidth>>1, StateCommonData.screenHeight>>3, pPaint);

				}

				StateCommonData.menuLablePointer = menus[current_menu].menu_label_pointer;

				max_labels = noOfLabelsOnScreen;

				if ((labels[0].label_text_id == -1) && (labels[0].labelText == null)) {
					max_labels = 0;
				}

				for (int i = 0; i < max_labels; i++) {
					if (labelsOnScreen[i] == -2) {
						break;
					}

					if (labels[labelsOnScreen[i]].label_text_id == -2) {
						break;
					}

					int index = labelsOnScreen[i]; // Label id

					if ((labels[index].label_text_id == -1) && (labels[index].labelText != null)) {
						continue;
					} else if (labels[index].label_text_id == -2) {
						continue;
					} else if (labels[index].label_text_id == -1) {
						continue;
					}

					String strByte = pContext.getResources().getString(labels[index].label_text_id);
					pPaint.setColor(Color.WHITE);
					if (menus[current_menu].menu_label_pointer == index) {
						menuSelectImage(g, CMenu.pCRegion.keyRegions[i].rect, pPaint, menu_select_left, menu_select_mid);

					} else {
						menuSelectImage(g, CMenu.pCRegion.keyRegions[i].rect, pPaint, menu_left, menu_mid);
					}

					// Baseline is the slot y plus 1.25 big-font heights; with y 200 and font
					// height 32 it lands at 240.
					g.drawText(
							strByte,
							labelsOnScreenPos[i].x,
							labelsOnScreenPos[i].y + StateCommonData.FONT_HEIGHT_BIG+ (StateCommonData.FONT_HEIGHT_BIG >> 2),
							pPaint);
				}

			}
		}

		pStateCommonData.drawButtons(menus[current_menu].left_button_id, menus[current_menu].right_button_id, g, false, pPaint);
	}

	/**
	 * Draws only the visible labels of the language screen, upper-cased and framed. No background
	 * is drawn here, and the frames come from LogoScreens' key regions.
	 */
	public void languagedisplay(Canvas g, int current_menu, Paint pPaint) {
		pPaint.setTypeface(StateCommonData.externalFont);
		pPaint.setTextAlign(Paint.Align.CENTER);
		pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
		int max_labels;

		StateCommonData.menuLablePointer = menus[current_menu].menu_label_pointer;

		max_labels = noOfLabelsOnScreen;

		if ((labels[0].label_text_id == -1) && (labels[0].labelText == null)) {
			max_labels = 0;
		}

		for (int i = 0; i < max_labels; i++) {
			if (labelsOnScreen[i] == -2) {
				break;
			}

			if (labels[labelsOnScreen[i]].label_text_id == -2) {
				break;
			}

			int index = labelsOnScreen[i]; // Label id

			if ((labels[index].label_text_id == -1) && (labels[index].labelText != null)) {
				continue;
			} else if (labels[index].label_text_id == -2) {
				continue;
			} else if (labels[index].label_text_id == -1) {
				continue;
			}

			String strByte = pContext.getResources().getString(labels[index].label_text_id);
			pPaint.setColor(Color.WHITE);
			if (menus[current_menu].menu_label_pointer == index) {
				menuSelectImage(g, LogoScreens.pCRegion.keyRegions[i].rect, pPaint, menu_select_left, menu_select_mid);

			} else {
				menuSelectImage(g, LogoScreens.pCRegion.keyRegions[i].rect, pPaint, menu_left, menu_mid);
			}

			g.drawText(strByte.toUpperCase(), labelsOnScreenPos[i].x,
					labelsOnScreenPos[i].y + StateCommonData.FONT_HEIGHT_BIG+(StateCommonData.FONT_HEIGHT_BIG >>2), pPaint);
		}

	}

	/**
	 * Draws a label frame across rect. Copies of b2 overlap by 2 pixels and tile the width, and
	 * one more copy is right-aligned when tiling falls short. b1 caps the left end, centred on
	 * rect.x, and a mirrored b1 caps the right end. For example, rect.w 320 and a 52-wide b2 give
	 * 6 tiles covering 300, then an extra copy at rect.x+268.
	 */
	private void menuSelectImage(Canvas g, Rectangle rect, Paint pPaint, Bitmap b1, Bitmap b2) {
		int multiplier = (rect.w/(b2.getWidth()-2));	//minus 2 for ignoring transparent images from right
		int oldX = 0;
		for(int i= 0;i < multiplier; i++) {
			g.drawBitmap(b2, (rect.x+oldX), rect.y, pPaint);
			oldX += (b2.getWidth()-2);		//minus 2 for ignoring transparent images from right
		}
		if((oldX < rect.w)) {
			g.drawBitmap(b2, (rect.x + rect.w - b2.getWidth()), rect.y, pPaint);
		}
		
		g.drawBitmap(b1, (rect.x - (b1.getWidth()>>1)), rect.y, pPaint);
		
		// right end: the left end image mirrored horizontally
		Matrix matrix = new Matrix();
		matrix.setTranslate((rect.x + rect.w - (b1.getWidth()>>1)),rect.y);
		matrix.preScale(-1.0f,1.0f);
		matrix.postTranslate(b1.getWidth(),0);
		g.drawBitmap(b1, matrix, pPaint);
	}

	/**
	 * Drops this instance's bitmap and drawable references; the static frame bitmaps stay loaded.
	 * The display methods draw menuBgImage, so call this only once drawing has stopped.
	 */
	public void releaseResoruceMenustruct() {
		if(tmpDrawable != null){
			tmpDrawable = null;
		}
		if(titleDrawable != null){
			titleDrawable = null;
		}
		if(menuBgImage != null){
			menuBgImage = null;
		}
		if(menuTitleImage != null){
			menuTitleImage = null;
		}
		if(menuLabelImage != null){
			menuLabelImage = null;
		}
		if(menuStripImage != null){
			menuStripImage = null;
		}
		
	}
}
