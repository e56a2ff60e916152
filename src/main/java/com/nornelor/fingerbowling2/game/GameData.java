/*
 * Shared, mutable state for one game: the ball, pins, positive and negative power-ups, effect
 * timers, pause menu, score board, level targets and challenges. Other classes, such as CSfx, read
 * and write its fields directly. The constructor allocates every array except challengeData, using
 * sizes from Defines, and fills the pin and vector arrays with fresh objects so their elements are
 * not null. getRandomizeList builds shuffled index orders from the shared random source, and the
 * nested interfaces supply the int codes stored in fields such as ballType and sfxBlastType.
 */
package com.nornelor.fingerbowling2.game;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.engine.JVector3f;

import java.util.Random;

public class GameData {

	int frameID;
	int levelID;
	int challengeID;
	int throwID;

	Random random = null;

	JVector3f ballPos = null;
	JVector3f ballStep = null;
	JVector3f ballVelocity = null;

	PinData[] pinData = null;
	int ballType;
	float ballFrame;
	float ballSkidAngle;
	boolean bBallVisible;
	float ballRadius;
	int posPowerUpBank[] = null;
	int posPowerUpBankCnt;
	int posPowerUpBankID;
	int posPowerUpIconType[] = null;
	JVector3f posPowerUpIconPos[] = null;
	int posPowerUpActive;
	boolean bNegPowerUpVisible[] = null;
	JVector3f negPowerUpPos[] = null;
	float negPowerUpFrame[] = null;
	int negPowerUpActive;
	float ballSkidTime;
	float ballSFXFrame;
	boolean bBallOnGround;

	float alleyCurWidth;
	float alleyFinalWidth;
	float negPowerUpRadius;

	boolean bSfxBlastEnable;
	float sfxBlastFrame;
	JVector3f sfxBlastPos;
	int sfxBlastType;

	boolean bSfxBlackHoleFallEnable;
	float sfxBlackHoleFallFrame;
	JVector3f sfxBlackHoleFallPos;

	boolean bSfxPowerUpPickEnable;
	float sfxPowerUpPickFrame;
	boolean bSfxSparkEnable[] = null;
	JVector3f sfxSparkPos[] = null;
	float sfxSparkFrame[] = null;

	/**
	 * Because this field is static, one pause flag is shared by every GameData instance.
	 */
	static public boolean bPauseMenuActive = false;
	boolean bPauseMenuHelpActive;
	boolean bPauseMenuHOFActive;
	boolean bPauseMenuConfirmRestart;
	boolean bPauseMenuLeaveGame;
	short pauseMenuActiveItem;
	/**
	 * This value starts at 3, independent of the size of pauseMenuItemID.
	 */
	short pauseMenuItemCount = 3;
	int[] pauseMenuItemID = null;

	ScoreBoard scoreBoard = null;
	short[] levelTarget = null;

	/**
	 * The constructor does not allocate this array; it stays null until it is assigned.
	 */
	ChallengeData[] challengeData;
	int challengeCount;

	boolean bConfirmRestart = false;
	
	public GameData() {
		
		random = new Random();
		ballPos = new JVector3f();
		ballStep = new JVector3f();
		ballVelocity = new JVector3f();
		
		//PIN DATA
		pinData = new PinData[Defines.NO_OF_PINS];
		for(int i = pinData.length-1; i >= 0; i--)
			pinData[i] = new PinData();	

		//POSITIVE POWERUP DATA
		posPowerUpBank = new int[Defines.POSITIVE_POWERUP_BANK_SIZE];
		posPowerUpIconType = new int[Defines.POSITIVE_POWERUP_ICON_COUNT];
		posPowerUpIconPos = new JVector3f[Defines.POSITIVE_POWERUP_ICON_COUNT];
		for(int i = posPowerUpIconPos.length-1; i >= 0; i--)
			posPowerUpIconPos[i] = new JVector3f();
		
		//NEGATIVE POWERUP DATA
		bNegPowerUpVisible = new boolean[Defines.NEGATIVE_POWERUP_BANK_SIZE];
		negPowerUpPos = new JVector3f[Defines.NEGATIVE_POWERUP_BANK_SIZE];
		for(int i = negPowerUpPos.length-1; i >= 0; i--)
			negPowerUpPos[i] = new JVector3f();
		
		negPowerUpFrame = new float[Defines.NEGATIVE_POWERUP_BANK_SIZE];
		
		//SFX DATA
		sfxBlastPos = new JVector3f();
		sfxBlackHoleFallPos = new JVector3f();
		
		bSfxSparkEnable = new boolean[Defines.SFX_SPARK_BANK_SIZE];
		sfxSparkPos = new JVector3f[Defines.SFX_SPARK_BANK_SIZE];
		for(int i = sfxSparkPos.length-1; i >= 0; i--)
			sfxSparkPos[i] = new JVector3f();
		
		sfxSparkFrame = new float[Defines.SFX_SPARK_BANK_SIZE];
		
		scoreBoard = new ScoreBoard();
		levelTarget = new short[Defines.Levels.LEVEL_COUNT];
		
		pauseMenuItemID = new int[Defines.PAUSE_MENU_ITEM_COUNT];
		bConfirmRestart = false;
	}
	
	// Fills pList with a random permutation of 0..cnt-1
	void getRandomizeList(short pList[], int cnt) {

		// Each round draws randNo in the range 0 to cnt-i-1 and takes the (randNo+1)-th index that
		// is still unused. For example, with cnt 3 and draws 1, 1 and 0, the rounds pick 1, then 2
		// (unused 0 and 2), then 0, giving 1, 2, 0. pList must hold at least cnt entries; a cnt of
		// 0 leaves it untouched.
		boolean[] bActive = new boolean[cnt];

		for (short i = 0; i < cnt; i++)
			bActive[i] = true;

		for (short i = 0; i < cnt; i++) {
			// Inside the loop the bound cnt - i is at least 1, as nextInt requires.
			int randNo = random.nextInt(cnt - i);

			short j = 0, index = 0;

			for (j = 0; j < cnt; j++) {

				if (bActive[j]) {

					index++;
					if (index == randNo + 1) {

						bActive[j] = false;
						break;
					}
				}
			}
			// The inner loop breaks on the chosen slot, so j is the picked index. A slot is always
			// found because exactly cnt - i slots remain unused.
			pList[i] = j;
		}

		bActive = null;
	}

	/**
	 * These face codes run from 0 to 10.
	 */
	public interface FaceType {

		static int FACE_PLUTO = 0;
		static int FACE_NEPTUNE = 1;
		static int FACE_URANUS = 2;
		static int FACE_SATURN = 3;
		static int FACE_JUPITER = 4;
		static int FACE_MARS = 5;
		static int FACE_VENUS = 6;
		static int FACE_ENEMY = 7;
		static int FACE_FIDO = 8;
		static int FACE_MERCURY = 9;
		static int FACE_SUN = 10;
	};

	/**
	 * This inner class is not static, so each instance is tied to a GameData; the constructor
	 * creates one for each of the NO_OF_PINS slots.
	 */
	class PinData {
		boolean bActive;
		float frameID;
		boolean bAnimate;
		int endFrame;
		int trackID;
	};

	public interface BallType {

		static int BALL_NORMAL = 0;
		static int BALL_HUGE = 1;
		static int BALL_SATURN = 2;
		static int BALL_PLASMA = 3;
		static int BALL_SUPER_NOVA = 4;
		static int BALL_SUPER_BOMB = 5;
		static int BALL_SPEED = 6;
		static int BALL_ROCKET = 7;
		/**
		 * BALL_END follows the last real ball type.
		 */
		static int BALL_END = 8;
	}

	public interface PosPowerUpType {

		static int PP_NONE = 0;
		static int PP_LANE_WIDE = 1;
		static int PP_BALL_HUGE = 2;
		static int PP_BALL_SATURN = 3;
		static int PP_BALL_PLASMA = 4;
		static int PP_BALL_SUPER_NOVA = 5;
		static int PP_BALL_SUPER_BOMB = 6;
		static int PP_BALL_SPEED = 7;
		static int PP_BALL_ROCKET = 8;
		static int PP_MAX = 10;
	}
	
	/**
	 * The declaration order differs from the numbering: NP_MOVING_PLATTER is 4, and the codes run
	 * from 1 to 10 with NP_MAX at 11.
	 */
	public interface NegPowerUpType {

		static int NP_NONE = 0;

		static int NP_LANE_SHRINK = 1;
		static int NP_METAL_PIN = 2;
		static int NP_STATIC_PLATTER = 3;
		static int NP_ASTROID = 5;
		static int NP_BLACK_HOLE = 6;

		static int NP_MOVING_PLATTER = 4;
		static int NP_OIL = 7;
		static int NP_NEGATIVE_DIPOLAR = 8;
		static int NP_POSITIVE_DIPOLAR = 9;
		static int NP_PROMPT_POWER = 10;
		
		static int NP_MAX = 11;
	}

	public interface SfxBlastType {

		static int SFX_BLAST_SMALL = 0;
		static int SFX_BLAST_LARGE = 1;
	}
}
