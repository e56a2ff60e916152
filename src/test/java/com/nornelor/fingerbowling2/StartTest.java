/*
 * Plays the launch through Play and checks the state line at each stage: loading view, logo,
 * language screen, sound prompt, title splash and the main menu's Instructions, About and Quit
 * entries. The static helpers turn region slots and soft keys into tap lines and chain the waits
 * and taps that reach the language screen or the main menu; LanguageTest reuses them. Each test
 * builds its own Play and calls start, which resets the game's statics, so no test depends on
 * another's order.
 */
package com.nornelor.fingerbowling2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornelor.fingerbowling2.components.CRegion;
import com.nornelor.fingerbowling2.components.DrawText;
import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.menu.CMenu;
import com.nornelor.fingerbowling2.menu.LogoScreens;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Start-up, language, sound prompt, title splash and the main menu's pages, played as Play does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	Play play = new Play();

	/** The tap line for the centre of a region of the table. */
	public static String tap(CRegion table, int slot) {
		Rectangle r = table.keyRegions[slot].rect;
		// Taps the integer centre of the slot's rectangle, e.g. x 10 and width 101 give 10 + 50 =
		// 60.
		return "tap " + (r.x + r.w / 2) + " " + (r.y + r.h / 2);
	}

	/** The left soft key: the bottom-left corner, inside its region whatever its size. */
	public static String left() {
		// On a 320x480 screen this gives tap 0 480.
		return "tap 0 " + StateCommonData.screenHeight;
	}

	/** The right soft key: the bottom-right corner. */
	public static String right() {
		return "tap " + StateCommonData.screenWidth + " " + StateCommonData.screenHeight;
	}

	/** The saved preferences, as the game's Prefs reads them at start-up. */
	public static SharedPreferences prefs() {
		Context c = RuntimeEnvironment.getApplication();
		// The file name comes from a string resource, the same one the game reads.
		return c.getSharedPreferences(c.getString(R.string.T_PREFS_FILE_NAME), Context.MODE_PRIVATE);
	}

	/** From the launch to the language screen. */
	static Play toLanguages(Play play) throws Exception {
		play.start();
		// The two waits total 8.4 s, 420 steps, which carry the game through loading and the logo.
		play.run("wait 5000");
		play.run("wait 3400");
		return play;
	}

	/** From the launch to the main menu, English, no sound. */
	public static Play toMainMenu(Play play) throws Exception {
		toLanguages(play);
		// Slot 0 picks English, the right soft key answers no to the sound prompt, and the tap at
		// mid-screen leaves the splash.
		play.run(tap(LogoScreens.pCRegion, 0));
		play.run(right());
		play.run("wait 200");
		play.run("tap 160 240");
		play.run("wait 200");
		return play;
	}

	@Test
	public void startShowsLoadingThenLogoThenLanguages() throws Exception {
		play.start();
		// After 10 steps of 20 ms the loading view is still shown.
		assertTrue(play.run("wait 200").contains("game=0 logo=0 menu=0 ingame=0 view=Loadingbarview"));
		String state = "";
		// Polls in 20 ms steps, up to 300 of them, until game state 1; the failure message shows
		// the last state line.
		for (int i = 0; i < 300 && !state.contains("game=1"); i++)
			state = play.run("wait 20");
		assertTrue(state, state.contains("game=1 logo=1 menu=0 ingame=0 view=LogoScreens"));
		// Wall-clock time of the logo's appearance; logo state 2 must come at least 3000 ms later,
		// which step's real sleep makes measurable.
		long shown = System.currentTimeMillis();
		assertTrue(play.run("wait 1000").contains("logo=1"));
		for (int i = 0; i < 500 && !state.contains("logo=2"); i++)
			state = play.run("wait 20");
		assertTrue(state, state.contains("game=1 logo=2"));
		assertTrue(System.currentTimeMillis() - shown >= 3000);
	}

	@Test
	public void choosingALanguageSetsItsLocaleAndAsksForSound() throws Exception {
		toLanguages(play);
		// Slot 1 selects French and moves on to logo state 3, the sound prompt.
		assertTrue(play.run(tap(LogoScreens.pCRegion, 1)).contains("logo=3"));
		assertEquals("fr", Locale.getDefault().getLanguage());
		assertEquals("fr", play.activity.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void soundYesPlaysTheMenuMusic() throws Exception {
		toLanguages(play);
		play.run(tap(LogoScreens.pCRegion, 0));
		play.run("wait 100");
		// The left soft key answers yes: sound turns on and the menu music's resource becomes
		// Play's sound.
		assertTrue(play.run(left()).contains("logo=4"));
		assertTrue(SoundPlayer.isSoundActive);
		assertEquals("menu", play.sound);
		assertEquals(R.string.T_SOUND_ON, StateCommonData.T_SOUND_TEXT_ID);

		// The music, started again on resume, loops.
		MediaPlayer[] music = new MediaPlayer[1];
		// This replaces Play's own listener, so from here the player created on resume is captured
		// directly.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
		play.run("pause");
		play.run("resume");
		assertTrue(music[0].isLooping());
	}

	@Test
	public void soundNoThenSplashTapOpensTheMainMenu() throws Exception {
		toLanguages(play);
		play.run(tap(LogoScreens.pCRegion, 0));
		play.run("wait 100");
		assertTrue(play.run(right()).contains("logo=4"));
		assertFalse(SoundPlayer.isSoundActive);
		assertEquals(R.string.T_SOUND_OFF, StateCommonData.T_SOUND_TEXT_ID);
		play.run("wait 200");
		assertTrue(play.run("tap 160 240").contains("game=2 logo=1 menu=0 ingame=0 view=CMenu"));
		assertEquals(6, CMenu.pCRegion.regionId);
		// No player was given a resource source, so sound keeps its initial empty value.
		assertEquals("", play.sound);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void instructionsAndAboutOpenTheirPagesAndBackReturns() throws Exception {
		toMainMenu(play);
		assertTrue(play.run(tap(CMenu.pCRegion, 2)).contains("view=DrawText"));
		DrawText page = play.activity.pMenu.pDrawText;
		// At twice the density the whole text scrolls, none cut off, and the back label fits its button.
		play.run("wait 100");
		// The page's second child is the ScrollView holding the help text.
		TextView help = (TextView) ((ScrollView) page.getChildAt(1)).getChildAt(0);
		// The view must be at least as tall as its laid-out text plus padding, so no line is
		// clipped.
		assertTrue(help.getHeight() >= help.getLayout().getHeight() + help.getTotalPaddingTop() + help.getTotalPaddingBottom());
		assertTrue(page.backButton.getWidth() >= page.backButton.getPaint().measureText(page.backButton.getText().toString()));
		assertTrue(page.backButton.performClick());
		assertTrue(play.run("wait 100").contains("game=2 logo=1 menu=0 ingame=0 view=CMenu"));

		play.run(tap(CMenu.pCRegion, 3));
		page = play.activity.pMenu.pDrawText;
		String about = text(page);
		assertTrue(about, about.contains(play.activity.getString(R.string.app_name)) && about.contains("1.0"));
		assertTrue(page.backButton.performClick());
		assertTrue(play.run("wait 100").contains("menu=0 ingame=0 view=CMenu"));
	}

	@Test
	public void quitAsksAndNoReturnsYesFinishes() throws Exception {
		toMainMenu(play);
		// Slot 5 opens confirmation menu 4; the right key answers no and returns to menu 0, the
		// left key answers yes and finishes the activity.
		assertTrue(play.run(tap(CMenu.pCRegion, 5)).contains("menu=4"));
		assertTrue(play.run(right()).contains("menu=0 ingame=0 view=CMenu finishing=false"));
		play.run(tap(CMenu.pCRegion, 5));
		assertTrue(play.run(left()).contains("finishing=true"));
	}

	public static String text(android.view.View v) {
		// Collects the text of every TextView in a depth-first walk, one text per line.
		StringBuilder s = new StringBuilder();
		if (v instanceof TextView)
			s.append(((TextView) v).getText()).append('\n');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				s.append(text(((android.view.ViewGroup) v).getChildAt(i)));
		return s.toString();
	}
}
