/*
 * Shows a leader board of up to ten player names and scores, and switches between a today list and
 * an overall list with two tabs. onCreate and each allowed tab tap start a background thread that
 * calls getHighScoresFromServer. That method picks the URL from isOverallShown, parses the reply
 * into highScores and flips the flag. The thread then posts displayScores to mHandler, so
 * populateScoresAndDisplay updates the views on the main thread. An empty reply makes the display
 * step open a message dialog and close this screen.
 */
package com.zenlenix.colorcocktailLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlenix.colorcocktail.remote.ConnectionManager;
import com.zenlenix.colorcocktail.utils.Constants;
import com.zenlenix.colorcocktail.utils.ScoreBO;
import com.zenlenix.colorcocktail.utils.Utils;

import java.util.List;

import org.jdom.JDOMException;

public class LeadersBoard extends Activity implements OnClickListener {

	/**
	 * True before any fetch, so the first fetch from onCreate loads the today list and flips this
	 * to false; after each successful fetch, true means the overall list is on screen.
	 */
	private boolean isOverallShown = true;
	/**
	 * Written by the fetch thread and read by populateScoresAndDisplay once the post runs; null
	 * tells the display step to show the failure dialog instead of rows.
	 */
	private List<ScoreBO> highScores;
	/**
	 * Created while the activity is constructed on the main thread, so runnables that fetch
	 * threads post to it run on the UI thread.
	 */
	final Handler mHandler = new Handler();
	
	/**
	 * Override onCreate
	 */
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    //Set fullscreen & remove title bar
	    final Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so these calls have to stay
		// above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		
	    setContentView(R.layout.leaders_board);
	    
	    setClickListeners();
	    
	    // The network call runs off the main thread; only the runnable posted back through
	    // mHandler touches views.
	    Thread retrieveScores = new Thread() {
            public void run() {
            	getHighScoresFromServer();
                mHandler.post(displayScores);
            }
        };
        retrieveScores.start();
	}
	
	//Set on click listeners for buttons
	private void setClickListeners() {
		ImageButton btnClose = (ImageButton) findViewById(R.id.btnCloseLB);
		btnClose.setOnClickListener(this);
		
		ImageButton btnOverall = (ImageButton) findViewById(R.id.tabOverall);
		btnOverall.setOnClickListener(this);
		
		ImageButton btnToday = (ImageButton) findViewById(R.id.tabToday);
		btnToday.setOnClickListener(this);
	}

	/**
	 * Button listener for this screen
	 */
	public void onClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.tabOverall:
			// Fetches only when the tapped tab is not the one already shown and no fetch is under
			// way (its progress bar shows); tapping the current tab does nothing.
			if (!isOverallShown && findViewById(R.id.pbLeadersBoard).getVisibility() != View.VISIBLE) {
				ProgressBar pbar = (ProgressBar) findViewById(R.id.pbLeadersBoard);
				pbar.setVisibility(View.VISIBLE);
				Thread retrieveScores = new Thread() {
		            public void run() {
		            	getHighScoresFromServer();
		                mHandler.post(displayScores);
		            }
		        };
		        retrieveScores.start();
			}
			
			break;
		
		case R.id.tabToday:
			// Mirrors the overall case: today's list is fetched only while the overall list is
			// shown and no fetch is running. Making the bar visible blocks further tab taps until
			// populateScoresAndDisplay hides it again.
			if (isOverallShown && findViewById(R.id.pbLeadersBoard).getVisibility() != View.VISIBLE) {
				ProgressBar pbar = (ProgressBar) findViewById(R.id.pbLeadersBoard);
				pbar.setVisibility(View.VISIBLE);
				Thread retrieveScores = new Thread() {
		            public void run() {
		            	getHighScoresFromServer();
		                mHandler.post(displayScores);
		            }
		        };
		        retrieveScores.start();
			}
			
			break;
			
		case R.id.btnCloseLB:
			finish();
			break;
			
		}
	}
	
	/**
	 * Posted by every fetch thread once its request is done, so the rows are filled on the main
	 * thread.
	 */
	final Runnable displayScores = new Runnable() {
        public void run() {
            populateScoresAndDisplay();
        }
    };
	
	/**
	 * Get top 10 scorers from server
	 */
	private void getHighScoresFromServer() {
		// The flag still names the list shown before this fetch, so true requests today's board
		// and false the overall one; on the first run true gives the today URL.
		String requestURL = "";
		
		//Call appropriate URL based on tab selected
		if (isOverallShown) {
			//Call getTodayLeaderBoardcc.aspx
			requestURL = Constants.Actions.GET_HIGH_SCORES_TODAY;
		} else{
			//Call getLeaderBoardcc.aspx
			requestURL = Constants.Actions.GET_HIGH_SCORES;
		}
		
		// Blocking call made on the fetch thread; an empty reply is handled as a failure below.
		String httpResponse = ConnectionManager.callAction(requestURL);
		if (!httpResponse.equals("")) {
			try {
				// A response that does not parse gives null, so the display step closes the screen.
				highScores = Utils.getHighScores(httpResponse);
			} catch (JDOMException e) {
				e.printStackTrace();
			}
			// Flips for any non-empty reply, after which the flag names the list just loaded and
			// drives the tab images in populateScoresAndDisplay.
			isOverallShown = !isOverallShown;
		}
		else {
			// An empty reply leaves the flag unchanged and clears the list, so the display step
			// shows the failure dialog.
			highScores = null;
		}
	}
	
	//Populate the top scores
	private void populateScoresAndDisplay() {
		//First reset all previous info
		resetAllPreviousInfo();
		
		if (highScores != null) {
			// size counts the entries not yet shown, and each block below fills one row and
			// decrements it. A list of 3 fills rows 1 to 3 and leaves rows 4 to 10 at "--";
			// entries past the tenth are never shown.
			int size = highScores.size();
			
			if (size > 0) {
				TextView player_01 = (TextView) findViewById(R.id.txtPlayerName01);
				player_01.setText(highScores.get(0).getPlayerName());
				
				TextView score_01 = (TextView) findViewById(R.id.txtScore01);
				score_01.setText(""+highScores.get(0).getScore());
				
				size--;
			}
			
			if (size > 0) {
				TextView player_02 = (TextView) findViewById(R.id.txtPlayerName02);
				player_02.setText(highScores.get(1).getPlayerName());
				
				TextView score_02 = (TextView) findViewById(R.id.txtScore02);
				score_02.setText(""+highScores.get(1).getScore());
				
				size--;
			}
			
			if (size > 0) {
				TextView player_03 = (TextView) findViewById(R.id.txtPlayerName03);
				player_03.setText(highScores.get(2).getPlayerName());
				
				TextView score_03 = (TextView) findViewById(R.id.txtScore03);
				score_03.setText(""+highScores.get(2).getScore());
				
				size--;
			}
			
			if (size > 0) {
				TextView player_04 = (TextView) findViewById(R.id.txtPlayerName04);
				player_04.setText(highScores.get(3).getPlayerName());
				
				TextView score_04 = (TextView) findViewById(R.id.txtScore04);
				score_04.setText(""+highScores.get(3).getScore());
				
				size--;
			}
			
			if (size > 0) {
				TextView player_05 = (TextView) findViewById(R.id.txtPlayerName05);
				player_05.setText(highScores.get(4).getPlayerName());
				
				TextView score_05 = (TextView) findViewById(R.id.txtScore05);
				score_05.setText(""+highScores.get(4).getScore());
				
				size--;
			}
			
			if (size > 0) {
				TextView player_06 = (TextView) findViewById(R.id.txtPlayerName06);
				player_06.setText(highScores.get(5).getPlayerName());
				
				TextView score_06 = (TextView) findViewById(R.id.txtScore06);
				score_06.setText(""+highScores.get(5).getScore());
				
				size--;
			}
			
			if (size > 0) {
				TextView player_07 = (TextView) findViewById(R.id.txtPlayerName07);
				player_07.setText(highScores.get(6).getPlayerName());
				
				TextView score_07 = (TextView) findViewById(R.id.txtScore07);
				score_07.setText(""+highScores.get(6).getScore());
				
				size--;
			}
			
			if (size > 0) {
				TextView player_08 = (TextView) findViewById(R.id.txtPlayerName08);
				player_08.setText(highScores.get(7).getPlayerName());
				
				TextView score_08 = (TextView) findViewById(R.id.txtScore08);
				score_08.setText(""+highScores.get(7).getScore());
				
				size--;
			}
			
			if (size > 0) {
				TextView player_09 = (TextView) findViewById(R.id.txtPlayerName09);
				player_09.setText(highScores.get(8).getPlayerName());
				
				TextView score_09 = (TextView) findViewById(R.id.txtScore09);
				score_09.setText(""+highScores.get(8).getScore());
				
				size--;
			}
			
			if (size > 0) {
				TextView player_10 = (TextView) findViewById(R.id.txtPlayerName10);
				player_10.setText(highScores.get(9).getPlayerName());
				
				TextView score_10 = (TextView) findViewById(R.id.txtScore10);
				score_10.setText(""+highScores.get(9).getScore());
				
				size--;
			}
			
			//Hide progress bar
			ProgressBar pbar = (ProgressBar) findViewById(R.id.pbLeadersBoard);
			// The bar is hidden only on this path, and hiding it is what lets a later tab tap
			// start another fetch.
			pbar.setVisibility(View.GONE);
			
			// After the flip in getHighScoresFromServer, true means the overall list was just
			// loaded, so its tab gets the selected image and the today tab the up image.
			if (isOverallShown) {
				ImageButton tabOverall = (ImageButton) findViewById(R.id.tabOverall);
				tabOverall.setBackgroundResource(R.drawable.tab_overall_sel);
				
				ImageButton tabToday = (ImageButton) findViewById(R.id.tabToday);
				tabToday.setBackgroundResource(R.drawable.tab_today_up);
			} else {
				ImageButton tabOverall = (ImageButton) findViewById(R.id.tabOverall);
				tabOverall.setBackgroundResource(R.drawable.tab_overall_up);
				
				ImageButton tabToday = (ImageButton) findViewById(R.id.tabToday);
				tabToday.setBackgroundResource(R.drawable.tab_today_sel);
			}
		}
		else {
			// With no list, CustomDialog is opened with a title and message under request code
			// 1814, and then the leader board finishes.
			Intent customPopup = new Intent().setClassName("com.zenlenix.colorcocktailLite", "com.zenlenix.colorcocktailLite.CustomDialog");
			customPopup.putExtra("title", "Unsuccessful");
			customPopup.putExtra("message", "Could not fetch scores from server. Please try again!");
			startActivityForResult(customPopup, 1814);
			finish();
		}
	}
	
	//Reset all previous scores before displaying new ones
	private void resetAllPreviousInfo() {
		// Sets the name and score of all ten rows to "--" before each fill, so rows beyond a
		// shorter list do not keep entries from the previous tab.
		TextView player_01 = (TextView) findViewById(R.id.txtPlayerName01);
		player_01.setText("--");
		
		TextView score_01 = (TextView) findViewById(R.id.txtScore01);
		score_01.setText("--");
		
		TextView player_02 = (TextView) findViewById(R.id.txtPlayerName02);
		player_02.setText("--");
		
		TextView score_02 = (TextView) findViewById(R.id.txtScore02);
		score_02.setText("--");
		
		TextView player_03 = (TextView) findViewById(R.id.txtPlayerName03);
		player_03.setText("--");
		
		TextView score_03 = (TextView) findViewById(R.id.txtScore03);
		score_03.setText("--");
		
		TextView player_04 = (TextView) findViewById(R.id.txtPlayerName04);
		player_04.setText("--");
		
		TextView score_04 = (TextView) findViewById(R.id.txtScore04);
		score_04.setText("--");
		
		TextView player_05 = (TextView) findViewById(R.id.txtPlayerName05);
		player_05.setText("--");
		
		TextView score_05 = (TextView) findViewById(R.id.txtScore05);
		score_05.setText("--");
		
		TextView player_06 = (TextView) findViewById(R.id.txtPlayerName06);
		player_06.setText("--");
		
		TextView score_06 = (TextView) findViewById(R.id.txtScore06);
		score_06.setText("--");
		
		TextView player_07 = (TextView) findViewById(R.id.txtPlayerName07);
		player_07.setText("--");
		
		TextView score_07 = (TextView) findViewById(R.id.txtScore07);
		score_07.setText("--");
		
		TextView player_08 = (TextView) findViewById(R.id.txtPlayerName08);
		player_08.setText("--");
		
		TextView score_08 = (TextView) findViewById(R.id.txtScore08);
		score_08.setText("--");
		
		TextView player_09 = (TextView) findViewById(R.id.txtPlayerName09);
		player_09.setText("--");
		
		TextView score_09 = (TextView) findViewById(R.id.txtScore09);
		score_09.setText("--");
		
		TextView player_10 = (TextView) findViewById(R.id.txtPlayerName10);
		player_10.setText("--");
		
		TextView score_10 = (TextView) findViewById(R.id.txtScore10);
		score_10.setText("--");
	}
}
