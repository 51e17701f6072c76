/*
 * Drives the Game screen under Robolectric through Host, starting from StartUp and Menu with
 * settings written to color_cocktail.dat. The helpers read the screen as a player would. asked
 * works out the wanted color from the query text and the color word, button picks a right or wrong
 * button by comparing tags with that color's code, and shown reads a TextSwitcher. One test
 * answers fifty times correctly and checks round times, media players and the saved best. The
 * other lets the timer run out and restarts from the dialog.
 */
package com.zenlenix.colorcocktailLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zenlenix.colorcocktail.utils.ColorInfo;
import com.zenlenix.colorcocktail.utils.Constants;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * The six answer buttons; in each round their tags are expected to hold six different color
	 * codes.
	 */
	static final int[] BUTTONS = { R.id.btnColorButton1, R.id.btnColorButton2, R.id.btnColorButton3,
			R.id.btnColorButton4, R.id.btnColorButton5, R.id.btnColorButton6 };

	/** Opens the game from the launcher's start-up and Menu, with the given saved settings. */
	static Game toGame(Host host, String settings) throws Exception {
		// toMenu writes the settings and moves the clock 3 s so StartUp hands over to Menu; the
		// click then starts Game, which Host puts on top.
		MenuTest.toMenu(host, settings);
		host.click(R.id.btnStartGame);
		return (Game) host.top();
	}

	/** The color asked for, read off the screen as a player would. */
	static ColorInfo asked(Activity game) {
		TextView word = game.findViewById(R.id.txtColorName);
		// When the query reads "Press Text Color" the wanted color is the word's ink, matched by
		// ARGB value; otherwise it is the color named by the word's text.
		boolean ink = ((TextView) game.findViewById(R.id.txtQuery)).getText().toString().equals("Press Text Color");
		for (ColorInfo color : Constants.COLOR_LIST) {
			if (ink ? color.getColor() == word.getCurrentTextColor() : color.getName().equals(word.getText().toString())) {
				return color;
			}
		}
		// No entry of Constants.COLOR_LIST matched, so the screen asks for no known color.
		throw new AssertionError("no color asked");
	}

	/**
	 * Returns the first button whose tag equals the asked color's code when right is true, or the
	 * first whose tag differs when it is false.
	 */
	static int button(Activity game, boolean right) {
		for (int id : BUTTONS) {
			if (right == game.findViewById(id).getTag().toString().equals("" + asked(game).getCode())) {
				return id;
			}
		}
		throw new AssertionError();
	}

	static String shown(Activity game, int switcher) {
		// Child 0 of the switcher is read as the shown value, such as "00" or "10".
		return ((TextView) ((TextSwitcher) game.findViewById(switcher)).getChildAt(0)).getText().toString();
	}

	private static String saved() throws Exception {
		// The file holds one line in the form score::name::sound.
		try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput("color_cocktail.dat")) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	public void rightAnswersScoreWithShorterRoundsAndAWrongOneEndsWithANewBestSaved() throws Exception {
		Host host = new Host();
		// A saved best of 49 means fifty right answers beat it by one.
		Game game = toGame(host, "49::Ann::true");
		assertEquals("00", shown(game, R.id.scoreSwitcher));
		assertEquals("10", shown(game, R.id.timeSwitcher));
		int[] times = new int[51];
		// Reflection reaches the private mediaPlayer field, so each round can check that the
		// player in use before the answer has reached State.END.
		Field player = Game.class.getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		for (int score = 1; score <= 50; score++) {
			MediaPlayer last = (MediaPlayer) player.get(game);
			Set<String> tags = new HashSet<>();
			for (int id : BUTTONS) {
				tags.add(game.findViewById(id).getTag().toString());
			}
			// Six distinct tags means no color is offered twice in a round.
			assertEquals(6, tags.size());
			host.click(button(game, true));
			assertTrue(host.top() == game);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
			times[score] = Integer.parseInt(shown(game, R.id.timeSwitcher));
		}
		assertEquals("50", shown(game, R.id.scoreSwitcher));
		// The timer may tick once between the answer and the reading.
		int[][] expected = { { 9, 10 }, { 10, 8 }, { 29, 8 }, { 30, 6 }, { 49, 6 }, { 50, 4 } };
		for (int[] round : expected) {
			assertTrue(times[round[0]] == round[1] || times[round[0]] == round[1] - 1);
		}

		String right = asked(game).getName();
		int wrong = button(game, false);
		// Tags are 1-based codes, so code c names COLOR_LIST[c - 1]; that is the pressed color the
		// dialog should report.
		String pressed = Constants.COLOR_LIST[Integer.parseInt(game.findViewById(wrong).getTag().toString()) - 1].getName();
		host.click(wrong);
		assertTrue(host.top() instanceof CustomDialog);
		assertEquals("Game Over", text(host, R.id.txtDialogHeading));
		assertEquals("Oops..! You pressed " + pressed + ". Correct option was " + right
				+ ". You scored 50 points and beat your best score.", text(host, R.id.txtDialogText));
		// 50 replaces 49 as the saved score, while the name and sound flag keep their values.
		assertEquals("50::Ann::true", saved());
		// With a new best the neutral button is visible; the timeout test, at 0 points, sees it
		// GONE.
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.btnNeutral).getVisibility());
		// The negative button leaves the game: Menu comes back on top and Game is destroyed.
		host.click(R.id.btnNegative);
		assertTrue(host.top() instanceof Menu);
		assertTrue(game.isDestroyed());
	}

	@Test
	public void timeRunningOutEndsTheGameAndPlayAgainRestartsWithOneTimer() throws Exception {
		Host host = new Host();
		Game game = toGame(host, "5::Ann::false");
		// waitFor sleeps in real time, up to 12 s, which is longer than the 10 s round.
		host.waitFor(() -> host.top() instanceof CustomDialog, 12);
		assertEquals("Ouch..! You were too slow to react. You scored 0 points.", text(host, R.id.txtDialogText));
		assertEquals(View.GONE, host.top().findViewById(R.id.btnNeutral).getVisibility());
		// 0 does not beat 5, so the file is unchanged.
		assertEquals("5::Ann::false", saved());
		assertEquals(R.drawable.gamebg_02,
				shadowOf(game.findViewById(R.id.GameView).getBackground()).getCreatedFromResId());

		// Play Again keeps the same Game instance on top and resets the score and time.
		host.click(R.id.btnPositive);
		assertTrue(host.top() == game);
		assertEquals("00", shown(game, R.id.scoreSwitcher));
		assertEquals("10", shown(game, R.id.timeSwitcher));
		// A wrong answer then Play Again once more. After 1.5 s the time reads 09, a single tick,
		// so only one timer counts down after two restarts.
		host.click(button(game, false));
		host.click(R.id.btnPositive);
		Thread.sleep(1500);
		host.settle();
		assertEquals("09", shown(game, R.id.timeSwitcher));
		host.back();
		assertTrue(host.top() instanceof Menu);
		assertNotEquals(game, host.top());
	}

	/**
	 * Reads a TextView on whatever activity is on top, such as the CustomDialog.
	 */
	static String text(Host host, int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}
}
