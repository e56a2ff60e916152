/*
 * Drives challenge mode through Play's text commands under Robolectric. Each test saves profile 0
 * at a challenge index, walks the menus into the challenge list, then throws by tilting and
 * tapping, and checks the states, buttons, texts and saved preferences that follow. The helpers
 * run in order: startAt, then toList, then next before any throw. Game state lives in static
 * fields (StateCommonData.ingameState, CIngame's button ids and restartConfirm), so the helpers
 * poll them between short waits. As the tests show, a throw ends in state 16 after a success and
 * in 19 after a failure.
 */
package com.nornelor.fingerbowling2.game;

import static com.nornelor.fingerbowling2.StartTest.left;
import static com.nornelor.fingerbowling2.StartTest.prefs;
import static com.nornelor.fingerbowling2.StartTest.right;
import static com.nornelor.fingerbowling2.StartTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.nornelor.fingerbowling2.Play;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StartTest;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.Localisation.TextComponent;
import com.nornelor.fingerbowling2.menu.CMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Challenge mode (menu 7, CHALLENGE) for a saved profile, played as Play does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengeTest {
	/**
	 * A fresh Play for each test instance; theCurrentChallengeIsKeptAcrossANewStart replaces it to
	 * stand for a new launch of the app.
	 */
	Play play = new Play();
	/**
	 * Set only by toList, so it is null until toList has run.
	 */
	CIngame game;

	/** Saves profile 0 "ANN" at the given challenge, then starts the game. */
	void startAt(int challenge) throws Exception {
		// commit writes synchronously, so the profile is stored before toMainMenu reads it;
		// nextSavesAndMovesOnRetryPlaysAgain reads the same challangeID0 key back after the game
		// writes it.
		prefs().edit().putString("name0", "ANN").putInt("challangeID0", challenge).commit();
		StartTest.toMainMenu(play);
	}

	/** Main menu: NEW GAME, LOAD, the first profile, CHALLENGE; waits for the list's buttons. */
	void toList() throws Exception {
		play.run(tap(CMenu.pCRegion, 0));
		play.run(tap(CMenu.pCRegion, 0));
		play.run(tap(CMenu.pCRegion, 0));
		// Only the fourth tap is checked: its state line must report game=3.
		assertTrue(play.run(tap(CMenu.pCRegion, 1)).contains("game=3"));
		game = play.activity.pIngame;
		waitForList();
	}

	/** Waits for the list and its NEXT (or MENU) button. */
	void waitForList() throws Exception {
		// Reaching state 4 is not enough, because the button ids may still be -2; the second loop
		// waits up to 4 s more for leftButtonTXTID to change, so asserts on the buttons see their
		// new values.
		waitFor(4);
		for (int i = 0; i < 200 && CIngame.leftButtonTXTID == -2; i++)
			play.run("wait 20");
	}

	void waitFor(int state) throws Exception {
		// Up to 400 steps of 20 ms, about 8 s; the assertEquals after the loop turns a timeout
		// into a failure that names the state reached.
		for (int i = 0; i < 400 && StateCommonData.ingameState != state; i++)
			play.run("wait 20");
		assertEquals(state, StateCommonData.ingameState);
	}

	/** NEXT on the list: waits for the lane. */
	void next() throws Exception {
		// On the list the left soft key is NEXT, as listShowsEveryChallenge asserts.
		play.run(left());
		waitFor(9);
	}

	/** One throw with the phone held at the tilt; returns the end state. */
	int throwBall(int tilt) throws Exception {
		// The tilt is held through both taps; the first tap fixes the position and the second
		// fixes the power, as StandardGameTest's throwBall shows with states 10 and 11.
		play.run("tilt " + tilt);
		play.run("wait 600");
		play.run("tap 160 240");
		play.run("wait 250");
		play.run("tap 160 240");
		// Waits up to 20 s for either result state; if neither comes, the state reached is
		// returned and the caller's assertEquals fails.
		for (int i = 0; i < 1000 && StateCommonData.ingameState != 16 && StateCommonData.ingameState != 19; i++)
			play.run("wait 20");
		// The tilt goes back to 0 so the next throw does not start with the ball drifting.
		play.run("tilt 0");
		for (int i = 0; i < 200 && CIngame.leftButtonTXTID == -2; i++)
			play.run("wait 20");
		return StateCommonData.ingameState;
	}

	String text(int id) {
		return play.activity.getString(id);
	}

	@Test
	public void listShowsEveryChallengeWithMarksAndTargetsAndScrolls() throws Exception {
		startAt(1);
		toList();
		// The resource array has one entry per challenge: its length must equal challengeCount,
		// and each entry must appear in the list text.
		String[] texts = play.activity.getResources().getStringArray(R.array.T_CHALLENGES_LIST_ARRAY);
		assertEquals(game.gameData.challengeCount, texts.length);
		for (String t : texts)
			assertTrue(t, game.pStrList.contains(t));
		// One entry's targets are shown in exactly this format: 2 pins, then 1 coin on the next
		// line.
		assertTrue(game.pStrList.contains(text(R.string.T_Target_Pins) + " : 2\n " + text(R.string.T_Target_Coins) + " : 1"));
		// Newlines are stripped so that the check ignores how pStrCups is broken into lines.
		assertEquals("\u00fe\u00ff\u00ff\u00ff", game.pStrCups.replace("\n", ""));

		TextComponent list = game.pStateCommonData.pLocalTextComponent1;
		// Tapping region 0 scrolls the list down one line and stays in state 4; tapping region 1
		// scrolls it back to the top.
		assertTrue(play.run(tap(game.pCRegion, 0)).contains("ingame=4"));
		assertEquals(1, list.lineScroll);
		play.run(tap(game.pCRegion, 1));
		assertEquals(0, list.lineScroll);

		assertEquals(R.string.T_NEXT, CIngame.leftButtonTXTID);
		play.run(left());
		waitFor(5);
	}

	@Test
	public void aThrowSucceedsOnlyWithEveryPinDownAndTheTargetCoins() throws Exception {
		startAt(2);
		toList();
		// challengeData[2] is read before next(), so the pin and coin arrays checked later are
		// those of the same object the lane is built from.
		ChallengeData c = game.gameData.challengeData[2];
		next();
		// A throw at tilt 8 fails and ends in state 19, with MENU and Retry offered; Retry goes
		// back to the list without changing challengeID.
		assertEquals(19, throwBall(8));
		assertEquals(R.string.T_MENU, CIngame.leftButtonTXTID);
		assertEquals(R.string.T_Retry, CIngame.rightButtonTXTID);
		play.run(right());
		waitForList();
		assertEquals(2, game.gameData.challengeID);

		next();
		// The lane's pins follow the challenge's bPinActive layout, and all three coins start
		// active.
		for (int i = 0; i < 10; i++)
			assertEquals("pin " + i, c.bPinActive[i], game.gameData.pinData[i].bActive);
		assertArrayEquals(new boolean[] { true, true, true }, c.bCoinActive);
		// A straight throw succeeds and collects every coin, which clears bCoinActive; the result
		// text then shows score, bonus and total.
		assertEquals(16, throwBall(0));
		assertArrayEquals(new boolean[] { false, false, false }, c.bCoinActive);
		assertEquals(text(R.string.T_Score) + " : 3\n" + text(R.string.T_Bonus) + " : 15\n" + text(R.string.T_Total) + " : 45", game.pStr);
	}

	@Test
	public void nextSavesAndMovesOnRetryPlaysAgain() throws Exception {
		startAt(2);
		toList();
		next();
		assertEquals(16, throwBall(0));
		// After a success the left key becomes NEXT; Retry still stays on challenge 2, but
		// pStrCups changes.
		assertEquals(R.string.T_NEXT, CIngame.leftButtonTXTID);
		assertEquals(R.string.T_Retry, CIngame.rightButtonTXTID);
		play.run(right());
		waitForList();
		assertEquals(2, game.gameData.challengeID);
		assertEquals("\u00fe\u00fe\u00ff\u00ff", game.pStrCups.replace("\n", ""));
		next();
		// A retry sets challenge 2's coins active again.
		assertArrayEquals(new boolean[] { true, true, true }, game.gameData.challengeData[2].bCoinActive);
		assertEquals(16, throwBall(0));

		// NEXT after a success moves on to challenge 3 and saves it to challangeID0, and it stores
		// "ANN" with 45 as record 0 of score table 1, following the name<t><r>/score<t><r> key
		// pattern that ProfileTest reads.
		play.run(left());
		waitForList();
		assertEquals(3, game.gameData.challengeID);
		assertEquals("\u00fe\u00fe\u00fe\u00ff", game.pStrCups.replace("\n", ""));
		assertEquals(3, prefs().getInt("challangeID0", -1));
		assertEquals("ANN", prefs().getString("name10", ""));
		assertEquals(45, prefs().getInt("score10", 0));
	}

	@Test
	public void allDoneShowsCompletedAndRestartYesGoesBackToTheFirst() throws Exception {
		// Starting at index 4 shows the completed text, with MENU and RESTART offered instead of
		// NEXT.
		startAt(4);
		toList();
		assertEquals(text(R.string.T_MODE_COMPLETED), game.pStr);
		assertEquals("\u00fe\u00fe\u00fe\u00fe", game.pStrCups.replace("\n", ""));
		assertEquals(R.string.T_MENU, CIngame.leftButtonTXTID);
		assertEquals(R.string.T_RESTART, CIngame.rightButtonTXTID);
		// RESTART first asks for confirmation with YES and NO; YES (left) clears restartConfirm,
		// resets challengeID to 0 and brings NEXT back.
		play.run(right());
		play.run("wait 100");
		assertTrue(CIngame.restartConfirm);
		assertEquals(R.string.T_YES, CIngame.leftButtonTXTID);
		assertEquals(R.string.T_NO, CIngame.rightButtonTXTID);
		play.run(left());
		waitForList();
		assertFalse(CIngame.restartConfirm);
		assertEquals(0, game.gameData.challengeID);
		assertEquals("\u00ff\u00ff\u00ff\u00ff", game.pStrCups.replace("\n", ""));
		assertEquals(R.string.T_NEXT, CIngame.leftButtonTXTID);
	}

	@Test
	public void theCurrentChallengeIsKeptAcrossANewStart() throws Exception {
		startAt(2);
		toList();
		next();
		assertEquals(16, throwBall(0));
		play.run(left());
		waitForList();
		// destroy followed by a new Play stands for a new launch, so challenge 3 must come back
		// from what NEXT saved.
		play.run("destroy");
		play.run("wait 200");

		play = new Play();
		StartTest.toMainMenu(play);
		toList();
		assertEquals(3, game.gameData.challengeID);
		assertEquals("\u00fe\u00fe\u00fe\u00ff", game.pStrCups.replace("\n", ""));
	}
}
