package com.zenlenix.colorcocktailLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: opens the app's launcher, PlayVideo, under Robolectric and prints what it
 * shows; from then on only the steps of -Dtaps=a,b,... act, in turn: an id's name taps that view,
 * "txtUserName=Ann" types into it, a showing alert's button text (such as "OK") taps that button,
 * "back" presses Back, "wait" lets 3 s pass. -Dtaps=@file reads them a line at a time from that
 * file, which may be a pipe typed into. After each step it prints the screen on top, a showing
 * alert and what the app handed to other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		show(host.launch(PlayVideo.class));
		String taps = System.getProperty("taps", "");
		Iterator<String> steps = taps.startsWith("@") ? Files.lines(Paths.get(taps.substring(1))).iterator()
				: Arrays.asList(taps.split(",")).iterator();
		int handedOn = 0;
		while (steps.hasNext()) {
			String tap = steps.next().trim();
			if (tap.isEmpty()) {
				continue;
			}
			System.out.println("> " + tap);
			Button button = alertButtons().stream().filter(b -> b.getText().toString().equals(tap)).findFirst().orElse(null);
			if (button != null) {
				button.performClick();
				host.settle();
			} else if (tap.equals("back")) {
				host.back();
			} else if (tap.equals("wait")) {
				// Three seconds on the main looper's clock and, with the second below, for the app's threads.
				host.advance(3000);
				host.waitFor(() -> false, 2);
			} else if (tap.contains("=")) {
				((EditText) host.top().findViewById(id(host, tap.split("=")[0]))).setText(tap.split("=", 2)[1]);
			} else {
				host.click(id(host, tap));
			}
			// Gives the app's own threads a second, then shows the screen on top.
			host.waitFor(() -> false, 1);
			show(host.top());
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			if (alert != null && alert.isShowing()) {
				System.out.println("  ! " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
				for (Button alertButton : alertButtons()) {
					System.out.println("  ! [" + alertButton.getText() + "]");
				}
			}
			for (; handedOn < host.external.size(); handedOn++) {
				show(host.external.get(handedOn), "  ");
			}
		}
	}

	/** The shown buttons of the alert that is showing; none when no alert shows. */
	private static List<Button> alertButtons() {
		List<Button> buttons = new ArrayList<>();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
			if (alert != null && alert.isShowing() && alert.getButton(which).getVisibility() == View.VISIBLE) {
				buttons.add(alert.getButton(which));
			}
		}
		return buttons;
	}

	/** An intent handed to another app: its action, data, type and text extras; a chooser's inner intent. */
	private static void show(Intent intent, String indent) {
		System.out.println(indent + "-> " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
				+ (intent.getType() != null ? " type " + intent.getType() : ""));
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				if (intent.getExtras().get(key) instanceof CharSequence) {
					System.out.println(indent + "   " + key + ": "
							+ intent.getExtras().get(key).toString().replace("\n", "\n" + indent + "     "));
				}
			}
		}
		Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		if (inner != null) {
			show(inner, indent + "   ");
		}
	}

	private static int id(Host host, String name) {
		return host.top().getResources().getIdentifier(name, "id", host.top().getPackageName());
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
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " [" + view.getResources().getResourceEntryName(view.getId()) + "]" : "";
		Drawable drawable = view instanceof ImageView && ((ImageView) view).getDrawable() != null
				? ((ImageView) view).getDrawable() : view.getBackground();
		int art = drawable == null || id.isEmpty() ? 0 : shadowOf(drawable).getCreatedFromResId();
		String artName = art >>> 24 == 0x7f ? " " + view.getResources().getResourceEntryName(art) : "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			TextView text = (TextView) view;
			System.out.printf(" %s %s (#%06X)%s%n", id, text.getText(), text.getCurrentTextColor() & 0xFFFFFF, artName);
		} else if (!id.isEmpty() && (view.isClickable() || !artName.isEmpty())) {
			System.out.println(" " + id + artName);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
