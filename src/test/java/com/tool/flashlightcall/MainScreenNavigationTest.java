/*
 * Robolectric tests of the main screen's navigation. Each test starts MainActivity through
 * AppDriver and reads the outcome from Robolectric shadows: the next started activity for the
 * store links, the latest toast and the finishing flag for the back key, and the latest alert
 * dialog for the rating prompt. The rating tests also read the count that MainActivity keeps under
 * open_app_time. Where a test needs a different count, it seeds it before calling startMain so
 * that the launch sees the seeded value.
 */
package com.tool.flashlightcall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store links, back twice to quit, rating countdown. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenNavigationTest {
	/**
	 * Preferences file named after the package, where the rating countdown is read and seeded.
	 * Robolectric gives each test a new application, so a value seeded in one test does not carry
	 * into the next.
	 */
	private final SharedPreferences rating = app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);

	@Test
	public void storeLinksOpenTheirDetailsPages() {
		MainActivity main = startMain();
		tap(main, R.id.txtIntroVideo);
		// Each check takes the next started activity in turn, so the second tap is compared only
		// with its own intent.
		assertEquals("market://details?id=com.gpt.wp8launcher", shadowOf(main).getNextStartedActivity().getDataString());
		tap(main, R.id.txtFullVersion);
		assertEquals("market://details?id=com.image.screenshotcapture", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void backTwiceQuits() {
		MainActivity main = startMain();
		main.onBackPressed();
		// The first press only shows the warning toast; the activity must still be running until
		// the second press.
		assertEquals("Press Back again to quit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void countdownFromConfigShowsRatingAtZeroAndRateNowEndsIt() {
		startMain();
		// On a first launch with nothing stored, the count ends at 4 and no prompt appears.
		// Seeding 1 below makes the next launch reach zero, which shows the prompt.
		assertEquals(4, rating.getInt("open_app_time", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		rating.edit().putInt("open_app_time", 1).commit();
		MainActivity main = startMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After Rate now the count is -1, which the test name takes as the end of the countdown,
		// and the store page opened is this app's own.
		assertEquals(-1, rating.getInt("open_app_time", 0));
		assertEquals("market://details?id=com.tool.flashlightcall", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void laterRestartsTheCountdown() {
		rating.edit().putInt("open_app_time", 1).commit();
		startMain();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Later puts the count back to 5 instead of ending it; no store page is checked here.
		assertEquals(5, rating.getInt("open_app_time", 0));
	}
}
