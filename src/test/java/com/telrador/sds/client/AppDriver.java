/*
 * Gives tests and the StartApp walk a small set of steps for driving the app: start StubServer,
 * clear the app's static state, launch through the splash as a known user, show fragments, click
 * views and read text back. Every action ends in settle, which alternately moves the main looper's
 * clock and sleeps in real time. That way, results from the app's worker threads are posted and
 * handled before the next step. View lookups walk the hierarchy themselves, and the text-based
 * ones skip anything that is not VISIBLE.
 */
package com.telrador.sds.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Drives the app under Robolectric as a user would: against the stand-in server, with real background threads. */
public final class AppDriver {

	private AppDriver() {
	}

	/** Starts the stand-in server (once per JVM) and returns it. */
	public static StubServer server() {
		return StubServer.start();
	}

	/**
	 * Forgets what the app's process keeps in statics (user, base info, url map, preference and setting caches),
	 * as a new process would: Robolectric resets Android's state between tests, not the app's statics.
	 */
	public static void newProcess() {
		try {
			// Each pair names a class under com.telrador.sds.client and a static field to set to
			// null. A renamed or removed field ends the run through the AssertionError below
			// instead of leaving old state behind.
			for (String[] field : new String[][] { { "constant.StaticConstant", "userInfoResult" },
					{ "constant.StaticConstant", "baseInfo" }, { "constant.StaticConstant", "UrlMap" },
					{ "constant.StaticConstant", "dynamicResult" }, { "utils.UtilSharedPreferences", "instance" },
					{ "constant.SettingInfo", "instance" }, { "statistics.controller.StartStatisticsTaskController", "mystatisticsThread" },
					{ "download.controller.DownNotification", "instance" } }) {
				java.lang.reflect.Field f = Class.forName("com.telrador.sds.client." + field[0]).getDeclaredField(field[1]);
				// setAccessible reaches private fields; for a static field, Field.set takes null
				// as the receiver.
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, with its clock following real time, for ms so the app's worker threads can answer. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The do-while makes at least one 50 ms step even when ms is zero. The looper clock moves
		// 50 ms for each 50 ms slept, so delayed messages fall due at about the time they would on
		// a device.
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		// A final idle runs whatever became due, without moving the clock any further.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the main screen against the stand-in server and lets its first requests answer. */
	public static MainActivity main() {
		server();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(1500);
		return activity;
	}

	/**
	 * Starts the app from its launcher activity with this intent (null, or what a notification sends) as a
	 * returning user (guide seen, child form filled in) in a new process, and returns the main screen the splash opens.
	 */
	public static org.robolectric.android.controller.ActivityController<MainActivity> launch(android.content.Intent intent) {
		// Statics are cleared first, so the setting and preference written next go to objects from
		// fresh getInstance calls rather than a previous test's.
		newProcess();
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		com.telrador.sds.client.constant.SettingInfo.getInstance(app).setFirst(false);
		com.telrador.sds.client.utils.UtilSharedPreferences.getInstance(app).setInt("UserId",
				server().store.addUser("139" + (System.nanoTime() % 100000000L), "123456", "女"));
		Activity welcome = Robolectric.buildActivity(com.telrador.sds.client.welcome.WelcomeActivity.class, intent).setup().get();
		// The splash gets 4 s of clock and real time before its started intent is read.
		settle(4000);
		android.content.Intent next = shadowOf(welcome).getNextStartedActivity();
		// Any other target means the state set above did not route the splash to the main screen,
		// and the run stops here.
		if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("the splash opened " + next);
		}
		// The main screen is built from the splash's own intent, so extras passed in at launch
		// reach it.
		org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		settle(1500);
		return main;
	}

	/** Shows a fragment on the main screen the way the app's own screens do, and lets it load. */
	public static void show(MainActivity activity, Class<? extends android.support.v4.app.Fragment> fragment, Bundle bundle) {
		activity.mShowFragment(fragment, true, bundle);
		settle(1500);
	}

	/** The screen on top of the main screen's stack. */
	public static Fragment top(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
	}

	/** root and every view under it, breadth first. */
	public static List<View> all(View root) {
		List<View> out = new ArrayList<View>();
		out.add(root);
		// out grows while it is read, so the index loop also visits children appended in earlier
		// passes; this gives breadth-first order without a separate queue.
		for (int i = 0; i < out.size(); i++) {
			if (out.get(i) instanceof ViewGroup) {
				for (int j = 0; j < ((ViewGroup) out.get(i)).getChildCount(); j++) {
					out.add(((ViewGroup) out.get(i)).getChildAt(j));
				}
			}
		}
		return out;
	}

	/** Clicks the view with this id in the activity. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		// 800 ms lets a click that starts a request or a new screen finish before the caller
		// looks.
		settle(800);
	}

	/** Clicks the shown view under root whose text is this text. */
	public static void clickText(View root, String text) {
		TextView view = withText(root, text);
		if (view == null) {
			throw new AssertionError("no view with text " + text);
		}
		view.performClick();
		settle(800);
	}

	private static TextView withText(View view, String text) {
		// A view that is not visible hides its whole subtree, so neither it nor its children can
		// match.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares against any CharSequence, including styled text, by its
		// characters.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of this type under root, depth first. */
	public static <T extends View> T first(View root, Class<T> type) {
		// Unlike withText, visibility is not checked here, and root itself counts as a match.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = first(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of every shown TextView under root, one per line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so views without text add no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
