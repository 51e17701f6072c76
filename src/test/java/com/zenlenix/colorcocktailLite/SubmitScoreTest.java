/*
 * Drives a finished round into the SubmitScore form and on to the score server, through Host. The
 * tests cover name checks that send nothing, a stored score, a name taken by another device, and a
 * server that cannot be reached. host.scoreServer() is called before the round in each test that
 * expects answers. board() and the GetToppers call read back through ConnectionManager, so the
 * checks see what the server stored.
 */
package com.zenlenix.colorcocktailLite;

import static com.zenlenix.colorcocktailLite.GameTest.button;
import static com.zenlenix.colorcocktailLite.GameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zenlenix.colorcocktail.remote.ConnectionManager;
import com.zenlenix.colorcocktail.utils.Constants;
import com.zenlenix.colorcocktail.utils.ScoreBO;
import com.zenlenix.colorcocktail.utils.Utils;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SubmitScoreTest {

	private final Host host = new Host();
	/**
	 * JUnit makes a new instance for each test, so each test gets a new Host, and this closes it.
	 */
	@After
	public void close() {
		host.close();
	}

	/** Ties the saved best of 1 with one right answer, ends the round and presses Submit. */
	private Activity toSubmit() throws Exception {
		// "1::::false" saves a best of 1 with an empty name and sounds off.
		Game game = GameTest.toGame(host, "1::::false");
		host.click(button(game, true));
		host.click(button(game, false));
		// A score equal to the saved best still gets the beat-your-best text and the Submit
		// button.
		assertTrue(text(host, R.id.txtDialogText).endsWith("You scored 1 points and beat your best score."));
		host.click(R.id.btnNeutral);
		assertTrue(host.top() instanceof SubmitScore);
		return host.top();
	}

	/**
	 * Works on whichever activity is on top, so a form reopened by Try Again is filled in the same
	 * way.
	 */
	private void submit(String name) {
		((EditText) host.top().findViewById(R.id.txtUserName)).setText(name);
		host.click(R.id.btnPositive);
	}

	/**
	 * Reads the all-time leaderboard from the server, which lists each name once with its best
	 * score.
	 */
	private List<ScoreBO> board() throws Exception {
		return Utils.getHighScores(ConnectionManager.callAction(Constants.Actions.GET_HIGH_SCORES));
	}

	@Test
	public void badNamesShowTheirAlertAndSendNothing() throws Exception {
		host.scoreServer();
		Activity form = toSubmit();
		// The cases are an empty name, a space, the characters <, & and ", and 21 letters, one
		// over the limit of 20.
		String[][] cases = { { "", "Please specify your name." },
				{ "Ann Lee", "Your name must not include spaces and/or special characters. " },
				{ "<b>", "Your name must not include spaces and/or special characters. " },
				{ "a&b", "Your name must not include spaces and/or special characters. " },
				{ "say\"hi", "Your name must not include spaces and/or special characters. " },
				{ "abcdefghijklmnopqrstu", "Too long name. Max 20 characters are allowed." } };
		for (String[] name : cases) {
			submit(name[0]);
			assertEquals(name[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// After each alert the same form stays on top, so the next case can be entered into
			// it.
			assertTrue(host.top() == form);
		}
		// An empty board shows that none of the rejected names was sent.
		assertEquals(0, board().size());
	}

	@Test
	public void goodNameIsSentAndSavedThenSuccessLeadsToMenu() throws Exception {
		host.scoreServer();
		toSubmit();
		// An apostrophe passes the name check, and the server stores it as one character.
		submit("O'Brien");
		assertTrue(host.top() instanceof CustomDialog);
		assertEquals("Success", text(host, R.id.txtDialogHeading));
		assertEquals("O'Brien", Constants.PLAYER_NAME);
		// Returns true once the name has been saved to the settings file.
		assertTrue(Utils.readSettings(host.top()));
		assertEquals("O'Brien", board().get(0).getPlayerName());
		assertEquals(1, board().get(0).getScore());
		// The third GetToppers entry is this device's own entry, found by device-1, the device id
		// the app's score was stored under.
		List<ScoreBO> toppers = Utils.getHighScores(ConnectionManager.callAction("GetToppers.action?deviceId=device-1"));
		assertEquals("O'Brien", toppers.get(2).getPlayerName());
		host.click(R.id.btnPositive);
		assertTrue(host.top() instanceof Menu);
	}

	@Test
	public void duplicateNameTryAgainReopensTheForm() throws Exception {
		host.scoreServer();
		// Registers Bob from another device first, so the app's submission of Bob is refused as a
		// duplicate.
		ConnectionManager.callAction(Constants.Actions.SUBMIT_SCORE + "name=Bob&score=3&deviceId=device-9");
		Activity form = toSubmit();
		submit("Bob");
		assertEquals("The name 'Bob' already exists. Please try diffrent name.", text(host, R.id.txtDialogText));
		host.click(R.id.btnPositive);
		assertTrue(host.top() instanceof SubmitScore);
		// Try Again opens a new SubmitScore instance rather than going back to the old one.
		assertNotSame(form, host.top());
		host.click(R.id.btnNegative);
		assertTrue(host.top() instanceof Menu);
	}

	@Test
	public void noServerOffersTryAgainWhichResubmitsAndCancelWhichLeadsToMenu() throws Exception {
		// No score server is started here, so the submission fails.
		Activity form = toSubmit();
		submit("Ann");
		Activity failed = host.top();
		assertEquals("Submission Unsucessful", text(host, R.id.txtDialogHeading));
		assertEquals("Could not submit your score to server.", text(host, R.id.txtDialogText));
		host.click(R.id.btnPositive);
		assertTrue(host.top() instanceof CustomDialog);
		// Try Again sends the score again, which fails again and opens a new failure dialog.
		assertNotSame(failed, host.top());
		host.click(R.id.btnNegative);
		// After Cancel the first form has been destroyed, so Back cannot return to it.
		assertTrue(form.isDestroyed());
		assertTrue(host.top() instanceof Menu);
	}
}
