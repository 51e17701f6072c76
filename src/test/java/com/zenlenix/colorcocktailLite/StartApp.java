package com.zenlenix.colorcocktailLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the app from its launcher, PlayVideo, under Robolectric and prints
 * what each screen shows. The video plays to its end, then -Dtaps=a,b,... acts in turn: an id's
 * name taps that view, "txtUserName=Ann" types into it, "back" presses Back, "wait" lets 3 s pass.
 * -Dtaps=@file reads them a line at a time from that file, which may be a pipe typed into.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		show(host.launch(PlayVideo.class));
		shadowOf((VideoView) host.top().findViewById(R.id.video_surface)).getOnCompletionListener().onCompletion(null);
		host.settle();
		show(host.top());
		host.advance(3000);
		show(host.top());
		host.advance(3000);
		pause(host);
		String taps = System.getProperty("taps", "");
		Iterator<String> steps = taps.startsWith("@") ? Files.lines(Paths.get(taps.substring(1))).iterator()
				: Arrays.asList(taps.split(",")).iterator();
		while (steps.hasNext()) {
			String tap = steps.next().trim();
			if (tap.isEmpty()) {
				continue;
			}
			System.out.println("> " + tap);
			if (tap.equals("back")) {
				host.back();
			} else if (tap.equals("wait")) {
				host.advance(3000);
			} else if (tap.contains("=")) {
				((EditText) host.top().findViewById(id(host, tap.split("=")[0]))).setText(tap.split("=", 2)[1]);
			} else {
				host.click(id(host, tap));
			}
			pause(host);
		}
	}

	private static int id(Host host, String name) {
		return host.top().getResources().getIdentifier(name, "id", host.top().getPackageName());
	}

	/** Gives the app's own threads a second, then shows the screen on top. */
	private static void pause(Host host) throws InterruptedException {
		host.waitFor(() -> false, 1);
		show(host.top());
	}

	private static void show(Activity activity) {
		System.out.println(activity == null ? "== closed" : "== " + activity.getClass().getSimpleName());
		if (activity != null) {
			show(activity.getWindow().getDecorView());
		}
	}

	private static void show(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? "[" + view.getResources().getResourceEntryName(view.getId()) + "] " : "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			TextView text = (TextView) view;
			System.out.printf("  %s%s (#%06X)%n", id, text.getText(), text.getCurrentTextColor() & 0xFFFFFF);
		} else if (!id.isEmpty() && view.isClickable()) {
			Drawable drawable = view instanceof ImageView && ((ImageView) view).getDrawable() != null
					? ((ImageView) view).getDrawable() : view.getBackground();
			int art = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
			System.out.println("  " + id + (art > 0 ? view.getResources().getResourceEntryName(art) : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
