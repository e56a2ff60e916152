/*
 * Holds the game's shared constants in one class with no methods. Nested interfaces give small
 * integer codes to languages, top-level app states, keys, menu screens, in-game phases, click
 * targets, levels, throw slots, animation frames and game modes. The flat static fields hold
 * tuning numbers for pin, ball and alley geometry, camera and pop-up motion, selection-bar speeds,
 * animation frame counts and rates, and packed colours. Most fields are compile-time finals. Four
 * floats (AUTO_SCROLL_TIME_LIMIT, FRAME_CNT_APEAR, FRAME_CNT_DISAPEAR and FRAME_FPS) are mutable
 * static state shared by every reader.
 */
package com.nornelor.fingerbowling2;

public class Defines {
	// --- interface LanguageType
	// ---------------------------------------------------------
	public interface LanguageType {
		int LANGUAGE_ENGLISH = 0;
		int LANGUAGE_ITALIAN = 1;
		int LANGUAGE_SPANISH = 2;
		int LANGUAGE_GERMAN = 3;
		int LANGUAGE_FRENCH = 4;
		/**
		 * The language codes run 0 to 4 with no gaps, and this count is one past the last code. A
		 * loop from 0 while below LANGUAGE_COUNT therefore visits each language once, and an array
		 * of this length can be indexed by any code.
		 */
		int LANGUAGE_COUNT = 5;

	}

	/**
	 * Both markers are negative, so they can never collide with the zero-based codes defined in
	 * the nested interfaces.
	 */
	public static final int NONE = -2;
	public static final int EMPTY = -1;

	// --- interface STATES
	// ---------------------------------------------------------
	public interface STATES {
		byte STATE_LOADING = 0;
		byte STATE_INIT = 1;
		byte STATE_MENU = 2;
		byte STATE_INGAME = 3;
		byte STATE_PAUSE = 4;
		/**
		 * STATE_SIZE equals the number of states, because codes 0 to 4 are contiguous. A byte
		 * array or lookup table of this size covers every top-level state.
		 */
		byte STATE_SIZE = 5;
	}

	// ------------------------Key Constants
	// --------------------------------
	public interface KEY_CONSTANT {
		/**
		 * The key codes run 0 to 18 without gaps, giving 19 logical keys, so a boolean array of
		 * length 19 can track pressed state per key.
		 */
		public static final byte KEY_SOFTKEY_LEFT = 0;
		public static final byte KEY_SOFTKEY_RIGHT = 1;
		public static final byte KEY_LEFT = 2;
		public static final byte KEY_RIGHT = 3;
		public static final byte KEY_UP = 4;
		public static final byte KEY_DOWN = 5;
		public static final byte KEY_FIRE = 6;
		/**
		 * The digit keys are consecutive from 7 to 16, so digit d maps to KEY_NUM0 + d. For
		 * example, 5 gives 7 + 5 = 12, which is KEY_NUM5, and a code minus KEY_NUM0 recovers the
		 * digit.
		 */
		public static final byte KEY_NUM0 = 7;
		public static final byte KEY_NUM1 = 8;
		public static final byte KEY_NUM2 = 9;
		public static final byte KEY_NUM3 = 10;
		public static final byte KEY_NUM4 = 11;
		public static final byte KEY_NUM5 = 12;
		public static final byte KEY_NUM6 = 13;
		public static final byte KEY_NUM7 = 14;
		public static final byte KEY_NUM8 = 15;
		public static final byte KEY_NUM9 = 16;
		public static final byte KEY_CLEAR = 17;
		public static final byte KEY_POUND = 18;
	}

	// ---------------------------Screen Menu
	// States------------------------------------
	public interface MenuStates {
		public static final byte MENU_STATE_MAIN = 0;
		public static final byte MENU_STATE_SETTINGS = 1;
		public static final byte MENU_STATE_INSTRUCTION_SCREEN = 2;
		public static final byte MENU_STATE_ABOUT_SCREEN = 3;
		public static final byte MENU_STATE_QUIT_CONFIRMATION_SCREEN = 4;
		public static final byte MENU_STATE_ERASE_DATA_ALERT = 5;
		public static final byte MENU_STATE_START_GAME = 6;
		public static final byte MENU_STATE_LOAD_PROFILE = 7;
		public static final byte MENU_STATE_CREATE_PROFILE = 8;
		/**
		 * No constant here takes the value 9. Codes jump from 8 to 10, so a table indexed by these
		 * codes has one slot no name refers to.
		 */
		public static final byte MENU_STATE_STORY = 10;
		public static final byte MENU_STATE_CHALLENGE = 11;
		public static final byte MENU_STATE_STANDARD = 12;
		public static final byte MENU_STATE_SCORES = 13;
		public static final byte MENU_STATE_STORY_SCORE = 14;
		public static final byte MENU_STATE_CHALLENGE_SCORE = 15;
		public static final byte MENU_STATE_STANDARD_SCORE = 16;
		public static final byte MENU_STATE_HALL_OF_FAME = 17;
		public static final byte MENU_STATE_EXIT = 18;
		public static final byte MENU_STATE_PROFILE = 19;
		public static final byte MENU_STATE_PROFILE_SELECTION = 20;
		public static final byte MENU_STATE_PROFILE_ENTER_NAME = 21;
		public static final byte MENU_STATE_GAME_MODE = 22;
		public static final byte MENU_STATE_HIGH_SCORE_SCREEN = 23;
		/**
		 * These three in-game overlay codes share the numbering with the MENU_STATE_ values. Any
		 * new screen must take an unused value below MENU_STATE_COUNT.
		 */
		public static final byte INGAME_TO_MENU_PAUSE_OPTION = 24;
		public static final byte INGAME_QUIT_CONFIRMATION_SCREEN = 25;
		public static final byte INGAME_SOUND_SETTING = 26;

		/**
		 * The count is one past the highest code, 26, so an array of this length can be indexed by
		 * every menu code, including the unassigned 9.
		 */
		public static final byte MENU_STATE_COUNT = 27;
	}

	// ------------Section In Game State Start
	// Here-------------------------------
	public interface IngameStates
	{
		public static final byte STATE_STORY = 0;
		public static final byte STATE_FIDO_INTRO = 1;
		public static final byte STATE_TARGET = 2;
		public static final byte STATE_PREV_SCORE = 3;
		public static final byte STATE_CHALLANGE_LIST = 4;
		public static final byte STATE_CAM_ZOOM_OUT = 5;
		public static final byte STATE_BONUS_LEVEL = 6;
		public static final byte STATE_NEG_POWER_UP_SELN = 7;
		public static final byte STATE_POS_POWER_UP_SELN = 8;
		public static final byte STATE_POSITION_SELECTION = 9;
		public static final byte STATE_POWER_SELECTION = 10;
		public static final byte STATE_PLAY = 11;
		public static final byte STATE_POPUPS = 12;
		public static final byte STATE_SCORE_BOARD = 13;
		public static final byte STATE_HALL_OF_FAME = 14;
		public static final byte STATE_GAME_PROGRESSION = 15;
		public static final byte STATE_TOTAL_SCORE = 16;
		public static final byte STATE_WIN = 17;
		public static final byte STATE_GAME_COMPLETED = 18;
		public static final byte STATE_LOSE = 19;
		public static final byte INGAME_STATE_NONE = 20;
		public static final byte INGAME_STATE_PLAYING = 21;
		public static final byte INGAME_STATE_PAUSE_MENU = 22;
		public static final byte INGAME_STATE_INSTRUCTION_SCREEN = 23;
		public static final byte INGAME_STATE_MAIN_MENU_ALERT = 24;
		public static final byte INGAME_STATE_HIGHSCORE_SCREEN = 25;
		public static final byte INGAME_STATE_NAME_INPUT_SCREEN = 26;
		/**
		 * The codes run 0 to 26 contiguously, and this count is one past the last. The STATE_
		 * codes and INGAME_STATE_ codes form one range, so a single variable can hold either kind.
		 */
		public static final byte INGAME_STATE_COUNT = 27;
	}

	public interface ONCLICKID {
		/**
		 * The ids are all distinct (10 to 15), which lets one click handler tell buttons apart by
		 * value. They are declared out of numeric order, so new ids must be checked against the
		 * whole set rather than the last line.
		 */
		public static final byte ABOUT_BACK_BUTTON = 11;
		public static final byte INSTRUCTION_BACK_BUTTON = 10;
		public static final byte INGAME_INSTRUCTION_BACK_BUTTON = 12;
		public static final byte ENTER_YOUR_NAME_SUBMIT_BUTTON = 13;
		public static final byte ENTER_YOUR_NAME_BACK_BUTTON = 14;
		public static final byte SCORE_BACK_BUTTON = 15;
	}

	public interface Levels {
		int LEVEL_1 = 0;
		int LEVEL_2 = 1;
		int LEVEL_3 = 2;
		int LEVEL_4 = 3;
		int LEVEL_5 = 4;
		int LEVEL_6 = 5;
		int LEVEL_7 = 6;
		/**
		 * LEVEL_COUNT counts only the seven regular levels, 0 to 6.
		 */
		int LEVEL_COUNT = 7;
		/**
		 * BONUS_LEVEL is 8, outside the 0 to 6 range, so loops bounded by LEVEL_COUNT never reach
		 * it. The value 7 is not named here.
		 */
		int BONUS_LEVEL = 8;
	}

	public interface BallThrowType {
		int FIRST = 0;
		int SECOND = 1;
		/**
		 * MAX_CHANCES equals 2, the number of regular throws FIRST and SECOND, so it can bound a
		 * frame's throw loop.
		 */
		int MAX_CHANCES = 2;
		/**
		 * EXTRA_CHANCE is 3, above MAX_CHANCES, so a loop of throws below MAX_CHANCES never
		 * produces it.
		 */
		int EXTRA_CHANCE = 3;
	}

	/**
	 * Half width, width and radius agree: 5 is half of 10, and the radius equals the half width.
	 */
	public static final float PIN_HALF_WIDTH = 5.00f;
	public static final float PIN_WIDTH = 10.00f;
	public static final float PIN_HEIGHT = 35.00f;
	public static final float PIN_RADIUS = 5.00f;
	/**
	 * Radii are relative to the normal ball's 10. The speed ball is twice as large, the rocket
	 * half, and plasma and super nova the same.
	 */
	public static final float BALL_RADIUS_NORMAL = 10.00f;
	public static final float BALL_RADIUS_SPEED = 20.00f;
	public static final float BALL_RADIUS_HUGE = 13.00f;
	public static final float BALL_RADIUS_ROCKET = 5.00f;
	public static final float BALL_RADIUS_PLASMA = 10.00f;
	public static final float BALL_RADIUS_SATURN = 18.00f;
	public static final float BALL_RADIUS_SUPER_NOVA = 10.00f;
	/**
	 * Weights scale against the normal ball's 1.0. The huge ball is 1.5 times heavier, and the
	 * rocket is the lightest at 0.6.
	 */
	public static final float BALL_WEIGHT_NORMAL = 1.0f;
	public static final float BALL_WEIGHT_SPEED = 0.8f;
	public static final float BALL_WEIGHT_HUGE = 1.5f;
	public static final float BALL_WEIGHT_ROCKET = 0.6f;
	public static final float PP_ICON_RADIUS = 5.00f;

	public static final int NUMPAD_BUTTON_WIDTH = 45;
	public static final int NUMPAD_BUTTON_HEIGHT = 45;
	public static final int NUMPAD_BUTTON_OFFSET = 13;
	public static final int NUMPAD_ROW2_X_OFFSET = 29;
	public static final int NUMPAD_ROW2_Y_OFFSET = 12;

	// Camera
	public static final float CAM_OFFSET_Y = 70;
	public static final float CAM_MAX_Z = 1150.0f;
	public static final float CAM_OFFSET_Z = 90.0f;
	public static final float CAM_ZOOM_SPEED = 600.0f;
	public static final float HUD_PANEL_FPS = 10;
	public static final float ROCKET_POS_RANGE_MAX = 65.0f;

	public static final int MENU_TITLE_OFFSET = -61;

	public static final float NP_DIPOLAR_POS_Z = 500.0f;
	public static final float NP_MOVING_PLATER_SPEED = 40.0f;

	public static final float ALLEY_LENGTH = 1300.00f;
	public static final float ALLEY_RESIZE_SPEED = 100.00f;
	public static final float ALLEY_WIDTH_SHORT = 20.00f;
	public static final float ALLEY_WIDTH_NORMAL = 45.00f;
	public static final float ALLEY_WIDTH_WIDE = 60.00f;

	/**
	 * The pop-up travels from −200 to 800, a span of 1000 units, which is two and a half times
	 * POP_UP_SPEED.
	 */
	public static final float POP_UP_START_POS = -200.0f;
	public static final float POP_UP_END_POS = 800.0f;
	public static final float POP_UP_SPEED = 400.0f;

	/**
	 * The fast position-selection speed is 2.5 times the default (500 against 200).
	 */
	public static final float POS_SELN_SPEED_DEFAULT = 200.0f;
	public static final float POS_SELN_SPEED_FAST = 500.0f;

	/**
	 * The fast power-selection speed is about 3.3 times the default (2000 against 600).
	 */
	public static final float POWER_SELN_SPEED_DEFAULT = 600.0f;
	public static final float POWER_SELN_SPEED_FAST = 2000.0f;
	public static final int MAX_EDITBOX_CHAR = 8;

	public static final float SPLASH_ASTROID_START_POS_X = 450.0f;
	public static final float SPLASH_ASTROID_START_POS_Y = -89.0f;
	public static final float SPLASH_ASTROID_STEP_X = -330.0f;
	public static final float SPLASH_ASTROID_STEP_Y = 80.0f;

	public static final float BALL_MAX_SPIN = 180.0f; // max spin
	public static final float BALL_SPIN_FACTOR = 500.0f;
	public static final float BALL_FAR_RANGE = 2000.0f;
	public static final float BALL_SIDE_RANGE = 300.0f;
	/**
	 * The ball speed is bounded to the range 200 to 500, so the span between minimum and maximum
	 * is 300.
	 */
	public static final float BALL_SPEED_MIN = 200.0f; // min ball speed
	public static final float BALL_SPEED_MAX = 500.0f; // max ball speed

	public static final float POS_MOVEMENT_HIGHLIT_TIME = 0.2f;

	public static final int MAX_HIGHSCORE_ENTRIES = 5;
	public static final int POWERUP_PANEL_FRAME_CNT1 = 4;
	public static final int POWERUP_PANEL_FRAME_CNT2 = 6;
	public static final int HUD_PANEL_FRAME_CNT = 10;
	public static final int SPACE_SHIP_FRAME_CNT = 4;
	public static final int FACE_ANI_FRAME_CNT1 = 2;
	public static final int FACE_ANI_FRAME_CNT2 = 6;
	public static final int NP_ANI_FRAME_CNT1 = 7;
	public static final int NP_ANI_FRAME_CNT2 = 57;
	public static final float FLAG_FPS = 10;
	public static final int FLAG_FRAME_CNT = 4;

	public static final int POSITIVE_POWERUP_BANK_SIZE = 6;
	public static final int NEGATIVE_POWERUP_BANK_SIZE = 3;
	public static final int POSITIVE_POWERUP_ICON_COUNT = 2;

	public static final int PP_ATTRACT_RADIUS = 180;
	public static final float PIN_MIN_FPS = 10.0f;
	public static final float PIN_MAX_FPS = 25.0f;

	public static final float PP_ATTRACT_SPEED = 500;
	public static final float COIN_ICON_RADIUS = 5;
	public static final float BALL_SFX_FPS_PLASMA = 10;
	public static final float BALL_SFX_FPS_SUPER_NOVA = 6;
	public static final float BALL_SFX_FPS_SATURN = 10;
	public static final float BALL_SFX_FPS_SPEED = 33.0f;

	public static final float BALL_SFX_FPS_ROCKET = 50;

	/**
	 * Ten pins per rack; arrays of per-pin state sized by this constant are indexed 0 to 9.
	 */
	public static final int NO_OF_PINS = 10;

	public static final int PAUSE_MENU_ITEM_COUNT = 6;

	public static final int PAUSE_MENU_ANI_FRAME_CNT1 = 2;
	public static final int PAUSE_MENU_ANI_FRAME_CNT2 = 5;
	public static final float PAUSE_MENU_ANI_FPS = 10.0f;

	public static final float SFX_FPS = 10.0f;
	public static final float SFX_BLACK_HOLE_FPS = 5.0f;
	public static final int SFX_SPARK_BANK_SIZE = 3;
	public static final float NP_ANI_FPS = 10.0f;

	public static final int POWER_SELECTION_BAR_CNT = 8;

	public static final float ALLEY_PLANE_LENGTH = 150.0f;
	public static final float ALLEY_PIN_PLANE_LENGTH = 100.0f;
	/**
	 * The nine alley planes of length 150 span 9 × 150 = 1350 units along the lane.
	 */
	public static final int ALLEY_NO_OF_PLANES = 9;
	public static final int ALLEY_NO_OF_VERTICES = 20;

	// Animation Frames Constants
	// Animation Seperation Frames Constants
	public static final float MAP_SPACE_SHIP_FPS = 20.0f;
	public static final float SPACE_SHIP_FPS = 20.0f;
	public static final float FACE_ANI_FPS = 30.0f;
	public static final float POWERUP_PANEL_FPS = 10.0f;

	/**
	 * This float and the two below are not final. Any class can reassign them at run time, and
	 * every reader then sees the new value.
	 */
	public static float AUTO_SCROLL_TIME_LIMIT = 1.0f;
	public static float FRAME_CNT_APEAR = 3.0f;
	public static float FRAME_CNT_DISAPEAR = 5.0f;

	// Animation Functional Constants
	public interface Frames {
		/**
		 * Each FRAME_n constant holds n − 1, so it is a zero-based frame index, and FRAME_COUNT is
		 * the total of ten.
		 */
		int FRAME_1 = 0;
		int FRAME_2 = 1;
		int FRAME_3 = 2;
		int FRAME_4 = 3;
		int FRAME_5 = 4;
		int FRAME_6 = 5;
		int FRAME_7 = 6;
		int FRAME_8 = 7;
		int FRAME_9 = 8;
		int FRAME_10 = 9;
		int FRAME_COUNT = 10;
	}

	/**
	 * FRAME_FPS is not final, so a change made anywhere alters the frame rate seen by all later
	 * readers.
	 */
	public static float FRAME_FPS = 10.0f;

	public static final int MENU_OUTER_FRAME_HEIGHT = 217;

	public static final int NO_OF_GALLERY_IMAGES = 15;

	public interface GameModes {
		public static final int GAME_MODE_STORY = 0;
		public static final int GAME_MODE_CHALLENGE = 1;
		public static final int GAME_MODE_STANDARD = 2;
		public static final int GAME_MODE_CREATE_PROFILE = 3;
		/**
		 * GAME_MODE_COUNT is 3, the same value as GAME_MODE_CREATE_PROFILE. A loop below the count
		 * covers story, challenge and standard only.
		 */
		public static final int GAME_MODE_COUNT = 3;
	}

	/**
	 * The colours are packed as 0xAARRGGBB ints. Each one has a top byte of ff, so all are fully
	 * opaque.
	 */
	public static final int COLOR_TEXT = 0xffffde00;
	public static final int COLOR_DARK_BLUE = 0xff066591;
	public static final int COLOR_BACKGROUND_YELLOW = 0xfff2fdd6;
	public static final int COLOR_BACKGROUND_PINK = 0xff740c44;
	public static final int COLOR_BLACK = 0xff000000;
	public static final int COLOR_HEADING_BLUE = 0xff03426c;
	/**
	 * This holds the same value as COLOR_BACKGROUND_YELLOW, so editing only one of the two makes
	 * the shades differ.
	 */
	public static final int COLOR_SUB_MENU_BACKGROUND = 0xfff2fdd6;
	public static final int COLOR_BUTTON_BG = 0xff8f3264;
	public static final int COLOR_ABOUT_BACKGROUND = 0xfff7ffef;
	public static final int COLOR_WHITE = 0xffffffff;

}
