/*
 * A color-word reaction game: each round shows a color name printed in some ink and asks the
 * player to tap either the ink color or the named color among six shuffled buttons. A background
 * thread counts down once per second and posts Runnables to a Handler so the time label,
 * background scene and game-over dialog change on the UI thread. A correct tap raises the score,
 * shortens the round time at set thresholds and builds a new round. A wrong tap, or the countdown
 * reaching zero while a round is live, opens a dialog activity; onActivityResult routes its answer
 * to restart, quit or score submission. The timer thread writes timeLeft, timePassed and
 * bgResourceId, and the UI thread reads them.
 */
package com.zenlenix.colorcocktailLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.admob.android.ads.AdView;
import com.zenlenix.colorcocktail.utils.ColorInfo;
import com.zenlenix.colorcocktail.utils.Constants;
import com.zenlenix.colorcocktail.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Game extends Activity implements OnClickListener {
	private TextSwitcher scoreSwitcher;
	private TextSwitcher timeSwitcher;
	private ImageButton colorButton1;
	private ImageButton colorButton2;
	private ImageButton colorButton3;
	private ImageButton colorButton4;
	private ImageButton colorButton5;
	private ImageButton colorButton6;
	/**
	 * Decides whether selectedColor appears as the ink (TEXT_COLOR) or as the word (WORD); in both
	 * modes the right button is the one whose tag equals selectedColor's code.
	 */
	private byte gameType;
	private ColorInfo selectedColor;
	private int score = 0;
	/**
	 * Seconds left in the current round: the timer thread decrements it, and each correct answer
	 * resets it to gameTime.
	 */
	private int timeLeft = Constants.GAME_TIME;
	/**
	 * Round length, cut to 8, 6 and then 4 seconds as the score reaches 10, 30 and 50.
	 */
	private int gameTime = Constants.GAME_TIME;
	/**
	 * True while a round is live; gameOver clears it so the timer thread posts no second game over
	 * and updateTime stops writing the label.
	 */
	boolean doUpdateTime = false;
	/**
	 * Set once the countdown loop has exited, so restartGame knows a new thread is needed.
	 */
	private boolean timerThreadCompleted = false;
	/**
	 * Seconds counted across all rounds; every tenth second the background advances one scene.
	 */
	private int timePassed = 0;

	private int currentBGScene = 1;
	private int bgResourceId = R.drawable.gamebg_01;

	// Sound and vibration
	private float streamVolume;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	
	private AdView ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features have to be requested before setContentView, which is why these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.game);

		scoreSwitcher = (TextSwitcher) findViewById(R.id.scoreSwitcher);
		timeSwitcher = (TextSwitcher) findViewById(R.id.timeSwitcher);

		colorButton1 = (ImageButton) findViewById(R.id.btnColorButton1);
		colorButton3 = (ImageButton) findViewById(R.id.btnColorButton3);

		colorButton2 = (ImageButton) findViewById(R.id.btnColorButton2);
		colorButton4 = (ImageButton) findViewById(R.id.btnColorButton4);

		colorButton5 = (ImageButton) findViewById(R.id.btnColorButton5);
		colorButton6 = (ImageButton) findViewById(R.id.btnColorButton6);
		
		
		// The buttons must be looked up first because setUpGameView gives them colors, and it must
		// run before startTimer so that timeLeft already holds a full round.
		setUpGameView();

		if (Constants.PLAY_SOUNDS) {
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

			// The gain is kept in streamVolume so it can be applied again to each MediaPlayer
			// created per tap.
			streamVolume = Utils.ringGain(audioManager);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setVolume(streamVolume, streamVolume);
		}

		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		
		startTimer();
		
		// Each cloud slides right by six times its own width over 30 seconds and then restarts;
		// both share one Animation object, so they move in step.
		Animation animation = new TranslateAnimation(
			       Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 6f,
			       Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			    animation.setDuration(30000);
			    animation.setRepeatMode(Animation.RESTART);
			    animation.setRepeatCount(Animation.INFINITE);
			    
			    FrameLayout cloud1 = (FrameLayout) findViewById(R.id.Cloud1);
			    cloud1.setAnimation(animation);
			    
			    FrameLayout cloud2 = (FrameLayout) findViewById(R.id.Cloud2);
			    cloud2.setAnimation(animation);
		
		findViewById(R.id.Ad_Game).setVisibility(View.VISIBLE);
	}

	/**
	 * Each loop pass sleeps a second, decrements timeLeft and posts the label update. Example:
	 * with gameTime 10 and no taps the loop runs ten times and then exits. A correct tap resets
	 * timeLeft, which keeps the same loop going.
	 */
	private void startTimer() {
		timerThreadCompleted = false;
		timeThread = new Thread() {
            public void run() {
                while (timeLeft > 0) {
                    try {
						sleep(1000);
						timeLeft = timeLeft - 1;
						mHandler.post(updateTime);
						timePassed = timePassed + 1;
						// At seconds 10, 20, 30 and so on, the next drawable is picked here on the
						// timer thread, so changeBG only has to apply bgResourceId.
						if (timePassed % 10 == 0) {
							findNextBGResource();
							mHandler.post(changeBG);
						}
					} catch (InterruptedException e) {
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
                // Once time runs out no button responds, whether or not the game-over dialog is
                // shown.
                setClickListeners(false);
                // After a wrong tap gameOver has already cleared doUpdateTime, so the dialog is
                // not opened a second time when the countdown ends.
                if (doUpdateTime)
                	mHandler.post(showGameOver);
                timerThreadCompleted = true;
            }
		};
		timeThread.start();
	}

	/**
	 * Builds one round: it picks the answer color and the mode, adds a distractor color, shuffles
	 * the buttons, re-enables them, shows the score and refills timeLeft. It runs at start, after
	 * every correct answer and on restart.
	 */
	private void setUpGameView() {
		// get the color
		double randomNumber = Math.random();

		// Scaling by the length and cutting off the fraction gives every index the same chance.
		int rand = (int) (randomNumber * Constants.COLOR_LIST.length);
		selectedColor = Constants.COLOR_LIST[rand];

		// Select if player to select text color or word
		randomNumber = Math.random();
		// Each mode gets about half the rounds.
		if (randomNumber >= 0.5) {
			gameType = Constants.GameType.TEXT_COLOR;
			((TextView) findViewById(R.id.txtQuery)).setText("Press Text Color");
		} else {
			gameType = Constants.GameType.WORD;
			((TextView) findViewById(R.id.txtQuery)).setText("Press Word");
		}

		// get the color
		randomNumber = Math.random();

		// This draw is independent of the first, so word and ink may name the same color; the
		// answer still depends only on selectedColor.
		rand = (int) (randomNumber * Constants.COLOR_LIST.length);

		TextView colorNameLabel = (TextView) findViewById(R.id.txtColorName);

		if (gameType == Constants.GameType.TEXT_COLOR) {
			// set the color with name of another color
			colorNameLabel.setTextColor(selectedColor.getColor());
			colorNameLabel.setText(Constants.COLOR_LIST[rand].getName());
		} else {
			// set another color with name of color
			colorNameLabel.setTextColor(Constants.COLOR_LIST[rand].getColor());
			colorNameLabel.setText(selectedColor.getName());
		}

		// The list is a shuffle of 0 to length-1, and adding 1 turns it into color codes from 1
		// upward. Example with six colors: [3,0,5,1,4,2] gives codes 4,1,6,2,5,3. Only the first
		// six entries are read.
		List<Integer> colorSeq = generateRandomList(Constants.COLOR_LIST.length - 1);
		setUpButtonBackground(colorSeq.get(0) + 1, colorButton1);
		setUpButtonBackground(colorSeq.get(1) + 1, colorButton2);
		setUpButtonBackground(colorSeq.get(2) + 1, colorButton3);
		setUpButtonBackground(colorSeq.get(3) + 1, colorButton4);
		setUpButtonBackground(colorSeq.get(4) + 1, colorButton5);
		setUpButtonBackground(colorSeq.get(5) + 1, colorButton6);

		setClickListeners(true);

		// Scores below ten are padded to two digits: 7 shows as "07", 12 as "12".
		String theScore = "" + score;
		if (score < 10)
			theScore = "0" + score;

		((TextView) scoreSwitcher.getChildAt(0)).setText(theScore);
		// Marks the round as live, which also re-arms the game-over post after a restart.
		doUpdateTime = true;
		timeLeft = gameTime;
		String time = String.valueOf(timeLeft);
		if (timeLeft < 10)
			time = "0" + time;
		((TextView) timeSwitcher.getChildAt(0)).setText(time);
	}

    /**
     * The field is created along with the activity on the main thread, so anything posted to this
     * Handler runs on the UI thread.
     */
    final Handler mHandler = new Handler();
    private Thread timeThread;

    /**
     * The timer thread posts these three Runnables to mHandler, so each view change happens on the
     * UI thread.
     */
    final Runnable updateTime = new Runnable() {
        public void run() {
        	updateTime();
        }
    };

    final Runnable changeBG = new Runnable() {
        public void run() {
        	changeBackgroundScene();
        }
    };

    final Runnable showGameOver = new Runnable() {
        public void run() {
        	// An empty name tells gameOver that time ran out rather than that a wrong color was
        	// pressed.
        	gameOver("");
        }
    };
    
	/**
	 * Pads the value to two digits and writes nothing once the round has ended or the value has
	 * gone below zero.
	 */
	private void updateTime() {
		String time = String.valueOf(timeLeft);
		if (timeLeft < 10)
			time = "0" + time;

		if (doUpdateTime && timeLeft >= 0)
			((TextView) timeSwitcher.getChildAt(0)).setText(time);
	}

	private void changeBackgroundScene() {
		findViewById(R.id.GameView).setBackgroundResource(bgResourceId);
		// The scene runs 0 to 41 and then wraps to 0, and it only advances after
		// findNextBGResource has picked the drawable for the current value.
		if (currentBGScene == 41)
			currentBGScene = 0;
		else
			currentBGScene++;
	}

	/**
	 * Draws values from 0 to max and throws away repeats until max+1 distinct values exist, giving
	 * a random order. Example: max 5 keeps drawing until all of 0 to 5 are present. A negative max
	 * returns an empty list.
	 */
	private List<Integer> generateRandomList(int max) {
		List<Integer> list = new ArrayList<Integer>();
		int rand;
		while (list.size() <= max) {

			rand = (int) (Math.random() * (max + 1));

			// A value already taken is drawn again.
			if (!list.contains(rand)) {
				list.add(rand);
			}
		}

		return list;
	}
	
	/**
	 * Looks up the ad view each time, shows it and asks it for a new ad.
	 */
	private void requestNewAd() {
		// Refresh the AdView
		ad = (AdView) findViewById(R.id.Ad_Game);
		
		ad.setVisibility(View.VISIBLE);
		ad.requestFreshAd();
		ad.refreshDrawableState();
	}

	/**
	 * Maps codes 1 to 6 to a drawable and tags the button with the code of COLOR_LIST[colorCode -
	 * 1]; colorCode must lie between 1 and the list's length for that lookup.
	 */
	private void setUpButtonBackground(int colorCode, ImageButton button) {
		switch (colorCode) {
		case 1:
			button.setBackgroundResource(R.drawable.red);
			break;
		case 2:
			button.setBackgroundResource(R.drawable.green);
			break;
		case 3:
			button.setBackgroundResource(R.drawable.blue);
			break;
		case 4:
			button.setBackgroundResource(R.drawable.yellow);
			break;
		case 5:
			button.setBackgroundResource(R.drawable.pink);
			break;
		case 6:
			button.setBackgroundResource(R.drawable.orange);
			break;

		default:
			break;
		}

		// onClick reads only this tag, never the drawable, so the case order above has to match
		// the order of COLOR_LIST.
		button.setTag(Constants.COLOR_LIST[colorCode - 1].getCode());
	}

	/**
	 * Passing null detaches the handler; this locks the buttons between a tap and the next round,
	 * and after time runs out.
	 */
	private void setClickListeners(boolean activate) {
		OnClickListener listener = null;
		if (activate)
			listener = this;

		colorButton1.setOnClickListener(listener);
		colorButton2.setOnClickListener(listener);
		colorButton3.setOnClickListener(listener);
		colorButton4.setOnClickListener(listener);
		colorButton5.setOnClickListener(listener);
		colorButton6.setOnClickListener(listener);
	}

	public void onClick(View view) {
		if (view.getTag() == null || view.getTag().toString().equals("")) {
			return;
		}
		// Buttons unlock again only in setUpGameView, so a second tap cannot be scored before the
		// round is rebuilt.
		setClickListeners(false);
		if (Constants.PLAY_SOUNDS) {
			// The last tap's player is released before a new one takes its place.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			// The button's sound is only prepared here; evaluateUserSelection may swap it for the
			// error sound before starting playback.
			switch (view.getId()) {
			case R.id.btnColorButton1:
				mediaPlayer = MediaPlayer.create(this, R.raw.one);
				break;
			case R.id.btnColorButton2:
				mediaPlayer = MediaPlayer.create(this, R.raw.two);
				break;
			case R.id.btnColorButton3:
				mediaPlayer = MediaPlayer.create(this, R.raw.three);
				break;
			case R.id.btnColorButton4:
				mediaPlayer = MediaPlayer.create(this, R.raw.four);
				break;
			case R.id.btnColorButton5:
				mediaPlayer = MediaPlayer.create(this, R.raw.five);
				break;
			case R.id.btnColorButton6:
				mediaPlayer = MediaPlayer.create(this, R.raw.six);
				break;
			default:
				break;
			}
		}
		evaluateUserSelection(view.getTag().toString());
		// Multiples of ten include 0, so a wrong tap on the first round also requests an ad, as do
		// scores of 10, 20 and so on.
		if (score%10 == 0) {
			requestNewAd();
		}
		
	}

	/**
	 * The tag is parsed as a color code. A wrong code plays the error sound, vibrates and ends the
	 * game with the pressed color's name; a right one scores and moves on to a new round.
	 */
	private void evaluateUserSelection(String tag) {
		int code = Integer.parseInt(tag);
		if (code != selectedColor.getCode()) {
			if (Constants.PLAY_SOUNDS) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = MediaPlayer.create(this, R.raw.error);
			}
			if (vibrator != null) {
				try {
					// Vibrate for 400 milliseconds
					vibrator.vibrate(400);
				} catch (Exception ex) {

				}
			}
		}

		// Whatever player is set now gets started: the button's sound on a correct tap, the error
		// sound on a wrong one.
		if (Constants.PLAY_SOUNDS) {
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(streamVolume, streamVolume);
				mediaPlayer.start();
			}
		}

		if (code != selectedColor.getCode()) {

			String colorName = "";
			// If no entry matches, the name stays empty and gameOver shows the too-slow message.
			for (int i = 0; i < Constants.COLOR_LIST.length; i++) {
				if (code == Constants.COLOR_LIST[i].getCode()) {
					colorName = Constants.COLOR_LIST[i].getName();
				}
			}
			gameOver(colorName);
		} else {
			score++;

			if (score < 10)
				((TextView) scoreSwitcher.getChildAt(0)).setText("0" + score);
			else
				((TextView) scoreSwitcher.getChildAt(0)).setText("" + score);

			// Example: going from 29 to 30 sets gameTime to 6. Below 10 the value stays at
			// Constants.GAME_TIME.
			if (score >= 50)
				gameTime = 4;
			else if (score >= 30)
				gameTime = 6;
			else if (score >= 10)
				gameTime = 8;

			// The running timer thread now counts down from this value; setUpGameView sets it
			// again.
			timeLeft = gameTime;
			setUpGameView();
		}
	}

	private void gameOver(String enteredColorName) {
		doUpdateTime = false;
		String title = "Game Over";
		String message = "";
		if (enteredColorName.equals(""))
			message = "Ouch..! You were too slow to react. ";
		else
			message = "Oops..! You pressed " + enteredColorName + ". Correct option was " + selectedColor.getName()
					+ ". ";

		message += "You scored " + score + " points";
		// Since the test is >=, tying the best also counts and is saved. HIGH_SCORE is updated
		// before the Submit check below, so any score above zero that ties or beats the best adds
		// the Submit button; a score of 0 never does.
		if (score >= Constants.HIGH_SCORE) {
			message += " and beat your best score";
			Constants.HIGH_SCORE = score;
			Utils.writePlayerSettings(this);
		}
		message += ".";
		Intent gameOverDialog = (new Intent()).setClassName("com.zenlenix.colorcocktailLite", "com.zenlenix.colorcocktailLite.CustomDialog");
		gameOverDialog.putExtra("title", title);
		gameOverDialog.putExtra("message", message);
		gameOverDialog.putExtra("positiveButton", "Play Again");
		gameOverDialog.putExtra("negativeButton", "Quit");

		if (score > 0 && score >= Constants.HIGH_SCORE)
			gameOverDialog.putExtra("neutralButton", "Submit");

		// The answer comes back through onActivityResult under request code 1801.
		startActivityForResult(gameOverDialog, 1801);
	}

	/**
	 * Starts a new timer only when the old loop has exited; a loop that is still running picks up
	 * the refreshed timeLeft. timePassed is not reset, so background changes keep following the
	 * seconds counted since the activity began.
	 */
	private void restartGame() {
		score = 0;
		timeLeft = Constants.GAME_TIME;
		gameTime = Constants.GAME_TIME;

		setUpGameView();
		// Scene 1 matches gamebg_01, now on screen, so the next change shows gamebg_02.
		currentBGScene = 1;
		bgResourceId = 0;
		findViewById(R.id.GameView).setBackgroundResource(R.drawable.gamebg_01);
		if (timerThreadCompleted)
			startTimer();
		
		requestNewAd();
	}

	private void endGame() {
		// Clearing the flag stops a still-running timer thread from posting a game over after
		// leaving.
		doUpdateTime = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (vibrator != null) {
			try {
				vibrator.cancel();
			} catch (Exception e) {

			}
		}
		Intent goToMenu = (new Intent()).setClassName("com.zenlenix.colorcocktailLite", "com.zenlenix.colorcocktailLite.Menu");
		startActivity(goToMenu);
		finish();
	}

	/**
	 * Volume keys get the default handling first, then the gain is read again and applied to the
	 * current player. Back, as the key goes down, leaves for the menu.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {

			super.dispatchKeyEvent(event);

			// audioManager only exists when sounds are enabled
			if (audioManager != null)
				streamVolume = Utils.ringGain(audioManager);

			if (Constants.PLAY_SOUNDS && mediaPlayer != null) {
				mediaPlayer.setVolume(streamVolume, streamVolume);
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back acts once, as the key goes down, and leaves as Quit does.
			endGame();
			super.dispatchKeyEvent(event);
		}
		// Every key counts as handled, so other keys, and Back coming up, do nothing here.
		return true;
	}

	/**
	 * Runs on the timer thread and only writes bgResourceId; changeBackgroundScene applies it on
	 * the UI thread. Example: scene 21 picks gamebg_22, scene 22 goes back to gamebg_21, and scene
	 * 41 picks gamebg_02 before wrapping to 0 and gamebg_01.
	 */
	private void findNextBGResource() {
		int resourceId = -1;
		// Scenes 0 to 21 step forward through the backgrounds and 22 to 41 step back again; a
		// scene with no case leaves -1.
		switch (currentBGScene) {
		case 0:
			resourceId = R.drawable.gamebg_01;
			break;
		case 1:
			resourceId = R.drawable.gamebg_02;
			break;
		case 2:
			resourceId = R.drawable.gamebg_03;
			break;
		case 3:
			resourceId = R.drawable.gamebg_04;
			break;
		case 4:
			resourceId = R.drawable.gamebg_05;
			break;
		case 5:
			resourceId = R.drawable.gamebg_06;
			break;

		case 6:
			resourceId = R.drawable.gamebg_07;
			break;
		case 7:
			resourceId = R.drawable.gamebg_08;
			break;
		case 8:
			resourceId = R.drawable.gamebg_09;
			break;
		case 9:
			resourceId = R.drawable.gamebg_10;
			break;
		case 10:
			resourceId = R.drawable.gamebg_11;
			break;

		case 11:
			resourceId = R.drawable.gamebg_12;
			break;
		case 12:
			resourceId = R.drawable.gamebg_13;
			break;
		case 13:
			resourceId = R.drawable.gamebg_14;
			break;
		case 14:
			resourceId = R.drawable.gamebg_15;
			break;
		case 15:
			resourceId = R.drawable.gamebg_16;
			break;
		case 16:
			resourceId = R.drawable.gamebg_17;
			break;
		case 17:
			resourceId = R.drawable.gamebg_18;
			break;
		case 18:
			resourceId = R.drawable.gamebg_19;
			break;
		case 19:
			resourceId = R.drawable.gamebg_20;
			break;
		case 20:
			resourceId = R.drawable.gamebg_21;
			break;
		case 21:
			resourceId = R.drawable.gamebg_22;
			break;
		case 22:
			resourceId = R.drawable.gamebg_21;
			break;
		case 23:
			resourceId = R.drawable.gamebg_20;
			break;
		case 24:
			resourceId = R.drawable.gamebg_19;
			break;
		case 25:
			resourceId = R.drawable.gamebg_18;
			break;
		case 26:
			resourceId = R.drawable.gamebg_17;
			break;
		case 27:
			resourceId = R.drawable.gamebg_16;
			break;
		case 28:
			resourceId = R.drawable.gamebg_15;
			break;
		case 29:
			resourceId = R.drawable.gamebg_14;
			break;
		case 30:
			resourceId = R.drawable.gamebg_13;
			break;
		case 31:
			resourceId = R.drawable.gamebg_12;
			break;
		case 32:
			resourceId = R.drawable.gamebg_11;
			break;
		case 33:
			resourceId = R.drawable.gamebg_10;
			break;
		case 34:
			resourceId = R.drawable.gamebg_09;
			break;
		case 35:
			resourceId = R.drawable.gamebg_08;
			break;
		case 36:
			resourceId = R.drawable.gamebg_07;
			break;
		case 37:
			resourceId = R.drawable.gamebg_06;
			break;
		case 38:
			resourceId = R.drawable.gamebg_05;
			break;
		case 39:
			resourceId = R.drawable.gamebg_04;
			break;
		case 40:
			resourceId = R.drawable.gamebg_03;
			break;
		case 41:
			resourceId = R.drawable.gamebg_02;
			break;
		}

		bgResourceId = resourceId;
	}

	/**
	 * Request 1801 is the game-over dialog, whose byte "result" picks restart, quit or submit.
	 * Request 1802 is score submission: OK shows a success dialog, RESULT_FIRST_USER reopens
	 * submission with the same score, and any other result quits. Request 1803 quits on OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && requestCode == 1801) {
			// On RESULT_OK the dialog has to return extras holding "result"; any other 1801 result
			// is ignored.
			byte result = data.getExtras().getByte("result");
			switch (result) {
			case Constants.Dialog.BUTTON_POSITIVE:
				restartGame();
				break;
			case Constants.Dialog.BUTTON_NEGATIVE:
				endGame();
				break;
			case Constants.Dialog.BUTTON_NEUTRAL:

				Intent i = (new Intent()).setClassName("com.zenlenix.colorcocktailLite", "com.zenlenix.colorcocktailLite.SubmitScore");
				i.putExtra("score", score);
				startActivityForResult(i, 1802);
				break;
			}
		} else if (requestCode == 1802) {

			if (resultCode == RESULT_OK) {
				Intent successDialog = (new Intent()).setClassName("com.zenlenix.colorcocktailLite", "com.zenlenix.colorcocktailLite.CustomDialog");
				successDialog.putExtra("title", "Success");
				successDialog.putExtra("message", "Your score has been submitted to server.");
				startActivityForResult(successDialog, 1803);
			} else if (resultCode == RESULT_FIRST_USER) {
				Intent i = (new Intent()).setClassName("com.zenlenix.colorcocktailLite", "com.zenlenix.colorcocktailLite.SubmitScore");
				i.putExtra("score", score);
				startActivityForResult(i, 1802);
			} else {
				endGame();
			}
		} else if (requestCode == 1803) {
			if (resultCode == RESULT_OK) {
				endGame();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
