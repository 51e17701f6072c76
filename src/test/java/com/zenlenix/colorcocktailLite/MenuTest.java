/*
 * Checks Menu: the sound toggle and how it persists, the help window, the challenge email, and the
 * buttons to the leaders board, the game and quit. toMenu is shared with GameTest. It writes the
 * settings file as score::name::sound and lets StartUp's 3 s pass so Menu opens on top.
 */
package com.zenlenix.colorcocktailLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.colorcocktail.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private Host host = new Host();

	/** Opens Menu through the launcher's start-up, with the given saved settings. */
	static Menu toMenu(Host host, String settings) throws Exception {
		host.writeFile("color_cocktail.dat", settings);
		host.launch(StartUp.class);
		host.advance(3000);
		return (Menu) host.top();
	}

	@Test
	public void soundToggleFlipsIconAndLabelAndIsReadBackAtNextStartUp() throws Exception {
		Menu menu = toMenu(host, "42::Ann::true");
		TextView label = menu.findViewById(R.id.labelToggleSounds);
		assertEquals("Disable Sounds", label.getText().toString());
		host.click(R.id.ToggleSounds);
		assertEquals("Enable Sounds", label.getText().toString());
		assertEquals(R.drawable.sound_off,
				shadowOf(menu.findViewById(R.id.btnToggleSounds).getBackground()).getCreatedFromResId());
		// Setting PLAY_SOUNDS back to true shows that the next StartUp reads false from the file
		// the toggle wrote.
		Constants.PLAY_SOUNDS = true;
		host.launch(StartUp.class);
		assertFalse(Constants.PLAY_SOUNDS);
		// Here 2.5 s of looper time already brings Menu on top.
		host.advance(2500);
		assertEquals("Enable Sounds", ((TextView) host.top().findViewById(R.id.labelToggleSounds)).getText().toString());
		host.click(R.id.ToggleSounds);
		assertTrue(Constants.PLAY_SOUNDS);
		assertEquals(R.drawable.sound_on,
				shadowOf(host.top().findViewById(R.id.btnToggleSounds).getBackground()).getCreatedFromResId());
	}

	@Test
	public void helpOpensAndClosesByEitherButton() throws Exception {
		View help = toMenu(host, "42::Ann::true").findViewById(R.id.HelpWindow);
		assertEquals(View.GONE, help.getVisibility());
		// btnViewHelp opens and closes the window; btnCloseHelp is checked only for hiding it.
		host.click(R.id.btnViewHelp);
		assertEquals(View.VISIBLE, help.getVisibility());
		host.click(R.id.btnViewHelp);
		assertEquals(View.GONE, help.getVisibility());
		host.click(R.id.btnViewHelp);
		host.click(R.id.btnCloseHelp);
		assertEquals(View.GONE, help.getVisibility());
	}

	@Test
	public void challengeSendsAnEmailWithTheHighScore() throws Exception {
		toMenu(host, "42::Ann::true");
		host.click(R.id.btnChallenge);
		Intent chooser = host.external.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		assertEquals("You have been challenged", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body carries the saved high score, 42.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("I just scored 42 on Color Cocktail."));
	}

	@Test
	public void buttonsOpenTheBoardAndTheGameAndQuit() throws Exception {
		// The board needs a server to load; it is stopped after the board closes and before the
		// game starts.
		host.scoreServer();
		Menu menu = toMenu(host, "42::Ann::true");
		host.click(R.id.btnLeaders);
		assertTrue(host.top() instanceof LeadersBoard);
		host.click(R.id.btnCloseLB);
		assertTrue(host.top() == menu);
		host.close();
		// Starting the game finishes Menu, so Back from Game lands on a new Menu, whose Quit
		// leaves Host's stack empty.
		host.click(R.id.btnStartGame);
		assertTrue(host.top() instanceof Game);
		assertTrue(menu.isDestroyed());
		host.back();
		host.click(R.id.btnQuit);
		assertNull(host.top());
	}
}
