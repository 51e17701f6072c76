/*
 * Splash screen that shows six promotional buttons and a filling progress bar, then moves on to
 * StartUp. onCreate starts a CountDownTimer whose ticks advance the bar, and it queues a
 * STOPSPLASH message on splashHandler for SPLASHTIME milliseconds later. When that message
 * arrives, the handler starts StartUp, cancels the timer and finishes. Back is swallowed, so the
 * timed message is the only way forward; the buttons open links in a browser on top of the splash.
 */
package com.zenlenix.colorcocktailLite;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.zenlenix.colorcocktail.utils.Constants;

public class Promotions extends Activity implements OnClickListener {
	
	/**
	 * Message code checked by splashHandler; as a constant it can serve as a case label.
	 */
	private final int STOPSPLASH = 0;
	/**
	 * Delay before leaving the splash; at 3000 ms it ends the screen long before the timer below
	 * would run out.
	 */
	private long SPLASHTIME = 3000;
	private ProgressBar splash;
    CountDownTimer cdt;
    MediaPlayer onstart;  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			//Set fullscreen & remove title bar
	        final Window win = getWindow();
			win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			requestWindowFeature(Window.FEATURE_PROGRESS);
			
			setContentView(R.layout.promotionscreen);
			setClickListeners();
			// seconds is multiplied by 1000, so 5000 gives a 5,000,000 ms countdown with 10 ms
			// ticks that splashHandler cancels. Ticks arrive through the main message queue after
			// onCreate returns, so splash is assigned before the first onTick.
			setTimer(5000, 10, 0);
			splash = (ProgressBar) findViewById(R.id.LoadingBar);
	        Message msg = new Message();

	        msg.what = STOPSPLASH;

	        // call handler with Time of Splash
	        splashHandler.sendMessageDelayed(msg, SPLASHTIME);
		
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//Handler of Splashscreen		
	private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
            case STOPSPLASH: {
            	Intent startUp = new Intent(Promotions.this, StartUp.class);
                startActivity(startUp);
                // Cancelling stops further ticks from updating the bar of a finishing activity.
                cdt.cancel();
                finish();
                break;
            }
            }

            super.handleMessage(msg);
        }
    };
	
	//Set on click listeners for buttons
	private void setClickListeners() {
		findViewById(R.id.btnPsychoPsyclist).setOnClickListener(this);
		findViewById(R.id.btnGangWars).setOnClickListener(this);
		findViewById(R.id.btnStreetRacing).setOnClickListener(this);
		findViewById(R.id.btnSoccer).setOnClickListener(this);
		findViewById(R.id.btnVampires).setOnClickListener(this);
		findViewById(R.id.btnMissDroid).setOnClickListener(this);
	}
	public void setTimer(long seconds,long tickMillis,final int startProgress) {
	    cdt=    new CountDownTimer(seconds*1000,tickMillis) {

	   	  int progress=startProgress;

	   	  @Override
	   	  public void onTick(long millisUntilFinished) {

	   	            // With a maximum of 150 and one step per 10 ms tick, the bar is full after
	   	            // about 1.5 s. ProgressBar clamps later steps to the maximum, so the bar stays
	   	            // full until the 3 s message.
	   	            splash.setMax(150);
	   	            splash.setProgress(progress++);


	   	  }

	   	  @Override
	   	  public void onFinish() {

	   	  }
	    }.start();
	     }

	   
	@Override
	public void onStart() {
		super.onStart();
	}
	
	public void onPause() {
		super.onPause();
	}
	
	
	public void onStop() {
		super.onStop();
	   }
	
	public void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		if(v.getId() == R.id.btnPsychoPsyclist) {
			// Each promo button opens its URL from Constants with ACTION_VIEW; the queued splash
			// message still fires while the browser is in front.
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PSYCHOPSYCLIST_URL));
			startActivity(browser);
		} else if(v.getId() == R.id.btnGangWars) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.GANGWARS_URL));
			startActivity(browser);
		} else if(v.getId() == R.id.btnSoccer) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.SOCCER_URL));
			startActivity(browser);
		}
		else if(v.getId() == R.id.btnStreetRacing) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.STREETRACING_URL));
			startActivity(browser);
		}
		else if(v.getId() == R.id.btnVampires) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.VAMPIRE_URL));
			startActivity(browser);
		}
		else if(v.getId() == R.id.btnMissDroid) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MISSDROID_URL));
			startActivity(browser);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the splash cannot be skipped; other keys get the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	
}
