/*
 * Shows a dialog-styled screen whose title, message and button labels come from intent extras,
 * then reports which button was pressed. onCreate copies the extras into fields, finalizeDisplay
 * applies them to the layout and registers this activity as the click listener for all three
 * buttons, and onClick returns the matching Constants.Dialog code with RESULT_OK before finishing.
 */
package com.zenlenix.colorcocktailLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlenix.colorcocktail.utils.Constants;

/**
 * Activity shown as a dialog with up to three buttons; the pressed button is
 * returned in the "result" extra.
 */

public class CustomDialog extends Activity implements View.OnClickListener {

	private String title = "Error";
	private String message = "Unknown error occured.";
	private String positiveButtonText;
	private String negativeButtonText;
	private String neutralButtonText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		// getExtras() returns null when the intent carries no extras, so callers need to send at
		// least one.
		Bundle b = getIntent().getExtras();
		// A missing title or message leaves the field defaults in place.
		if (b.getString("title") != null) {
			title = b.getString("title");
		}
		if (b.getString("message") != null) {
			message = b.getString("message");
		}
		this.positiveButtonText = b.getString("positiveButton");
		this.negativeButtonText = b.getString("negativeButton");
		this.neutralButtonText = b.getString("neutralButton");
		finalizeDisplay();
	}

	private void finalizeDisplay() {
		((TextView) this.findViewById(R.id.txtDialogHeading)).setText(this.title);
		((TextView) this.findViewById(R.id.txtDialogText)).setText(this.message);
		// The positive label is set only when a negative or neutral label is also given; otherwise
		// the layout's own text stays.
		if (this.negativeButtonText != null) {
			((Button) this.findViewById(R.id.btnPositive))
			.setText(this.positiveButtonText);
			((Button) this.findViewById(R.id.btnNegative))
					.setText(this.negativeButtonText);
			((Button) this.findViewById(R.id.btnNegative)).setVisibility(View.VISIBLE);
		}
		// A neutral label also shows the negative button, with whatever negativeButton text was
		// passed, even none.
		if (this.neutralButtonText != null) {
			((Button) this.findViewById(R.id.btnPositive))
					.setText(this.positiveButtonText);
			((Button) this.findViewById(R.id.btnNeutral))
					.setText(this.neutralButtonText);
			((Button) this.findViewById(R.id.btnNeutral)).setVisibility(View.VISIBLE);
			((Button) this.findViewById(R.id.btnNegative))
					.setText(this.negativeButtonText);
			((Button) this.findViewById(R.id.btnNegative)).setVisibility(View.VISIBLE);
		}
		((Button) this.findViewById(R.id.btnPositive)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btnNegative)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btnNeutral)).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// An unmatched id leaves "result" unset, yet the result is still RESULT_OK.
		switch( v.getId()){
		case R.id.btnPositive:
			// Stored as a byte extra, so the receiver must use getByteExtra to read it.
			data.putExtra("result", Constants.Dialog.BUTTON_POSITIVE);
			break;
		case R.id.btnNegative:
			data.putExtra("result", Constants.Dialog.BUTTON_NEGATIVE);
			break;
		case R.id.btnNeutral:
			data.putExtra("result", Constants.Dialog.BUTTON_NEUTRAL);
			break;
		}
		setResult(RESULT_OK, data);
		this.finish();
	}

}
