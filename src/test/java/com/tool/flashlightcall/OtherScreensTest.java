/*
 * Robolectric tests of three secondary screens: the About page reached from MainActivity's info
 * icon, the StopFlash activity launched by the notification CF posts, and CustomRythym.
 * Robolectric only records the intents these screens start, so each target activity is built by
 * hand from the recorded or saved intent. Results are then read from shadows: the next started
 * activity, the stopped services and the content view.
 */
package com.tool.flashlightcall;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, the stop screen and CustomRythym. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void aboutShowsItsTitleLinksAndGoesBack() {
		// French is stored before launch, so the About title is checked in French.
		CF.writeData(app(), SysConstraint.KEY_LANG, SysConstraint.LANG_FRENCH);
		MainActivity main = startMain();
		tap(main, R.id.imgInfor);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		assertEquals("À propos", text(about, R.id.lblTitle));
		// The About page hides its own info icon.
		assertEquals(View.GONE, about.findViewById(R.id.imgInfor).getVisibility());
		tap(about, R.id.btnOtherApps);
		assertEquals("market://search?q=pub:Unbelievable+DEV", shadowOf(about).getNextStartedActivity().getDataString());
		tap(about, R.id.txtFullVersion);
		assertEquals("market://details?id=com.image.screenshotcapture", shadowOf(about).getNextStartedActivity().getDataString());
		tap(about, R.id.imgBack);
		assertTrue(about.isFinishing());
	}

	@Test
	public void tappingTheNotificationStopsBothFlashesAndBringsTheMainScreen() throws Exception {
		// The notification is fetched from the shadow manager by the id 6789 that CF posts it
		// under. Its content intent holds the intent that a tap would send.
		CF.showNotification(app(), "Click to stop the flash", "Flash Alert Light", "Click to stop the flash");
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tapped = shadowOf(shadowOf(manager).getNotification(6789).contentIntent).getSavedIntent();
		// Both flash services are registered as running through AppDriver before StopFlash starts.
		running(MyCamService.class, SmsCamService.class);

		StopFlash stop = Robolectric.buildActivity(StopFlash.class, tapped).setup().get();

		// Stops are read in the order they happened: MyCamService first, then SmsCamService.
		assertEquals(MyCamService.class.getName(), shadowApp().getNextStoppedService().getComponent().getClassName());
		assertEquals(SmsCamService.class.getName(), shadowApp().getNextStoppedService().getComponent().getClassName());
		Intent next = shadowOf(stop).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// CLEAR_TOP with NEW_TASK brings an existing main screen to the top of its task and clears
		// the activities above it, instead of stacking a second copy.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
	}

	@Test
	public void customRythymShowsItsLayout() {
		Activity rythym = Robolectric.buildActivity(CustomRythym.class).setup().get();
		// Only checks that a layout was set: the content view holds exactly one child.
		assertEquals(1, ((ViewGroup) rythym.findViewById(android.R.id.content)).getChildCount());
	}
}
