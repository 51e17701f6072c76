// Stand-in: the AdMob ad service's banner view, not rebuilt here; it shows no ads.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad service here: nothing is fetched or shown. */
	public void requestFreshAd() {
	}
}
