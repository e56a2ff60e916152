/*
 * Plays standard mode (i_GameMode 2) through Play commands. standard() loads profile 0 and passes
 * the intro. throwBall aims, sets power and rolls by tilt and taps. next presses the right soft
 * key until a state is left. savedGame seeds a game in progress under keys ending in 02, profile 0
 * in mode 2, plus a frame index. The ingame= number in each state line drives every wait: 9 while
 * aiming, 10 for power, 11 while rolling, then 12 and 13, with 22 for the pause menu.
 */
package com.nornelor.fingerbowling2.game;

import static com.nornelor.fingerbowling2.StartTest.left;
import static com.nornelor.fingerbowling2.StartTest.prefs;
import static com.nornelor.fingerbowling2.StartTest.right;
import static com.nornelor.fingerbowling2.StartTest.tap;
import static com.nornelor.fingerbowling2.game.ProfileTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.nornelor.fingerbowling2.Play;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StartTest;
import com.nornelor.fingerbowling2.components.CSensors;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.menu.CMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The standard game: throws and scoring, the pause menu, a saved game resumed, the activity's lifecycle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandardGameTest {
	Play play = new Play();

	CIngame game() {
		return play.activity.pIngame;
	}

	ScoreBoard board() {
		return game().gameData.scoreBoard;
	}

	/** Profile 0 "ad" with a standard game saved at frame `frame`, its first `open` frames open: 3 and 4. */
	static SharedPreferences.Editor savedGame(int frame, int open) {
		// Worked example: savedGame(3, 3) gives frames 0 to 2 with 3+4=7 each, running totals 7,
		// 14 and 21, total_score02 of 21, and resumes at frame 3.
		SharedPreferences.Editor e = prefs().edit().putString("name0", "ad").putInt("frameID02", frame).putInt("total_score02", 7 * frame);
		for (int k = 0; k < open; k++)
			e.putInt("score_ball_102" + k, 3).putInt("score_ball_202" + k, 4).putInt("frame_score02" + k, 7)
					.putInt("total_score02" + k, 7 * k + 7).putInt("ball_count02" + k, 2).putBoolean("done02" + k, true);
		return e;
	}

	/** Taps the right soft key (NEXT/SKIP) until the state leaves `state`. */
	String next(int state) throws Exception {
		String s = play.run("wait 40");
		// Up to 60 presses. When a press leaves the state unchanged, 200 ms pass before the next
		// press. The trailing space in "ingame=N " keeps state 1 from matching 13.
		for (int t = 0; t < 60 && s.contains("ingame=" + state + " "); t++) {
			s = play.run(right());
			if (s.contains("ingame=" + state + " "))
				s = play.run("wait 200");
		}
		return s;
	}

	/** NEW GAME, LOAD, profile 0, STANDARD, then NEXT through the intro. */
	String standard() throws Exception {
		play.run(tap(CMenu.pCRegion, 0));
		play.run(tap(CMenu.pCRegion, 0));
		play.run(tap(CMenu.pCRegion, 0));
		// Tap 2 on the mode menu picks STANDARD, which the i_GameMode check confirms.
		assertTrue(play.run(tap(CMenu.pCRegion, 2)).contains("game=3"));
		assertEquals(2, game().pStateCommonData.i_GameMode);
		// Returns the state after the intro: 5 for a new game and 3 for a saved game, as the tests
		// show.
		return next(0);
	}

	/** Aims with `tilt` until |x| reaches `aim`, fixes the position, fixes the power near the top, rolls under `roll`. */
	String throwBall(float tilt, float aim, float roll) throws Exception {
		until(play, "ingame=9 ", 5000);
		play.run("tilt " + tilt);
		// With the tilt held the ball drifts sideways; polling stops once |ballPos.x| reaches aim,
		// and the first tap fixes that position.
		for (int t = 0; t < 3000 && Math.abs(game().gameData.ballPos.x) < aim; t += 20)
			play.run("wait 20");
		assertTrue(Math.abs(game().gameData.ballPos.x) >= aim);
		assertTrue(play.run("tap 160 240").contains("ingame=10 "));
		// The second tap comes once ballVelocity.z reaches 470, at most 3 s later; roll is tilted
		// in before it so that it steers the ball as it rolls.
		for (int t = 0; t < 3000 && game().gameData.ballVelocity.z < 470; t += 20)
			play.run("wait 20");
		play.run("tilt " + roll);
		String s = play.run("tap 160 240");
		assertTrue(s, s.contains("ingame=11 "));
		// Waits up to 20 s for the roll to end and returns the first state line after 11.
		for (int t = 0; t < 20000 && s.contains("ingame=11 "); t += 100)
			s = play.run("wait 100");
		play.run("tilt 0");
		return s;
	}

	/**
	 * Counts pins that are active and not animating, that is, the ones still standing when nothing
	 * is falling.
	 */
	int standing() {
		int n = 0;
		for (GameData.PinData pin : game().gameData.pinData)
			n += pin.bActive && !pin.bAnimate ? 1 : 0;
		return n;
	}

	@Test
	public void tenthFrameScoresBonusesAndExtraBallThenRestarts() throws Exception {
		// Frames 0-6 open (49), 7 a spare (69), 8 a strike waiting for its second bonus ball,
		// 9's first ball a strike.
		savedGame(9, 7).putInt("total_score02", 99).putInt("strikeCnt02", 2)
				.putInt("score_ball_1027", 5).putInt("score_ball_2027", 5).putInt("frame_score027", 20)
				.putInt("total_score027", 69).putInt("ball_count027", 2).putBoolean("done027", true)
				.putInt("score_ball_1028", 10).putInt("frame_score028", 20).putInt("ball_count028", 1)
				.putInt("waiting_for_next_balls028", 1).putInt("score_ball_1029", 10).putInt("frame_score029", 10)
				.putInt("ball_count029", 1).putBoolean("b_enable_extra_chance02", true).commit();
		// The seed in numbers: seven open frames reach 49; frame 7's spare plus frame 8's strike
		// gives 20 and 69; frame 8 holds 10+10 so far; so total_score02 is 69+20+10 = 99.
		StartTest.toMainMenu(play);
		assertTrue(standard().contains("ingame=3 "));
		assertEquals(9, game().gameData.frameID);
		next(3);
		assertTrue(next(5).contains("ingame=9 "));

		// Second ball: tilted to the edge and rolled off the lane, it knocks no pins: a miss.
		float edge = game().gameData.alleyCurWidth - game().gameData.ballRadius;
		assertTrue(throwBall(3, edge, 9).contains("ingame=12 "));
		assertEquals(play.activity.getString(R.string.T_MISS), game().popUpText);
		assertEquals(10, standing());
		until(play, "ingame=13 ", 8000);
		// The miss completes frame 8 as 10+10+0, so its total becomes 69+20 = 89 and it is marked
		// done.
		assertEquals(0, board().frames[9].score_ball_2);
		assertEquals(89, board().frames[8].total_score);
		assertTrue(board().frames[8].done);

		// The extra ball, at the head pin, knocks pins down and ends the game.
		next(13);
		next(5);
		throwBall(0, 0, 0);
		until(play, "ingame=13 ", 8000);
		// score_ball_3 is held on the board, not on a frame; it must equal the pins knocked down,
		// 10 minus those still standing.
		int third = board().score_ball_3;
		assertTrue(third > 0);
		assertEquals(10 - standing(), third);
		// Frame 9 is 10+0+third on top of 89; with 7 pins down, for example, both totals would be
		// 106.
		assertEquals(99 + third, board().frames[9].total_score);
		assertEquals(99 + third, board().total_score);
		// Leaving 13 ends the game in state 18, and the total is recorded as record 0 of table 2.
		assertTrue(next(13).contains("ingame=18 "));
		Prefs prefs = game().pStateCommonData.prefs;
		assertEquals("ad", prefs.ScoreTable[2].Record[0].name);
		assertEquals(99 + third, prefs.ScoreTable[2].Record[0].score);

		// RESTART, YES: a new standard game.
		play.run(right());
		assertTrue(CIngame.restartConfirm);
		assertTrue(play.run(left()).contains("ingame=5 "));
		assertEquals(0, game().gameData.frameID);
		assertEquals(-2, board().frames[0].score_ball_1);
	}

	@Test
	public void pauseMenuResumesTogglesSoundAndQuitsSaving() throws Exception {
		prefs().edit().putString("name0", "ad").commit();
		StartTest.toMainMenu(play);
		assertTrue(standard().contains("ingame=5 "));
		// Left opens the pause menu (22), and region 0 returns to the state it was opened from.
		assertTrue(play.run(left()).contains("ingame=22 "));
		assertTrue(play.run(tap(game().pCRegion, 0)).contains("ingame=5 "));
		assertFalse(GameData.bPauseMenuActive);
		assertTrue(next(5).contains("ingame=9 "));
		play.run("wait 200");
		// BACK toggles the pause menu: it opens it, closes it back to 9, then opens it again.
		assertTrue(play.run("key BACK").contains("ingame=22 "));
		assertTrue(play.run("key BACK").contains("ingame=9 "));
		assertTrue(play.run("key BACK").contains("ingame=22 "));
		// Region 1 toggles sound, which the state line reports, and the flag flips on each tap.
		assertTrue(play.run(tap(game().pCRegion, 1)).contains("sound=toogle"));
		assertTrue(SoundPlayer.isSoundActive);
		play.run(tap(game().pCRegion, 1));
		assertFalse(SoundPlayer.isSoundActive);
		// Region 2 asks to quit. NO (right) returns to 22 and clears the flag. YES (left) leaves
		// for the main menu, and the game is saved under frameID02.
		play.run(tap(game().pCRegion, 2));
		assertTrue(CIngame.quitConfirmation);
		assertTrue(play.run(right()).contains("ingame=22 "));
		assertFalse(CIngame.quitConfirmation);
		play.run(tap(game().pCRegion, 2));
		assertTrue(play.run(left()).contains("game=2 "));
		assertEquals(0, CMenu.current_menu);
		assertTrue(prefs().contains("frameID02"));

		// Another game plays: its throw takes the position and the power.
		assertTrue(standard().contains("ingame=5 "));
		next(5);
		assertTrue(play.run("tap 160 240").contains("ingame=10 "));
		assertTrue(play.run("tap 160 240").contains("ingame=11 "));
	}

	@Test
	public void savedGameContinuesAtItsFrameAlsoAfterARestart() throws Exception {
		// Resumes at frame 3 with three open frames, a total of 21.
		savedGame(3, 3).commit();
		StartTest.toMainMenu(play);
		assertTrue(standard().contains("ingame=3 "));
		next(3);
		next(5);
		throwBall(0, 0, 0);
		until(play, "ingame=13 ", 8000);
		next(13);
		// After one throw the frame, frame 3's first ball and the total are recorded; quitting and
		// reloading must restore all three, and so must a full relaunch.
		int frame = game().gameData.frameID, first = board().frames[3].score_ball_1, total = board().total_score;
		assertTrue(first > 0);
		play.run(left());
		play.run(tap(game().pCRegion, 2));
		assertTrue(play.run(left()).contains("game=2 "));

		assertTrue(standard().contains("ingame=3 "));
		assertEquals(frame, game().gameData.frameID);
		assertEquals(first, board().frames[3].score_ball_1);
		assertEquals(total, board().total_score);

		play.run("destroy");
		play.run("wait 200");
		// A new Play after destroy stands for a relaunch that can use only what was saved.
		play = new Play();
		StartTest.toMainMenu(play);
		assertTrue(standard().contains("ingame=3 "));
		assertEquals(frame, game().gameData.frameID);
		assertEquals(first, board().frames[3].score_ball_1);
		assertEquals(total, board().total_score);
	}

	@Test
	public void pausingTheActivityOpensThePauseMenuAndDestroyingItSavesProfiles() throws Exception {
		StartTest.toMainMenu(play);
		play.run(tap(CMenu.pCRegion, 0));
		// Name entry: in-game regions 1 and 2 type "ad" (slot 1 a, slot 2 d), and left confirms it
		// into the mode menu.
		play.run(tap(CMenu.pCRegion, 1));
		play.run(tap(game().pCRegion, 1));
		play.run(tap(game().pCRegion, 2));
		assertTrue(play.run(left()).contains("menu=7 "));
		assertTrue(play.run(tap(CMenu.pCRegion, 2)).contains("game=3"));
		assertTrue(next(0).contains("ingame=5 "));
		play.run("tilt 0");
		// Pausing the activity moves the game to the pause menu, 22.
		assertTrue(play.run("pause").contains("ingame=22 "));
		// The tilt sensor is heard only while the game is resumed.
		play.run("tilt 3");
		// While paused, a tilt leaves the sensor's x at 0; after resume the same tilt reads
		// nonzero, but the game stays in 22 until region 0 is tapped.
		assertEquals(0, CSensors.getXvalue(), 0);
		assertTrue(play.run("resume").contains("ingame=22 "));
		play.run("tilt 3");
		assertTrue(CSensors.getXvalue() != 0);
		assertTrue(play.run(tap(game().pCRegion, 0)).contains("ingame=5 "));
		// The back key then opens and closes the pause menu, back to the state it was opened in.
		play.run("wait 200");
		assertTrue(play.run("key BACK").contains("ingame=22 "));
		assertTrue(play.run("key BACK").contains("ingame=5 "));
		// The new profile is absent from preferences before destroy and present after it.
		assertFalse(prefs().contains("name0"));
		play.run("destroy");
		assertEquals("ad", prefs().getString("name0", null));
	}
}
