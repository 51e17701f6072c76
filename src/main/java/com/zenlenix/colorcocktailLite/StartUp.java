/*
 * Shows a splash screen with a progress bar, then opens the Menu activity after a fixed delay.
 * Before the delay starts, onCreate records the device ID, fills the shared color table and loads
 * the saved high score and player name into Constants, so later screens read them from there. When
 * sounds are on, a background thread plays the splash sound and the wait is 3000 ms. Otherwise the
 * wait is 2500 ms. The delayed message is handled on the main thread, which hides the progress
 * bar, releases the player and finishes this activity.
 */
package com.zenlenix.colorcocktailLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.zenlenix.colorcocktail.utils.ColorInfo;
import com.zenlenix.colorcocktail.utils.Constants;
import com.zenlenix.colorcocktail.utils.Utils;

public class StartUp extends Activity {
    private ProgressBar splash;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
	/**
	 * Message code matched by the handler, though the handler opens the menu for whatever message
	 * it receives.
	 */
	private final int STOPSPLASH = 0;
	/**
	 * Splash wait in milliseconds, lowered to 2500 in onCreate when sounds are off.
	 */
	private long SPLASHTIME = 3000;
		
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		//to get the full use of screen
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features are requested before setContentView, which Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.splash);
        
        TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Kept globally so SubmitScore can send it with each score.
        Constants.DEVICE_ID = telephonyMgr.getDeviceId();
        
        populateColors();
        
        // When readSettings returns false, the stored high score and name are loaded; when it
        // returns true, older settings files are deleted and HIGH_SCORE and PLAYER_NAME stay as
        // they were. parseInt throws NumberFormatException if the stored text is not a decimal
        // integer.
        if(!Utils.readSettings(this)){
        	String highScore = Utils.readHighScore(this);
        	Constants.HIGH_SCORE = Integer.parseInt(highScore);
        	Constants.PLAYER_NAME = Utils.readPlayerName(this);
        }else{
        	Utils.deleteOlderSettingsFiles(this);
        }
        
        if (Constants.PLAY_SOUNDS){
        	audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	        //Play splash sound
	        Thread t = new Thread(){
	        	public void run(){
	        		// The player is stored in the field so the handler can release it when the
	        		// splash ends.
	        		mediaPlayer = MediaPlayer.create(StartUp.this, R.raw.splash);
	        		float streamVolume = Utils.ringGain(audioManager);
	        		mediaPlayer.setVolume(streamVolume, streamVolume);
	                mediaPlayer.start();
	               
	        	}
	        };
	        t.start();
        }else{
        	SPLASHTIME = 2500;
        }
        
        splash = (ProgressBar) findViewById(R.id.pbSplash);
        
        // The delay starts here, independent of how long the sound takes to load or play.
        Message msg = new Message();
        msg.what = STOPSPLASH;
        splashHandler.sendMessageDelayed(msg, SPLASHTIME);      
       
	}

	
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread creating the
	 * activity, the main thread, which allows the view calls below.
	 */
	private Handler splashHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        switch(msg.what) {
	            case STOPSPLASH:
	                splash.setVisibility(View.GONE);	                
	                // Null when sounds are off or the sound thread has not yet created the player.
	                if(mediaPlayer != null){
	                	mediaPlayer.release();
	                }
	                break;
	        }
	        super.handleMessage(msg);
	        // go to main menu.
			Intent goToMenu = new Intent().setClassName(
			  "com.zenlenix.colorcocktailLite","com.zenlenix.colorcocktailLite.Menu");
			startActivity(goToMenu);
			// Finishing removes the splash, so Back from the menu does not return to it.
			finish();			
	    }
	};
	
	
	private void populateColors(){
		// Six entries whose codes run from 1 to 6, each one more than its index; the table is
		// rebuilt on each onCreate.
		Constants.COLOR_LIST = new ColorInfo[6];
		
		ColorInfo color = new ColorInfo();
		color.setCode((short)1);
		color.setName("RED");
		color.setColor(Color.rgb(245, 1, 1));		
		Constants.COLOR_LIST[0] = color;
		
		color = new ColorInfo();
		color.setCode((short)2);
		color.setName("GREEN");
		color.setColor(Color.rgb(52, 173, 5));
		Constants.COLOR_LIST[1] = color;
				
		color = new ColorInfo();
		color.setCode((short)3);
		color.setName("BLUE");
		color.setColor(Color.rgb(24, 29, 255));
		Constants.COLOR_LIST[2] = color;
				
		color = new ColorInfo();
		color.setCode((short)4);
		color.setName("YELLOW");
		color.setColor(Color.rgb(255, 246, 5));
		Constants.COLOR_LIST[3] = color;
		
		color = new ColorInfo();
		color.setCode((short)5);
		color.setName("PINK");
		color.setColor(Color.rgb(247, 0, 117));
		Constants.COLOR_LIST[4] = color;
		
		color = new ColorInfo();
		color.setCode((short)6);
		color.setName("ORANGE");
		color.setColor(Color.rgb(255, 126, 11));
		Constants.COLOR_LIST[5] = color;
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back is swallowed so the user cannot leave before the handler opens the menu.
	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	         return true;
	     }

	     return super.onKeyDown(keyCode, event);
	 }
}
