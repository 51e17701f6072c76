/*
 * Runs LeadersBoard and the Menu banner against the ScoreServer that Host starts, sending scores
 * through ConnectionManager.callAction as the app does. submitScores dates one score a day back
 * through the server's clock, so the today and overall boards differ. The tests check row order,
 * "--" for empty rows, the tab drawables, and that two quick taps on one tab still end with one
 * correct board. They also check the Unsuccessful dialog when no server runs, and the banner's
 * leader, today's best and this device's rank.
 */
package com.zenlenix.colorcocktailLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.colorcocktail.remote.ConnectionManager;
import com.zenlenix.colorcocktail.stubs.ScoreServer;
import com.zenlenix.colorcocktail.utils.Constants;

import java.time.Clock;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeadersBoardTest {

	private final Host host = new Host();
	private ScoreServer server;
	/**
	 * Stops any server Host started, so no test leaves one running.
	 */
	@After
	public void close() {
		host.close();
	}

	/** Old scored 50 yesterday; today Ann (this device) scored 12 and Bob 30. */
	private void submitScores() throws Exception {
		server = host.scoreServer();
		// Offsetting the clock by minus one day makes Old's score yesterday's, so it counts
		// overall but not today.
		server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-1));
		submit("Old", 50, "device-2");
		server.clock = Clock.systemDefaultZone();
		submit("Ann", 12, "device-1");
		submit("Bob", 30, "device-3");
		// Ann's second score, 8, is below her 12; the boards still show 12 for her and list her
		// once.
		submit("Ann", 8, "device-1");
	}

	private void submit(String name, int score, String deviceId) {
		// The server answers "true" for an accepted score; callAction gives "" on any failure,
		// which fails this check.
		assertEquals("true", ConnectionManager.callAction(Constants.Actions.SUBMIT_SCORE + "name=" + name + "&score="
				+ score + "&deviceId=" + deviceId));
	}

	private String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	private void waitForBoard(Activity board) throws InterruptedException {
		// The board has loaded once its progress bar is GONE; the wait lasts at most 5 s.
		host.waitFor(() -> board.findViewById(R.id.pbLeadersBoard).getVisibility() == View.GONE, 5);
	}

	private int tab(int id) {
		// Tabs show selection through their background drawable, so the resource it was made from
		// tells which tab is chosen.
		return shadowOf(host.top().findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void todaysBoardComesFirstAndTheTabsSwitchBoards() throws Exception {
		submitScores();
		Activity board = host.launch(LeadersBoard.class);
		waitForBoard(board);
		assertEquals("Bob", text(R.id.txtPlayerName01));
		assertEquals("30", text(R.id.txtScore01));
		assertEquals("Ann", text(R.id.txtPlayerName02));
		assertEquals("12", text(R.id.txtScore02));
		assertEquals("--", text(R.id.txtPlayerName03));
		assertEquals("--", text(R.id.txtScore10));
		assertEquals(R.drawable.tab_today_sel, tab(R.id.tabToday));
		// Tapping the tab already selected starts no load: the bar stays GONE.
		host.click(R.id.tabToday);
		assertEquals(View.GONE, board.findViewById(R.id.pbLeadersBoard).getVisibility());

		// Holding the server's monitor keeps it from answering until both taps on Overall are in,
		// so two requests are open at once.
		synchronized (server) { // the stand-in answers nothing until both taps are in
			host.click(R.id.tabOverall);
			host.click(R.id.tabOverall);
		}
		// The extra 300 ms and settle let any second answer land before the rows are checked, so a
		// late duplicate would show.
		host.waitFor(() -> text(R.id.txtPlayerName01).equals("Old"), 5);
		Thread.sleep(300);
		host.settle();
		assertEquals("Old", text(R.id.txtPlayerName01));
		assertEquals("Bob", text(R.id.txtPlayerName02));
		assertEquals("Ann", text(R.id.txtPlayerName03));
		assertEquals("--", text(R.id.txtPlayerName04));
		assertEquals(R.drawable.tab_overall_sel, tab(R.id.tabOverall));
		assertEquals(R.drawable.tab_today_up, tab(R.id.tabToday));
		host.click(R.id.tabToday);
		host.waitFor(() -> text(R.id.txtPlayerName01).equals("Bob"), 5);
		assertEquals(R.drawable.tab_today_sel, tab(R.id.tabToday));
		// Today's board has two rows again, so row 3 is back to "--".
		assertEquals("--", text(R.id.txtPlayerName03));
		host.click(R.id.btnCloseLB);
		assertTrue(board.isDestroyed());
	}

	@Test
	public void noServerShowsUnsuccessfulAndClosesTheBoard() throws Exception {
		// No scoreServer call here, so nothing answers and the load fails.
		Activity board = host.launch(LeadersBoard.class);
		host.waitFor(() -> host.top() instanceof CustomDialog, 5);
		assertEquals("Unsuccessful", text(R.id.txtDialogHeading));
		assertTrue(board.isDestroyed());
	}

	@Test
	public void menuBannerShowsTheLeaderTodaysBestAndThisDevicesRank() throws Exception {
		submitScores();
		host.launch(StartUp.class);
		host.advance(3000);
		// The wait ends once the rank line is filled. Rank 3 follows from Old's 50 and Bob's 30
		// ranking ahead of Ann's 12, the best from this device.
		host.waitFor(() -> text(R.id.txtGlobalRank).length() > 0, 5);
		assertEquals("Old is currently leading with a high score of 50. Play Now to beat his/her score!",
				text(R.id.txtOverallBest));
		assertEquals("Today's Highest Submitted Score: 30", text(R.id.txtTodaysBest));
		assertEquals("My Global Rank: 3", text(R.id.txtGlobalRank));
	}
}
