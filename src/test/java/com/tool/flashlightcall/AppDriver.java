/*
 * Static helpers shared by the Robolectric tests. They reach the application and its shadow, start
 * MainActivity as the launcher would, and find and tap views. They also drain the main looper,
 * read the latest dialog or SuperToast, set the list of running services, and poll for conditions
 * that background threads bring about. Results posted to the main looper are readable only after
 * idle(), or after a helper that calls it.
 */
package com.tool.flashlightcall;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the app's context, the main screen started from the launcher's intent, taps.
 */
class AppDriver {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static ShadowApplication shadowApp() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	static MainActivity startMain() {
		return mainController().get();
	}

	/**
	 * The launch intent comes from the package manager, so the test uses the same entry point as
	 * the launcher. setup() drives the activity through create, start and resume until it is
	 * visible.
	 */
	static ActivityController<MainActivity> mainController() {
		// SuperToasts wait in a static queue that would outlive the test before
		SuperToast.cancelAllSuperToasts();
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	/**
	 * The cast is unchecked: a wrong type T fails only where the result is used.
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> T view(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Runs every task queued on the main looper, such as broadcasts and posted UI work.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Message of the alert dialog shown last. */
	static String alertMessage() {
		// Throws if no alert dialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Tells the activity manager which of the app's services run, as Android would list them. */
	static void running(Class<?>... services) {
		// Replaces the whole list each call, so running() with no arguments leaves no service
		// running.
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (Class<?> service : services) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app(), service);
			infos.add(info);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
	}

	/** Text of the SuperToast that an activity showed last. */
	static String superToastText(Activity activity) {
		// Idles first, so a toast that is still queued is added to the window before it is read.
		idle();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
		// The view added to the window last is taken as the toast's view.
		return ((TextView) views.get(views.size() - 1).findViewById(com.github.johnpersano.supertoasts.R.id.message_textview)).getText().toString();
	}

	/** Waits up to five seconds for a background thread to bring the condition about. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms, at most 500 times, for 5 seconds in all.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		// Asserts again after the loop, so a condition that never comes true fails the test
		// instead of passing silently.
		assertTrue(condition.getAsBoolean());
	}

	static int drawableId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}
}
