package com.tool.flashlightcall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the app's context, the main screen started from the launcher's intent, taps.
 */
class AppDriver {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static MainActivity startMain() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T view(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static int drawableId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}
}
