/*
 * Main menu: shows the stored high score, a sound toggle and a help panel, plus buttons to start
 * the game, open the leader board, quit or send a challenge message. onCreate starts a thread that
 * fetches top scores for this device into topScores and posts displayScores to mHandler. updateUI
 * then fills the overall-best, today's-best and global-rank texts on the main thread. Toggling
 * sound flips the shared Constants.PLAY_SOUNDS flag, redraws the button and saves the settings.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlenix.colorcocktail.remote.ConnectionManager;
import com.zenlenix.colorcocktail.utils.Constants;
import com.zenlenix.colorcocktail.utils.ScoreBO;
import com.zenlenix.colorcocktail.utils.Utils;

import java.util.List;

import org.jdom.JDOMException;

public class Menu extends Activity implements OnClickListener {
		
	/**
	 * Positional list: entry 0 is the overall leader, entry 1 carries today's best score, and
	 * entry 2 holds the player's global rank in its score field.
	 */
	private List<ScoreBO> topScores;
	/**
	 * Built on the main thread during construction, so the fetch thread's post runs updateUI on
	 * the UI thread.
	 */
	final Handler mHandler = new Handler();
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Set fullscreen & remove title bar
        final Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		
        setContentView(R.layout.menu);
        // Draws the sound button from the current Constants.PLAY_SOUNDS value before the user can
        // tap it.
        setupToggleSoundButton();
		
		//Set Highest Score
		TextView txtHighScore = (TextView) findViewById(R.id.txtHighScore);
        // Shows the high score held in Constants at the time this menu is created.
        txtHighScore.setText(""+Constants.HIGH_SCORE);
        
        setClickListeners();
        
        final ImageButton button = (ImageButton) findViewById(R.id.btnStartGame);
        button.requestFocus();
        View adView = findViewById(R.id.Ad_Menu);
        adView.setVisibility(View.VISIBLE);
        
        // The request runs off the main thread; only the posted runnable touches the views.
        Thread retrieveScores = new Thread() {
            public void run() {
            	getTopScoresFromServer();
                mHandler.post(displayScores);
            }
        };
        retrieveScores.start();
    }
	
	//Set on click listeners for buttons
	private void setClickListeners() {
		ImageButton btnStartGame = (ImageButton) findViewById(R.id.btnStartGame);
		btnStartGame.setOnClickListener(this);
		
		ImageButton btnLeaders = (ImageButton) findViewById(R.id.btnLeaders);
		btnLeaders.setOnClickListener(this);
		
		ImageButton btnHelp = (ImageButton) findViewById(R.id.btnViewHelp);
		btnHelp.setOnClickListener(this);
		
		ImageButton btnQuit = (ImageButton) findViewById(R.id.btnQuit);
		btnQuit.setOnClickListener(this);
		
		ImageButton btnCloseHelp = (ImageButton) findViewById(R.id.btnCloseHelp);
		btnCloseHelp.setOnClickListener(this);
		
		ImageButton btnChallenge = (ImageButton) findViewById(R.id.btnChallenge);
		btnChallenge.setOnClickListener(this);
		
		View toggleSounds = findViewById(R.id.ToggleSounds);
		toggleSounds.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.ToggleSounds:
			// Flip first, then redraw from the new value, then persist, so the image, the label
			// and the saved settings all agree.
			Constants.PLAY_SOUNDS = !Constants.PLAY_SOUNDS;
			setupToggleSoundButton();
			Utils.writePlayerSettings(this);
			break;
		
		case R.id.btnStartGame:
			Intent gameActivityIntent = new Intent().setClassName("com.zenlenix.colorcocktailLite", "com.zenlenix.colorcocktailLite.Game");
			startActivity(gameActivityIntent);
			// The menu finishes when a game starts, but it stays under the leader board, which
			// opens on top of it.
			finish();
			break;
		
		case R.id.btnLeaders:
			Intent leadersActivityIntent = new Intent().setClassName("com.zenlenix.colorcocktailLite", "com.zenlenix.colorcocktailLite.LeadersBoard");
			startActivity(leadersActivityIntent);
			break;
		
		case R.id.btnViewHelp:
			ScrollView help_window = (ScrollView) findViewById(R.id.HelpWindow);
			
			// The same button opens and closes help; opening scrolls back to the top first.
			if (help_window.getVisibility() == View.VISIBLE) {
				help_window.setVisibility(View.GONE);
			} else{
				help_window.scrollTo(0,0);
				help_window.setSmoothScrollingEnabled(true);
				help_window.setVisibility(View.VISIBLE);	
			}
			
			break;
		
		case R.id.btnCloseHelp:
			ScrollView help_window1 = (ScrollView) findViewById(R.id.HelpWindow);
			help_window1.setVisibility(View.GONE);
			break;
		
		case R.id.btnQuit:
			finish();
			break;
			
		case R.id.btnChallenge:
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			// The body wraps the current high score between two fixed texts, and the
			// message/rfc822 type offers the chooser only apps that take email-style messages.
			String message = Constants.EMAIL_MESSAGE_1 + Constants.HIGH_SCORE + Constants.EMAIL_MESSAGE_2;
			
			intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, Constants.EMAIL_SUBJECT);
			intent.setType("message/rfc822");
			
			startActivity(Intent.createChooser(intent, "Challenge Your Friend"));
			break;
		
		}
	}
	
	
	private void setupToggleSoundButton() {
		if (Constants.PLAY_SOUNDS) {
			ImageButton btnToggleSounds = (ImageButton) findViewById(R.id.btnToggleSounds);
			btnToggleSounds.setBackgroundResource(R.drawable.sound_on);
			
			TextView labelToggleSounds = (TextView) findViewById(R.id.labelToggleSounds);
			labelToggleSounds.setText("Disable Sounds");
			
		} else{
			ImageButton btnToggleSounds = (ImageButton) findViewById(R.id.btnToggleSounds);
			btnToggleSounds.setBackgroundResource(R.drawable.sound_off);
			
			TextView labelToggleSounds = (TextView) findViewById(R.id.labelToggleSounds);
			labelToggleSounds.setText("Enable Sounds");
		}		
	}
	
	/**
	 * Get top Scores from the server
	 */
	private void getTopScoresFromServer() {
		// Relative action URL carrying the device id. An empty response sets topScores to null,
		// which updateUI treats as nothing to show; so does a response that does not parse.
		String requestURL = Constants.Actions.GET_TOPPERS+"?deviceId="+Constants.DEVICE_ID;
		
		String httpResponse = ConnectionManager.callAction(requestURL);
		if (!httpResponse.equals("")) {
			try {
				topScores = Utils.getHighScores(httpResponse);
			} catch (JDOMException e) {
				e.printStackTrace();
			}
		}
		else {
			topScores = null;
		}
	}
	
	final Runnable displayScores = new Runnable() {
        public void run() {
            updateUI();
        }
    };
    
	/**
	 * Update UI based on the Top Scores data received
	 */
	private void updateUI() {
		String message = "";
		
		//Update "Overall Best"
		if (topScores != null) {
			// A non-null list is read at index 0 without a size check, so it must hold at least
			// one entry.
			ScoreBO topScore = topScores.get(0);
			
			// The leader text is set only when entry 0 has a non-empty name; otherwise the field
			// keeps its layout text.
			if (topScore != null && !topScore.getPlayerName().equals("")) {
				message += topScore.getPlayerName() + " is currently leading with a high score of " + topScore.getScore() + ". Play Now to beat his/her score!";
				TextView overallBest = (TextView) findViewById(R.id.txtOverallBest);
				overallBest.setText(message);
			}
			
			if (topScores.size() > 1) {
				topScore = topScores.get(1);
				if (topScore != null) {
					// message is reassigned here, not appended, so each field gets only its own
					// line.
					message = "Today's Highest Submitted Score: " + topScore.getScore();
					TextView todayBest = (TextView) findViewById(R.id.txtTodaysBest);
					todayBest.setText(message);
				}
			}
			
			if (topScores.size() > 2) {
				topScore = topScores.get(2);
				if (topScore != null) {
					// The rank is taken from the score field of entry 2.
					message = "My Global Rank: " + topScore.getScore();
					TextView globalRank = (TextView) findViewById(R.id.txtGlobalRank);
					globalRank.setText(message);
				}
			}
		}
	}
}
