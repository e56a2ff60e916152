package com.nornelor.fingerbowling2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.nornelor.fingerbowling2.Localisation.DrawGText;
import com.nornelor.fingerbowling2.Localisation.TextComponent;
import com.nornelor.fingerbowling2.menu.CMenu;
import com.nornelor.fingerbowling2.menu.LogoScreens;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A language picked on the language screen gives its own texts, also after a configuration change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageTest {
	Play play = new Play();

	static final String[] MAIN_MENU_FR = { "Nouvelle partie", "Son coupé", "Instructions", "À propos", "Scores", "Quitter" };

	/** The main menu's labels as the menu draws them (getString of each label id). */
	String[] mainMenu() {
		String[] s = new String[MAIN_MENU_FR.length];
		for (int i = 0; i < s.length; i++)
			s[i] = play.activity.getString(CMenu.menuStruct.labels[i].label_text_id);
		return s;
	}

	String soundPrompt() {
		return (String) play.activity.getResources().getText(R.string.T_ACTIVATE_SOUND);
	}

	@Test
	public void frenchGivesFrenchTextsAndKeepsThemOnAConfigurationChange() throws Exception {
		StartTest.toLanguages(play);
		assertTrue(play.run(StartTest.tap(LogoScreens.pCRegion, 1)).contains("logo=3"));
		assertEquals("Activer le son?", soundPrompt());
		play.run(StartTest.right());
		play.run("wait 200");
		assertTrue(play.run("tap 160 240").contains("game=2 logo=1 menu=0 ingame=0 view=CMenu"));
		assertArrayEquals(MAIN_MENU_FR, mainMenu());

		// The system pushes its own (English) locale; the activity handles locale changes itself.
		Configuration system = new Configuration(play.activity.getResources().getConfiguration());
		system.setLocale(Locale.US);
		play.controller.configurationChange(system);
		play.run("wait 100");
		assertEquals("fr", play.activity.getResources().getConfiguration().locale.getLanguage());
		assertArrayEquals(MAIN_MENU_FR, mainMenu());
		assertEquals("Activer le son?", soundPrompt());
	}

	@Test
	public void aWordWiderThanItsBoxWrapsWithNoLetterLost() throws Exception {
		play.start();
		TextComponent text = play.activity.pCommonData.pLocalTextComponent;
		// The score board's frame total box: 19 px, font 2, where "220" takes 21.
		DrawGText box = new DrawGText();
		box.TextBox_W = 19;
		text.FontIndex = TextComponent.FONTTYPE.FONT_2;
		assertEquals(2, text.GetNoOfLinesInString("220", box));
		assertEquals("[22, 0]", text.StringTextArray.toString());
		// lets the game's loading finish, so that it cannot hold up or finish in a later test
		play.run("wait 5000");
	}
}
