/*
 * Plays story mode end to end through Play. save seeds profile 0 at a chosen level and frame under
 * keys ending in 00. loadStory walks the menus into it. until drives the game as a player would
 * until one of the given in-game states comes up. Tests then read GameData, C3DDrawing and CIngame
 * fields and the texts shown, comparing them with resource arrays. Where the outcome varies, some
 * checks accept any entry of an array or either of two results.
 */
package com.nornelor.fingerbowling2.game;

import static com.nornelor.fingerbowling2.StartTest.left;
import static com.nornelor.fingerbowling2.StartTest.prefs;
import static com.nornelor.fingerbowling2.StartTest.right;
import static com.nornelor.fingerbowling2.StartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.nornelor.fingerbowling2.Play;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StartTest;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.menu.CMenu;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Story mode (menu 7, STORY) played as Play drives it: intro, map, power-ups, level end, bonus, completion, saving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryTest {
	Play play = new Play();

	CIngame game() {
		return play.activity.pIngame;
	}

	/** The tap on the in-game region with this key code. */
	String key(int code) {
		// Scans the regions up to regionId for the one whose wParam equals code, so that a test
		// can press by key code rather than by position; an unknown code fails the test.
		CRegion t = game().pCRegion;
		for (int i = 0; i < t.regionId; i++)
			if (t.keyRegions[i].wParam == code)
				return tap(t, i);
		throw new AssertionError("no region with code " + code);
	}

	List<String> array(int id) {
		return Arrays.asList(play.activity.getResources().getStringArray(id));
	}

	/**
	 * A saved profile "Ann" in story mode at this level and frame, the frames before it done with
	 * `sum` points in all; at frame 9 the first ball is already thrown and missed.
	 */
	void save(int level, int frame, int sum) {
		SharedPreferences.Editor e = prefs().edit().putString("name0", "Ann").putInt("levelID00", level)
				.putInt("frameID00", frame).putInt("scoreOnLevelStart00", 0);
		// Worked example: save(0, 9, 120) puts all 120 points in frame 0, gives frames 1 to 8 a
		// score of 0 with running totals of 120, and leaves frame 9 with one ball thrown for 0.
		for (int k = 0; k < frame; k++)
			e.putInt("score_ball_100" + k, 0).putInt("score_ball_200" + k, 0).putInt("ball_count00" + k, 2)
					.putInt("frame_score00" + k, k == 0 ? sum : 0).putInt("total_score00" + k, sum).putBoolean("done00" + k, true);
		if (frame == 9)
			e.putInt("score_ball_1009", 0).putInt("ball_count009", 1);
		e.commit();
	}

	/** Main menu → NEW GAME → LOAD → the first profile → STORY. */
	void loadStory() throws Exception {
		play.run(tap(CMenu.pCRegion, 0));
		play.run(tap(CMenu.pCRegion, 0));
		play.run(tap(CMenu.pCRegion, 0));
		play.run(tap(CMenu.pCRegion, 0));
	}

	/**
	 * Plays on as a player would (NEXT/SKIP, aim and power in the middle, OK on the power-up panel)
	 * until a state. NEXT and SKIP act when the finger lifts, so only that is sent: a state reached
	 * on the draw after a touch goes down is seen before the lift can act on it. The panel's OK acts
	 * when the finger goes down, so only that is sent: a lift in state 9 would fix the position.
	 */
	void until(int... states) throws Exception {
		// At most 600 rounds; each round reads the state once and sends one input, so the state is
		// read again before the next input.
		for (int i = 0; i < 600; i++) {
			int s = StateCommonData.ingameState;
			for (int stop : states)
				if (s == stop)
					return;
			// States 9 and 10 get a 300 ms wait and then a tap, one per round, fixing the position
			// and then the power.
			if (s == 9 || s == 10)
				play.run("wait 300");
			if (s == 9 || s == 10)
				play.run("tap 160 240");
			else if (s == 8 && game().drawing.framePowerUpPanel >= 4)
				play.run(key(3).replace("tap", "down"));
			else if (s == 0 || s == 1 || s == 2 || s == 3 || s == 5 || s == 7 || s == 12 || s == 13 || s == 16 || s == 17)
				play.run(right().replace("tap", "up"));
			else
				play.run("wait 100");
		}
		throw new AssertionError("state " + StateCommonData.ingameState + " never reached " + Arrays.toString(states));
	}

	@Test
	public void storyIntroThenFidoWithTheSpaceshipThenTheLevelMap() throws Exception {
		StartTest.toMainMenu(play);
		play.run(tap(CMenu.pCRegion, 0));
		play.run(tap(CMenu.pCRegion, 1));
		// A new profile: region 1 types a, the 1200 ms wait lets the letter commit, and left
		// confirms it into mode menu 7, where region 0 is STORY.
		assertEquals(26, StateCommonData.ingameState);
		play.run(tap(game().pCRegion, 1));
		play.run("wait 1200");
		play.run(left());
		assertEquals(7, CMenu.current_menu);
		play.run(tap(CMenu.pCRegion, 0));
		assertEquals(0, StateCommonData.ingameState);
		assertEquals(play.activity.getString(R.string.T_Story_Mode_Intro_Text), game().pStr);
		until(1);
		assertEquals(play.activity.getString(R.string.T_Fido_Intro), game().pStr);
		until(2);
		// The map for level 0 shows its target, 120, which levelWonShowsTotals reaches.
		assertTrue(game().drawing.frameSpaceShip >= 4);
		assertEquals(0, game().gameData.levelID);
		assertTrue(game().pStr, game().pStr.contains(" 120 "));
	}

	@Test
	public void levelMapShowsTheTargetScrollsAndNextStartsTheLevel() throws Exception {
		save(3, 0, 0);
		StartTest.toMainMenu(play);
		loadStory();
		assertEquals(2, StateCommonData.ingameState);
		assertTrue(game().pStr, game().pStr.contains(" 170 "));
		// The wait lets the map come to rest before mapOffsetX is taken as its focus; region 1
		// scrolls right, and region 0 returns to the focus.
		play.run("wait 1500");
		int focus = game().drawing.mapOffsetX;
		play.run(tap(game().pCRegion, 1));
		assertTrue(game().drawing.mapOffsetX > focus);
		play.run(tap(game().pCRegion, 0));
		assertEquals(focus, game().drawing.mapOffsetX);
		// colorCode is reset so that the check below passes only if starting the level sets it
		// again.
		C3DDrawing.colorCode = 0;
		until(5, 7, 8, 9);
		assertEquals(-6911440, C3DDrawing.colorCode);
		assertEquals(3, game().gameData.levelID);
	}

	@Test
	public void drawingDestroyReleasesWhatIsLoaded() throws Exception {
		StartTest.toMainMenu(play);
		C3DDrawing drawing = game().drawing;
		// destroy sets the HUD sprite and the sad-face image to null.
		drawing.destroy();
		assertEquals(null, drawing.spriteHud);
		assertEquals(null, drawing.faceSadImage);
	}

	@Test
	public void negativePowerUpIsShownThenSetForTheThrow() throws Exception {
		save(0, 3, 0);
		StartTest.toMainMenu(play);
		loadStory();
		until(7);
		// Waits until frameNegPowerUpAni passes 8, and the text shown must then be one of the
		// story's negative power-up texts.
		for (int i = 0; i < 100 && game().drawing.frameNegPowerUpAni <= 8; i++)
			play.run("wait 100");
		assertTrue(array(R.array.T_NA_STORY_MODE_ARRAY).contains(game().pStr));
		play.run(right());
		until(9);
		GameData d = game().gameData;
		// The power-up drawn varies, so both outcomes are accepted: type 1 sets alleyFinalWidth to
		// 20, and otherwise type 6 shows all three items.
		if (d.negPowerUpActive == 1)
			assertEquals(20f, d.alleyFinalWidth, 0);
		else {
			assertEquals(6, d.negPowerUpActive);
			assertTrue(d.bNegPowerUpVisible[0] && d.bNegPowerUpVisible[1] && d.bNegPowerUpVisible[2]);
		}
	}

	@Test
	public void positivePowerUpIsCollectedThenPickedAndActivated() throws Exception {
		save(0, 4, 0);
		StartTest.toMainMenu(play);
		loadStory();
		until(9);
		GameData d = game().gameData;
		int type = d.posPowerUpIconType[0];
		float x = d.posPowerUpIconPos[0].x;
		assertTrue(type > 0);
		// the legacy accelerometer reading is the negated device value
		play.run("tilt " + (x > 0 ? -9 : 9));
		// Stops when the ball is within 2 of the icon's x or |x| reaches 35; the tap then fixes
		// the position.
		for (int i = 0; i < 100 && Math.abs(d.ballPos.x - x) > 2 && Math.abs(d.ballPos.x) < 35; i++)
			play.run("wait 20");
		play.run("tap 160 240");
		play.run("tilt 0");
		until(13);
		// The collected icon ends up in bank slot 1.
		assertEquals(type, d.posPowerUpBank[1]);
		until(8);
		for (int i = 0; i < 50 && game().drawing.framePowerUpPanel < 4; i++)
			play.run("wait 100");
		int banked = d.posPowerUpBankCnt;
		// Key 5 picks a banked power-up and key 3 confirms it, which takes it out of the bank:
		// type 1 sets alleyFinalWidth to 60, and any other type sets ballType to type - 1.
		play.run(key(5));
		play.run(key(3));
		assertEquals(type, d.posPowerUpActive);
		assertEquals(banked - 1, d.posPowerUpBankCnt);
		if (type == 1)
			assertEquals(60f, d.alleyFinalWidth, 0);
		else
			assertEquals(type - 1, d.ballType);
		until(9);
	}

	@Test
	public void levelWonShowsTotalsThenThanksThenTheNextMap() throws Exception {
		save(0, 9, 120);
		StartTest.toMainMenu(play);
		loadStory();
		until(16);
		// With 120 already scored and frame 9's first ball at 0, the level ends at the target or a
		// little above it, under 150, so no bonus level comes before the totals in state 16.
		assertTrue(game().levelScore >= 120 && game().levelScore < 150);
		assertTrue(game().pStr, game().pStr.contains(": " + game().levelScore + "\n") && game().pStr.contains(": 0\n"));
		until(17);
		assertEquals(array(R.array.T_STORY_LEVEL_THANK_YOU_TEXT_ARRAY).get(1), game().pStr);
		until(2);
		assertEquals(1, game().gameData.levelID);
		// Level 1's map shows its target, 140.
		assertTrue(game().pStr, game().pStr.contains(" 140 "));
	}

	@Test
	public void levelLostShowsMenuAndRetryAndRetryReplaysTheLevel() throws Exception {
		// With no points saved and only frame 9 left, 120 cannot be reached, so the level is lost,
		// state 19.
		save(0, 9, 0);
		StartTest.toMainMenu(play);
		loadStory();
		until(19);
		assertTrue(array(R.array.T_STORY_LEVEL_LOSE_TEXT_ARRAY).contains(game().pStr));
		play.run("wait 1200");
		assertEquals(R.string.T_MENU, CIngame.leftButtonTXTID);
		assertEquals(R.string.T_Retry, CIngame.rightButtonTXTID);
		// Retry (right) returns to level 0's map at frame 0.
		play.run(right());
		assertEquals(2, StateCommonData.ingameState);
		assertEquals(0, game().gameData.levelID);
		assertEquals(0, game().gameData.frameID);
		assertTrue(game().pStr, game().pStr.contains(" 120 "));
	}

	@Test
	public void bonusLevelAfterBeatingTheTargetBy30GivesPinsAndCoins() throws Exception {
		// 150 is 30 over level 0's target of 120, which leads to state 6 and the bonus popup.
		save(0, 9, 150);
		StartTest.toMainMenu(play);
		loadStory();
		until(6);
		assertTrue(game().bBonusLevelActive);
		assertEquals(play.activity.getString(R.string.T_BONUS_LEVEL), game().popUpText);
		boolean[] coins = game().gameData.challengeData[0].bCoinActive;
		assertTrue(coins.length > 0 && coins[0]);
		until(16);
		int picked = 0;
		for (boolean c : coins)
			picked += c ? 0 : 1;
		// Worked example: with 7 pins down and 2 coins picked, the bonus is 7 + 5×2 = 17.
		assertEquals(10 - game().nPinsOnScreen + 5 * picked, game().bonusScore);
		assertTrue(game().pStr, game().pStr.contains(": " + game().bonusScore + "\n"));
	}

	@Test
	public void winningLevel7CompletesTheStorySavesScoreAndTrophyAndRestarts() throws Exception {
		save(6, 9, 200);
		StartTest.toMainMenu(play);
		loadStory();
		until(18);
		assertTrue(array(R.array.T_STORY_MODE_COMPLETE_TEXT_1).contains(game().pStr));
		assertEquals(0x400, prefs().getInt("hallOfFame0", 0) & 0x400);
		boolean listed = false;
		// Story keys name0<r> and score0<r> are record r of table 0; any of the five records will
		// do.
		for (int r = 0; r < 5; r++)
			listed |= "Ann".equals(prefs().getString("name0" + r, "")) && prefs().getInt("score0" + r, 0) >= 200;
		assertTrue(listed);
		play.run("wait 1200");
		// Right asks to restart and right again (NO) cancels; left then returns to the main menu
		// (game 2, menu 0).
		play.run(right());
		assertTrue(CIngame.restartConfirm);
		play.run(right());
		assertFalse(CIngame.restartConfirm);
		play.run(left());
		assertEquals(2, StateCommonData.gameState);
		assertEquals(0, CMenu.current_menu);
		loadStory();
		// A finished story reloads on the completed screen, 18; RESTART and YES then start over at
		// level 0 with prevTotalScore at 0.
		assertEquals(18, StateCommonData.ingameState);
		play.run("wait 1200");
		play.run(right());
		play.run(left());
		assertEquals(0, StateCommonData.ingameState);
		assertEquals(0, game().gameData.levelID);
		assertEquals(0, game().prevTotalScore);
	}

	@Test
	public void progressIsSavedOnLeavingAndContinuesAtTheSavedLevelAndFrame() throws Exception {
		save(2, 3, 20);
		StartTest.toMainMenu(play);
		loadStory();
		until(13);
		// Frame 3's first ball is read at state 13, before the game moves on to its next throw.
		int pins = game().gameData.scoreBoard.frames[3].score_ball_1;
		until(5);
		int frame = game().gameData.frameID;
		play.run(left());
		assertEquals(22, StateCommonData.ingameState);
		// Key code 4 on the pause menu and then YES leave for the menu, saving level, frame, and
		// frame 3 with one ball and its pins.
		play.run(key(4));
		play.run(left());
		assertEquals(2, StateCommonData.gameState);
		assertEquals(2, prefs().getInt("levelID00", 0));
		assertEquals(frame, prefs().getInt("frameID00", 0));
		assertEquals(1, prefs().getInt("ball_count003", 0));
		assertEquals(pins, prefs().getInt("score_ball_1003", -1));
		loadStory();
		// Loading restores the saved level and frame and opens on the map, state 2.
		assertEquals(2, StateCommonData.ingameState);
		assertEquals(2, game().gameData.levelID);
		assertEquals(frame, game().gameData.frameID);
		assertEquals(1, game().gameData.scoreBoard.frames[3].ball_count);
	}

	@Test
	public void seventhStrikeInARowEarnsItsHallOfFameEntry() throws Exception {
		save(0, 1, 0);
		// strikeCnt00 of 6 makes the next strike the seventh in a row, and a banked power-up is
		// seeded so the panel has one to pick.
		prefs().edit().putInt("strikeCnt00", 6).putInt("powerup_bank00", 6).commit();
		StartTest.toMainMenu(play);
		loadStory();
		until(8);
		for (int i = 0; i < 50 && game().drawing.framePowerUpPanel < 4; i++)
			play.run("wait 100");
		// Key 5 picks from the bank and key 3 confirms it.
		play.run(key(5));
		play.run(key(3));
		// the blast ball knocks every pin down
		assertEquals(5, game().gameData.ballType);
		until(12);
		assertEquals(0, game().nPinsOnScreen);
		// A throw that leaves no pins standing shows entry 2 of the popup texts.
		assertEquals(array(R.array.T_POPUP_TEXT_ARRAY).get(2), game().popUpText);
		until(5, 7, 8, 9);
		// The seventh strike sets bit 8 of hall of fame entry 0.
		assertEquals(7, game().strikeCnt);
		assertEquals(8, game().pStateCommonData.prefs.getHOF(0) & 8);
	}
}
