/*
 * Launches StartUp under Robolectric and checks what it does first: it loads the best score,
 * player name and sound flag into the static Constants fields, prefers the newer settings file
 * over the two older ones, and opens Menu later when sounds are on. Each test sets PLAY_SOUNDS
 * first, because Constants keeps its values from earlier tests.
 */
package com.zenlenix.colorcocktailLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenlenix.colorcocktail.utils.Constants;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	/**
	 * Used to list the files left in the app's private storage after launch.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private final Host host = new Host();

	@Test
	public void settingsFileIsReadTheOlderFilesDeletedAndMenuOpensSoonerWhenMuted() throws Exception {
		Constants.PLAY_SOUNDS = true;
		// The fields are split on "::" as best score, player name and sound flag, so this run
		// starts muted.
		host.writeFile("color_cocktail.dat", "37::Zed::false");
		host.writeFile("cc_hs.dat", "5");
		host.writeFile("cc_pn.dat", "Old");
		StartUp startUp = (StartUp) host.launch(StartUp.class);
		assertEquals(37, Constants.HIGH_SCORE);
		assertEquals("Zed", Constants.PLAYER_NAME);
		assertFalse(Constants.PLAY_SOUNDS);
		// The older files are gone after launch, even though their values were ignored.
		assertEquals(Arrays.asList("color_cocktail.dat"), Arrays.asList(app.fileList()));
		assertEquals(6, Constants.COLOR_LIST.length);
		assertEquals("ORANGE", Constants.COLOR_LIST[5].getName());
		// A back press during the splash does not finish it.
		host.back();
		assertFalse(startUp.isFinishing());
		host.advance(2500);
		assertTrue(host.top() instanceof Menu);
	}

	@Test
	public void onlyTheOlderFilesGiveScoreAndNameAndMenuOpensAfterTheSplashSound() throws Exception {
		Constants.PLAY_SOUNDS = true;
		host.writeFile("cc_hs.dat", "17");
		host.writeFile("cc_pn.dat", "Bob");
		host.launch(StartUp.class);
		assertEquals(17, Constants.HIGH_SCORE);
		assertEquals("Bob", Constants.PLAYER_NAME);
		assertTrue(Constants.PLAY_SOUNDS);
		// With sounds on, StartUp is still on top at 2500 ms and Menu is on top by 3000 ms.
		host.advance(2500);
		assertTrue(host.top() instanceof StartUp);
		host.advance(500);
		assertTrue(host.top() instanceof Menu);
	}
}
