/*
 * Calls Utils directly for the settings file and the leaders-board XML, and checks Constants after
 * each read. The saved line is score::name::sound. readSettings returns false when the file is
 * absent or the score is not a number, and it then leaves the name and sound flag unchanged.
 */
package com.zenlenix.colorcocktailLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenlenix.colorcocktail.utils.Constants;
import com.zenlenix.colorcocktail.utils.ScoreBO;
import com.zenlenix.colorcocktail.utils.Utils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void badScoreFieldFailsTheReadAndKeepsNameAndSound() throws Exception {
		Constants.PLAYER_NAME = "Kept";
		Constants.PLAY_SOUNDS = true;
		// No file exists yet, so the first read fails.
		assertFalse(Utils.readSettings(app));
		new Host().writeFile("color_cocktail.dat", "abc::Zed::false");
		assertFalse(Utils.readSettings(app));
		assertEquals("Kept", Constants.PLAYER_NAME);
		assertTrue(Constants.PLAY_SOUNDS);
	}

	@Test
	public void writtenSettingsReadBackAndMissingOlderFilesGiveDefaults() {
		Constants.HIGH_SCORE = 12;
		Constants.PLAYER_NAME = "AnnabelleAshworth";
		Constants.PLAY_SOUNDS = false;
		// The 17-letter name is expected to come back unshortened.
		Utils.writePlayerSettings(app);
		Constants.HIGH_SCORE = 0;
		Constants.PLAYER_NAME = "";
		Constants.PLAY_SOUNDS = true;
		assertTrue(Utils.readSettings(app));
		assertEquals(12, Constants.HIGH_SCORE);
		assertEquals("AnnabelleAshworth", Constants.PLAYER_NAME);
		assertFalse(Constants.PLAY_SOUNDS);
		// readHighScore and readPlayerName give "0" and "" here, their defaults for files this
		// write does not create.
		assertEquals("0", Utils.readHighScore(app));
		assertEquals("", Utils.readPlayerName(app));
	}

	@Test
	public void highScoresParseRowsAndGiveNullOnBadInput() throws Exception {
		// Each p under leadersList becomes one ScoreBO in document order; an empty score element
		// reads as 0.
		List<ScoreBO> scores = Utils.getHighScores("<r><leadersList><p><name>Ann</name><score>9</score></p>"
				+ "<p><name>Bob</name><score></score></p></leadersList></r>");
		assertEquals(2, scores.size());
		assertEquals("Ann", scores.get(0).getPlayerName());
		assertEquals(9, scores.get(0).getScore());
		assertEquals(0, scores.get(1).getScore());
		// The result is null, not an empty list, for text that is not XML, a row with no score, a
		// score that is not a number, and a document with no leadersList.
		assertNull(Utils.getHighScores("not xml"));
		assertNull(Utils.getHighScores("<r><leadersList><p><name>Ann</name></p></leadersList></r>"));
		assertNull(Utils.getHighScores("<r><leadersList><p><name>Ann</name><score>x</score></p></leadersList></r>"));
		assertNull(Utils.getHighScores("<r/>"));
	}
}
