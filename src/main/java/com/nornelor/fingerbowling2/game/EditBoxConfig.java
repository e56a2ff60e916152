/*
 * Groups an edit box's settings: its rectangle, cursor, fill and frame colors, and maximum string
 * length.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;

import com.nornelor.fingerbowling2.components.Rectangle;

class EditBoxConfig {

	Context pContext;
	Rectangle EditBoxRect;
	int iCursor_RGB;
	int iFill_RGB;
	int iFrame_RGB;
	int uiMax_StrLength;

	EditBoxConfig(Context context) {
		pContext = context;
		EditBoxRect = new Rectangle();
	}
}
