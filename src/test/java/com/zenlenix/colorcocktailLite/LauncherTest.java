/*
 * Checks the launch path. PlayVideo hands over to Promotions when its video completes or when its
 * layer is tapped; Promotions gives way to StartUp after 3 s of looper time and StartUp to Menu
 * after 3 s more. Menu then shows the score saved in color_cocktail.dat.
 */
package com.zenlenix.colorcocktailLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void videoCompletionOpensPromotions() {
		Host host = new Host();
		VideoView surface = host.launch(PlayVideo.class).findViewById(R.id.video_surface);
		shadowOf(surface).getOnCompletionListener().onCompletion(null);
		host.settle();
		assertTrue(host.top() instanceof Promotions);
	}

	@Test
	public void tapOnVideoGoesThroughPromotionsAndStartUpToMenuWithTheStoredHighScore() throws Exception {
		Host host = new Host();
		host.writeFile("color_cocktail.dat", "42::Ann::true");
		host.launch(PlayVideo.class);
		host.click(R.id.videoLayer);
		assertTrue(host.top() instanceof Promotions);
		// At 2.9 s Promotions still shows; the next 100 ms reach 3 s and StartUp opens.
		host.advance(2900);
		assertTrue(host.top() instanceof Promotions);
		host.advance(100);
		assertTrue(host.top() instanceof StartUp);
		host.advance(3000);
		assertTrue(host.top() instanceof Menu);
		assertEquals("42", ((TextView) host.top().findViewById(R.id.txtHighScore)).getText().toString());
	}
}
