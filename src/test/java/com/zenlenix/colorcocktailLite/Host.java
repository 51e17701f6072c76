package com.zenlenix.colorcocktailLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.zenlenix.colorcocktail.stubs.ScoreServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Plays Android's part under Robolectric: the device (its id and media), and the activity manager,
 * which starts the activities the app asks for, closes finished ones and hands results back.
 */
public class Host {

	private static class Entry {
		ActivityController<? extends Activity> controller;
		Activity caller;
		Intent intent;
		boolean forResult;
	}

	private final List<Entry> stack = new ArrayList<>();
	/** Intents the app started for other apps, such as a browser or an email chooser. */
	public final List<Intent> external = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	private ScoreServer server;

	public Host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
	}

	/** Starts the score-server stand-in and points the app's HTTP proxy at it. */
	public ScoreServer scoreServer() throws IOException {
		server = new ScoreServer(0);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** Stops the score-server stand-in, if one was started. */
	public void close() {
		if (server != null) {
			server.stop();
		}
	}

	/** Leaves a file in the app's private storage, as an earlier run would have. */
	public void writeFile(String name, String data) throws IOException {
		try (FileOutputStream out = app.openFileOutput(name, 0)) {
			out.write(data.getBytes());
		}
	}

	public Activity launch(Class<? extends Activity> launcher) {
		Activity activity = push(new Intent(app, launcher), null, false);
		settle();
		return activity;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	public void click(int id) {
		top().findViewById(id).performClick();
		settle();
	}

	/** Presses Back: the key goes down and comes up on the screen on top. */
	public void back() {
		Activity activity = top();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/**
	 * Moves the main looper's clock on, as time passes on a device. The intro video playing on top
	 * (res/raw/tgb.mp4, one second long) plays to its end once a second or more has passed.
	 */
	public void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		VideoView video = top() == null ? null : top().findViewById(R.id.video_surface);
		if (video != null && millis >= 1000 && shadowOf(video).getCurrentVideoState() == ShadowVideoView.START) {
			shadowOf(video).getOnCompletionListener().onCompletion(null);
		}
		settle();
	}

	/** Lets the app's own threads run until the condition holds, for at most the given seconds. */
	public void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			settle();
		}
	}

	/** Starts what was asked for and closes what finished, until nothing changes. */
	public void settle() {
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				IntentForResult forResult = shadowOf(top()).peekNextStartedActivityForResult();
				boolean isForResult = forResult != null && forResult.intent == next;
				if (isForResult) {
					shadowOf(top()).getNextStartedActivityForResult();
				}
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
					push(next, top(), isForResult);
				} else {
					external.add(next);
				}
				continue;
			}
			Entry finished = null;
			for (Entry entry : stack) {
				if (entry.controller.get().isFinishing()) {
					finished = entry;
				}
			}
			if (finished == null) {
				return;
			}
			stack.remove(finished);
			Activity activity = finished.controller.get();
			Activity caller = finished.caller;
			finished.controller.pause().stop().destroy();
			if (finished.forResult && stack.stream().anyMatch(e -> e.controller.get() == caller)) {
				shadowOf(caller).receiveResult(finished.intent, shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
			}
		}
	}

	private Activity push(Intent intent, Activity caller, boolean forResult) {
		Entry entry = new Entry();
		try {
			entry.controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		entry.caller = caller;
		entry.intent = intent;
		entry.forResult = forResult;
		stack.add(entry);
		return entry.controller.setup().get();
	}
}
