/*
 * Asks for a player name and sends the score from the "score" extra to a remote action, then
 * reports the outcome to the calling activity. The name is checked locally, then sent with the
 * score and device ID in a query string. A response containing "true" counts as success, saves a
 * changed name and finishes with RESULT_OK. Any other response hides the form and opens
 * CustomDialog, with request code 1825 for a generic failure and 1826 for a duplicate name.
 * onActivityResult turns that dialog's button into a retry, a cancel or RESULT_FIRST_USER.
 */
package com.zenlenix.colorcocktailLite;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenlenix.colorcocktail.remote.ConnectionManager;
import com.zenlenix.colorcocktail.utils.Constants;
import com.zenlenix.colorcocktail.utils.Utils;

public class SubmitScore extends Activity implements View.OnClickListener {
	/**
	 * Set only on a "true" response, and setResultAndFinish uses it to choose RESULT_OK or
	 * RESULT_CANCELED.
	 */
	private boolean isSubmitted = false;
	private ProgressDialog waitDialog;
	private int score;
	
	@Override
    public void onClick(View v) {
        switch(v.getId()) {
	        case R.id.btnPositive: {
	        	submitScoreToServer();
	            break;
	        }
	        case R.id.btnNegative: {
	        	setResultAndFinish();
	            break;
	        }
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.submit_dialog);
		Bundle bundle = getIntent().getExtras();
		// getInt yields 0 if the "score" key is missing.
		this.score = bundle.getInt("score");

		// Prefills the field with the last saved name.
		if (!Constants.PLAYER_NAME.equals("")) {
			((EditText) findViewById(R.id.txtUserName)).setText(Constants.PLAYER_NAME);
		}
		
		((Button) findViewById(R.id.btnPositive)).setOnClickListener(this);
		((Button) findViewById(R.id.btnNegative)).setOnClickListener(this);
	}

	private void submitScoreToServer(){
		//Validate name
		String playerName = ((EditText) findViewById(R.id.txtUserName)).getText().toString();
		// Checks run in order and only the first failing one sets the message. For example, a
		// 25-character name with a space gets the spaces message, not the length message.
		String errorMsg = "";
		if (playerName.equals("")){
			errorMsg = "Please specify your name.";
		}else if (playerName.contains(" ") ||
				playerName.contains("<") ||
				playerName.contains(">") ||
				playerName.contains("&") ||
				playerName.contains("\"")){
			errorMsg = "Your name must not include spaces and/or special characters. ";
		}else if (playerName.length() > 20){
			errorMsg = "Too long name. Max 20 characters are allowed.";
		}
		
		// Only what is sent has its apostrophes doubled; the name is saved and shown as typed.
		String sentName = playerName.replace("'", "''");
		
		if(!errorMsg.equals("")){
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(this)
			.setTitle("ColorCocktail")
			.setMessage(errorMsg)
			.setPositiveButton("OK", null);

			errorDialog.show();			
		}else{
			String encodedName = sentName;
			try {
				encodedName = URLEncoder.encode(sentName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported; keep the raw name otherwise
			}
			// For example, the name O'Neil with score 150 becomes O''Neil after doubling, then
			// name=O%27%27Neil&score=150&deviceId=… after encoding.
			String url = Constants.Actions.SUBMIT_SCORE+"name="+encodedName+"&score="+score+"&deviceId="+Constants.DEVICE_ID;	
			String response = ConnectionManager.callAction(url);

			String errorMessage = "";
			// An empty response leaves errorMessage empty, so the generic failure dialog follows.
			if (!response.equals("")){
				// Checked before "Duplicate Name", so a response containing both counts as
				// success.
				if (response.contains("true")){
					isSubmitted = true;
					//Write settings to file
					if(!playerName.equals(Constants.PLAYER_NAME)){
						Constants.PLAYER_NAME = playerName;
						Utils.writePlayerSettings(this);
					}					
					// The flag is already true here, so the failure block below is skipped.
					setResultAndFinish();
				}else if (response.contains("Duplicate Name")){
					errorMessage = "The name '"+ playerName +"' already exists. Please try diffrent name.";
				}
			}
			
			if(!isSubmitted){
				//Alert user
				findViewById(R.id.Dialog_Main).setVisibility(View.GONE);
				Intent failureDialog = new Intent().setClassName("com.zenlenix.colorcocktailLite","com.zenlenix.colorcocktailLite.CustomDialog");
				failureDialog.putExtra("title", "Submission Unsucessful");
				failureDialog.putExtra("positiveButton", "Try Again");
				failureDialog.putExtra("negativeButton", "Cancel");
				if(errorMessage.equals("")){
					failureDialog.putExtra("message", "Could not submit your score to server.");
					startActivityForResult(failureDialog, 1825);
				}else{
					failureDialog.putExtra("message", errorMessage);					
					startActivityForResult(failureDialog, 1826);
				}
			}	
		}
	}
	
	private void setResultAndFinish(){
		Intent data = new Intent();
		// Both branches send an empty intent, so only the result code carries the outcome.
		if(isSubmitted){
			setResult(RESULT_OK, data);
		}else{
			setResult(RESULT_CANCELED, data);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK results are acted on, and any other result leaves this activity as it is.
		if(resultCode == Activity.RESULT_OK && requestCode == 1825){
			Bundle b = data.getExtras();
			byte code = b.getByte("result");
			
			switch(code){
				case Constants.Dialog.BUTTON_POSITIVE:{
					// The form is shown again before the retry, which reads the name from the same
					// field.
					findViewById(R.id.Dialog_Main).setVisibility(View.VISIBLE);
					submitScoreToServer();
					break;
				}
				case Constants.Dialog.BUTTON_NEGATIVE:{
					setResultAndFinish();
					break;
				}
			}		
		}else if (resultCode == Activity.RESULT_OK && requestCode == 1826){
			Bundle b = data.getExtras();
			byte code = b.getByte("result");
			switch(code){
				case Constants.Dialog.BUTTON_POSITIVE:{
					// Returns the dialog's intent with RESULT_FIRST_USER, a code apart from both
					// success and cancel.
					setResult(Activity.RESULT_FIRST_USER, data);
					finish();
					break;
				}
				case Constants.Dialog.BUTTON_NEGATIVE:{
					setResultAndFinish();
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
