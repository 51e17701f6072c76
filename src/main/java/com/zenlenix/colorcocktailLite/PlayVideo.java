/*
 * Plays a video bundled as a raw resource and then hands over to the Promotions screen, either
 * when playback completes or when the overlay layer is tapped. Both paths go through mainScreen,
 * which finishes this activity so it does not stay on the back stack.
 */
package com.zenlenix.colorcocktailLite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.MediaController;
import android.widget.VideoView;

public class PlayVideo extends Activity implements OnCompletionListener, OnClickListener{

	  private String path = "/data/room.mp4";

	  private VideoView mVideoView;

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    getWindow().setFormat(PixelFormat.TRANSLUCENT);
	    setContentView(R.layout.main);
	    final View videoLayer = findViewById(R.id.videoLayer);
	    videoLayer.setOnClickListener(this);
	    
	    mVideoView = (VideoView) findViewById(R.id.video_surface);
	 
	    mVideoView.setOnCompletionListener(this);
	    MediaController mediaController = new MediaController(this);
	    mediaController.setAnchorView(mVideoView);  
	    // The android.resource URI addresses the raw video by package name and resource id.
	    Uri video = Uri.parse("android.resource://com.zenlenix.colorcocktailLite/" + R.raw.tgb);
	    mVideoView.setVideoURI(video);
	    mVideoView.start();
	    mVideoView.setOnClickListener(this);
	    mVideoView.setOnCompletionListener(this);
	    
	  }

	  @Override
	  public void onClick(View v) {
		  // Only taps that come from the videoLayer view end playback; clicks reported by the
		  // video view itself fail this id check and do nothing.
		  if (v.getId()==R.id.videoLayer)
		    {
			  if(mVideoView!=null){
				  mVideoView.stopPlayback();
			  }

			    mainScreen();

		    }
	    
	  }

	  @Override
	  public void onCompletion(MediaPlayer mp) {
	    mainScreen();

	  }
	  
	  	public void mainScreen() {
	  		Intent promotions = new Intent(this,Promotions.class);
	  		startActivity(promotions);
	  		finish();
	  	}

	}
