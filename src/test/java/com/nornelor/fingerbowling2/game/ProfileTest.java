/*
 * Exercises profile handling through Play: name entry on a multi-tap numpad with its "already
 * exists", "exists in a score table" and "memory full" answers, then loading a profile, reading
 * score tables, the main menu's sound row and the back key. Tests seed SharedPreferences before
 * toMainMenu. Keys name0, name1 and so on hold profiles by index. Keys name<t><r> and score<t><r>
 * hold record r of score table t, as scoresShowTheSavedTablesAndBackReturns reads back. Each Play
 * command returns a state line (menu=, ingame=), and the helpers pass it on so that tests can
 * assert on it. A typed letter stays pending until the multi-tap times out, which is why commit
 * exists.
 */
package com.nornelor.fingerbowling2.game;

import static com.nornelor.fingerbowling2.StartTest.left;
import static com.nornelor.fingerbowling2.StartTest.prefs;
import static com.nornelor.fingerbowling2.StartTest.right;
import static com.nornelor.fingerbowling2.StartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.nornelor.fingerbowling2.Play;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.StartTest;
import com.nornelor.fingerbowling2.StateCommonData;
import com.nornelor.fingerbowling2.components.DrawText;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.menu.CMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Profiles (name entry, load), score tables, the main menu's sound row and the back key, played as Play does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
	Play play = new Play();


	/** Waits in short steps until the state line contains want, at most ms. */
	static String until(Play play, String want, int ms) throws Exception {
		String s = play.run("wait 40");
		for (int t = 0; t < ms && !s.contains(want); t += 40)
			s = play.run("wait 40");
		return s;
	}

	/**
	 * The name entry screen belongs to the in-game object, not to CMenu.
	 */
	CNameInputScreen entry() {
		return play.activity.pIngame.nameInputScreen;
	}

	String text() {
		return entry().editUserName.getText();
	}

	/** Taps numpad keys (slot i has code i + 8: 0 case, 1 abc, 2 def, ... 8 wxyz). */
	String type(int... slots) throws Exception {
		String s = "";
		// Each tap returns a state line; only the last one is kept and returned.
		for (int slot : slots)
			s = play.run(tap(play.activity.pIngame.pCRegion, slot));
		return s;
	}

	/** Waits until the pending multi-tap letter is committed. */
	void commit() throws Exception {
		// bKeyRead stays set while a letter is pending; the loop waits up to 5 s for it to clear
		// without pressing another key.
		for (int t = 0; t < 5000 && entry().editUserName.bKeyRead; t += 40)
			play.run("wait 40");
	}

	@Test
	public void nameEntryCreatesAProfileAndAnswersEachMessage() throws Exception {
		// Three profiles (ad, dg, gj) and two records of score table 2: am with 50 and ap with 40.
		prefs().edit().putString("name0", "ad").putString("name1", "dg").putString("name2", "gj")
				.putString("name20", "am").putInt("score20", 50).putString("name21", "ap").putInt("score21", 40).commit();
		StartTest.toMainMenu(play);
		play.run(tap(CMenu.pCRegion, 0));
		// Tap 0 on the main menu opens menu 6, and tap 1 there opens name entry (ingame 26); the
		// right key goes back to menu 6, and tap 1 reopens name entry.
		assertTrue(play.run(tap(CMenu.pCRegion, 1)).contains("menu=8 ingame=26"));
		assertTrue(play.run(right()).contains("menu=6 ingame"));
		play.run(tap(CMenu.pCRegion, 1));
		// Slot 1 tapped twice before the letter commits gives b, the second letter of abc; slot 0
		// and then slot 2 give D, so the case toggle applies to the letter that follows it.
		type(1, 1);
		assertEquals("b", text());
		commit();
		type(0, 2);
		assertEquals("bD", text());
		commit();
		// Right deletes the last letter, "bD" to "b"; slot 3 gives g, and the toggle after it
		// leaves "bG", which left saves as profile index 3.
		play.run(right());
		assertEquals("b", text());
		type(3);
		commit();
		type(0);
		Prefs prefs = play.activity.pIngame.pStateCommonData.prefs;
		assertTrue(play.run(left()).contains("menu=7 ingame"));
		assertEquals("bG", prefs.UserProfile[3].name);
		assertEquals(3, play.activity.pIngame.pStateCommonData.i_UserProfileID);

		// A profile's name: NO goes back to the text, YES to the profile list.
		play.run(right());
		play.run(tap(CMenu.pCRegion, 1));
		// Slot 1 then slot 2 type "ad", which is profile 0's name; NO (right) keeps the text for
		// editing, and confirming again and answering YES opens the profile list, menu 20.
		type(1, 2);
		play.run(left());
		assertEquals(R.string.T_Profile_Alreah_Exist, entry().message_id);
		assertTrue(play.run(right()).contains("ingame=26"));
		assertFalse(entry().b_show_message);
		assertEquals("ad", text());
		play.run(left());
		assertTrue(play.run(left()).contains("menu=20 ingame"));

		// A name only in a score table: YES creates it, the fifth profile.
		play.run(right());
		play.run(tap(CMenu.pCRegion, 1));
		// Slot 1 (a) and slot 5 (m) type "am", a name found only in score table 2; YES creates it
		// at index 4.
		type(1, 5);
		play.run(left());
		assertEquals(R.string.T_Profile_Exist_At_High_Score, entry().message_id);
		assertTrue(play.run(left()).contains("menu=20 ingame"));
		assertEquals("am", prefs.UserProfile[4].name);

		// With five profiles, a score-table name and then a new name each end in "memory full".
		play.run(right());
		play.run(tap(CMenu.pCRegion, 1));
		// Slot 6 gives "ap", score record 1; with five profiles, YES turns into the memory full
		// message, and left returns to the list.
		type(1, 6);
		play.run(left());
		assertEquals(R.string.T_Profile_Exist_At_High_Score, entry().message_id);
		assertTrue(play.run(left()).contains("ingame=26"));
		assertEquals(R.string.T_Profile_Memory_Full, entry().message_id);
		assertTrue(play.run(left()).contains("menu=20 ingame"));
		play.run(right());
		play.run(tap(CMenu.pCRegion, 1));
		// Slot 4 (j) and slot 6 (p) type "jp", a name found nowhere, which is refused for the same
		// reason.
		type(4, 6);
		play.run(left());
		assertEquals(R.string.T_Profile_Memory_Full, entry().message_id);
		assertTrue(play.run(left()).contains("menu=20 ingame"));
		// Neither refused name was added.
		assertEquals(5, prefs.get_no_of_profiles());
	}

	@Test
	public void nameInputScreenAnswersEachMessageOnConfirm() throws Exception {
		prefs().edit().putString("name0", "ad").putString("name1", "dg").putString("name20", "am").putInt("score20", 50).commit();
		StartTest.toMainMenu(play);
		play.run(tap(CMenu.pCRegion, 0));
		play.run(tap(CMenu.pCRegion, 1));
		StateCommonData data = play.activity.pIngame.pStateCommonData;

		// A profile's name: confirming picks that profile.
		type(2, 3);
		// key_Pressed(0) is called directly rather than through Play, so each message is checked
		// right after the call with no frame in between.
		entry().key_Pressed(0);
		assertEquals(R.string.T_Profile_Alreah_Exist, entry().message_id);
		entry().key_Pressed(0);
		assertEquals(1, data.i_UserProfileID);
		assertFalse(entry().b_show_message);
		// A wait is run so that the state line can show the profile list.
		assertTrue(play.run("wait 40").contains("menu=20 "));

		// A name only in a score table: confirming creates one profile, saves it and leaves.
		play.run(right());
		play.run(tap(CMenu.pCRegion, 1));
		type(1, 5);
		entry().key_Pressed(0);
		assertEquals(R.string.T_Profile_Exist_At_High_Score, entry().message_id);
		entry().key_Pressed(0);
		assertFalse(entry().b_show_message);
		assertTrue(play.run("wait 40").contains("menu=20 "));
		// The created profile takes the next index, 2, and is already written to preferences as
		// name2.
		assertEquals("am", prefs().getString("name2", ""));
		assertEquals(3, data.prefs.get_no_of_profiles());

		// A new name: the profile list it opens takes taps.
		play.run(right());
		play.run(tap(CMenu.pCRegion, 1));
		// Slots 3 and 4 type "gj", which is new.
		type(3, 4);
		entry().key_Pressed(0);
		assertTrue(play.run(tap(CMenu.pCRegion, 1)).contains("menu=7 "));

		// Two arrays holding the same text compare equal, as strcmp does.
		assertEquals(0, Prefs.STRCMP("am".toCharArray(), "am".toCharArray()));
		// The comparison is by character: 'm' comes after 'd', so the result is positive.
		assertTrue(Prefs.STRCMP("am".toCharArray(), "ad".toCharArray()) > 0);
	}

	@Test
	public void loadListsTheSavedProfilesAndOpensTheModeMenuForThePickedOne() throws Exception {
		prefs().edit().putString("name0", "ad").putString("name1", "dg").commit();
		StartTest.toMainMenu(play);
		play.run(tap(CMenu.pCRegion, 0));
		// LOAD on menu 6 opens the profile list, menu 20; regionId counts the list's tap regions,
		// as StoryTest.key loops over them, and it is 3 with two profiles.
		assertTrue(play.run(tap(CMenu.pCRegion, 0)).contains("menu=20 "));
		assertEquals(3, CMenu.pCRegion.regionId);
		// Tap 1 picks the second profile, "dg", and opens the mode menu.
		assertTrue(play.run(tap(CMenu.pCRegion, 1)).contains("menu=7 ingame"));
		assertEquals(1, play.activity.pIngame.pStateCommonData.i_UserProfileID);
		assertEquals("dg", play.activity.pIngame.pStateCommonData.prefs.UserProfile[1].name);
	}

	@Test
	public void scoresShowTheSavedTablesAndBackReturns() throws Exception {
		prefs().edit().putString("name20", "ad").putInt("score20", 120).putString("name21", "dg").putInt("score21", 90).commit();
		StartTest.toMainMenu(play);
		// Tap 4 on the main menu opens the scores menu (13), and tap 2 there shows table 2 (menu
		// 16).
		assertTrue(play.run(tap(CMenu.pCRegion, 4)).contains("menu=13 "));
		assertTrue(play.run(tap(CMenu.pCRegion, 2)).contains("menu=16 "));
		Prefs prefs = play.activity.pIngame.pStateCommonData.prefs;
		assertEquals("ad", prefs.get_scoreTable(2).Record[0].name);
		assertEquals(90, prefs.get_scoreTable(2).Record[1].score);
		assertTrue(play.run(right()).contains("menu=13 "));
		assertTrue(play.run(tap(CMenu.pCRegion, 0)).contains("menu=14 "));
		// Table 0 was not seeded, so it has no entries.
		assertEquals(0, prefs.get_scoreTable(0).get_no_of_entries());
		play.run(right());
		// Right steps back from 14 to 13, then to the main menu, 0.
		assertTrue(play.run(right()).contains("menu=0 "));

		// The high score page lists every saved record of its table.
		DrawText page = new DrawText(play.activity, play.activity.pIngame.pStateCommonData);
		// A DrawText built apart from the game renders the page, so its text can be read through
		// StartTest.text.
		page.setHighScoreScreenImage(R.drawable.button, R.string.T_SCORES, 2, R.string.T_BACK, 10);
		String shown = StartTest.text(page);
		assertTrue(shown, shown.contains("ad : 120") && shown.contains("dg : 90"));
	}

	@Test
	public void mainMenuSoundRowSwitchesSoundAndMusic() throws Exception {
		StartTest.toMainMenu(play);
		java.util.List<org.robolectric.shadows.ShadowMediaPlayer> players = new java.util.ArrayList<>();
		// The listener is installed after toMainMenu, so only the players that the taps below
		// create are collected.
		org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		play.run(tap(CMenu.pCRegion, 1));
		assertTrue(SoundPlayer.isSoundActive);
		assertEquals(R.string.T_SOUND_ON, StateCommonData.T_SOUND_TEXT_ID);
		assertEquals(R.string.T_SOUND_ON, CMenu.menuStruct.labels[1].label_text_id);
		// The last player created plays the menu music; the second tap leaves it in END, the state
		// ShadowMediaPlayer enters after release.
		org.robolectric.shadows.ShadowMediaPlayer music = players.get(players.size() - 1);
		assertEquals(R.raw.menu, music.getSourceResId());
		assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, music.getState());
		play.run(tap(CMenu.pCRegion, 1));
		assertFalse(SoundPlayer.isSoundActive);
		assertEquals(R.string.T_SOUND_OFF, CMenu.menuStruct.labels[1].label_text_id);
		assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, music.getState());
	}

	@Test
	public void backKeyLeavesMenusAndNameEntry() throws Exception {
		StartTest.toMainMenu(play);
		// From the main menu, BACK goes to menu 4, and a second BACK returns to 0.
		assertTrue(play.run("key BACK").contains("menu=4 "));
		assertTrue(play.run("key BACK").contains("menu=0 "));
		play.run(tap(CMenu.pCRegion, 0));
		assertTrue(play.run(tap(CMenu.pCRegion, 0)).contains("menu=20 "));
		assertEquals(3, CMenu.pCRegion.regionId);
		// With no saved profiles, the list shows only the no-records label, and tapping it stays
		// on menu 20.
		assertEquals(R.string.T_No_Records, CMenu.menuStruct.labels[1].label_text_id);
		assertTrue(play.run(tap(CMenu.pCRegion, 1)).contains("menu=20 "));
		assertTrue(play.run("key BACK").contains("menu=6 "));
		play.run(tap(CMenu.pCRegion, 1));
		type(1);
		commit();
		assertEquals("a", text());
		// In name entry the first BACK clears the typed text and stays there; the next BACK leaves
		// for menu 6.
		assertTrue(play.run("key BACK").contains("ingame=26"));
		assertEquals("", text());
		assertTrue(play.run("key BACK").contains("menu=6 "));
		assertTrue(play.run("key BACK").contains("menu=0 "));
	}
}
