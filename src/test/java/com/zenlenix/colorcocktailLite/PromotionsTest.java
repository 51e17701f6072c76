/*
 * Checks Promotions. Each of its six buttons hands a market search intent to another app, and its
 * loading bar advances. Back is ignored until the screen gives way to StartUp.
 */
package com.zenlenix.colorcocktailLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	@Test
	public void eachButtonOpensItsStoreSearch() {
		Host host = new Host();
		host.launch(Promotions.class);
		int[] buttons = { R.id.btnPsychoPsyclist, R.id.btnGangWars, R.id.btnStreetRacing, R.id.btnSoccer,
				R.id.btnVampires, R.id.btnMissDroid };
		String[] searches = { "\"psychopsyclist\"", "\"gang wars\"", "\"street\"", "\"soccer\"", "\"vampire\"",
				"\"miss\"" };
		for (int i = 0; i < buttons.length; i++) {
			host.click(buttons[i]);
			Intent browser = host.external.get(i);
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("market.android.com", browser.getData().getHost());
			// Each query is the quoted search term followed by the publisher filter.
			assertEquals(searches[i] + "pub:\"Sample Studio\"", browser.getData().getQueryParameter("q"));
		}
		assertEquals(6, host.external.size());
	}

	@Test
	public void loadingBarFillsAndBackIsIgnored() {
		Host host = new Host();
		Promotions promotions = (Promotions) host.launch(Promotions.class);
		host.advance(2000);
		ProgressBar bar = promotions.findViewById(R.id.LoadingBar);
		// After 2 s the bar reads 150; 3.5 s in all brings StartUp on top.
		assertEquals(150, bar.getProgress());
		host.back();
		assertFalse(promotions.isFinishing());
		host.advance(1500);
		assertTrue(host.top() instanceof StartUp);
		// Resetting the bar to 0 and moving the clock on shows that it is no longer updated once
		// Promotions has handed over.
		bar.setProgress(0);
		host.advance(100);
		assertEquals(0, bar.getProgress());
	}
}
