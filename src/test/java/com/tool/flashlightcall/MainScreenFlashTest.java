/*
 * Checks the main screen's test and stop buttons. Test phone starts MyCamService, posts the stop
 * notification and turns the button into a red STOP. Tapping again while the service runs stops
 * it, cancels the notification and brings back the blue TEST button. Test SMS starts
 * SmsCamService, and emergency stop stops both services and confirms in an alert.
 */
package com.tool.flashlightcall;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Test phone flash, test SMS flash and emergency stop. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenFlashTest {
	/**
	 * These fields are built anew for each test, so each test gets a freshly started MainActivity.
	 */
	private final MainActivity main = startMain();
	private final ShadowNotificationManager notifications = shadowOf(
			(NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));

	@Test
	public void testPhoneStartsTheCallFlashThenStopsIt() {
		Button test = view(main, R.id.btnTestPhone);
		tap(main, R.id.btnTestPhone);
		assertEquals(MyCamService.class.getName(), shadowApp().getNextStartedService().getComponent().getClassName());
		assertEquals("Click to stop the flash", shadowOf(notifications.getNotification(6789)).getContentText());
		assertEquals("STOP", test.getText().toString());
		assertEquals(R.drawable.red_button, drawableId(test.getBackground()));

		// Listed as running, so the second tap finds the service running and stops it.
		running(MyCamService.class);
		tap(main, R.id.btnTestPhone);
		assertEquals(MyCamService.class.getName(), shadowApp().getNextStoppedService().getComponent().getClassName());
		assertNull(notifications.getNotification(6789));
		assertEquals("TEST", test.getText().toString());
		assertEquals(R.drawable.blue_button, drawableId(test.getBackground()));
	}

	@Test
	public void testSmsStartsTheSmsFlashWithoutNotificationWhenTurnedOff() {
		// A 1 under KEY_SHOW_NOTIFICATION is the setting for which no notification is posted, as
		// the assertion below checks.
		CF.writeData(app(), SysConstraint.KEY_SHOW_NOTIFICATION, 1);
		tap(main, R.id.btnTestSMS);
		assertEquals(SmsCamService.class.getName(), shadowApp().getNextStartedService().getComponent().getClassName());
		assertNull(notifications.getNotification(6789));
	}

	@Test
	public void emergencyStopStopsBothFlashesAndSaysSo() {
		running(MyCamService.class, SmsCamService.class);
		tap(main, R.id.btnStop);
		// The stops come in order: the call flash first, then the SMS flash.
		assertEquals(MyCamService.class.getName(), shadowApp().getNextStoppedService().getComponent().getClassName());
		assertEquals(SmsCamService.class.getName(), shadowApp().getNextStoppedService().getComponent().getClassName());
		assertEquals("The flash is stopped.", alertMessage());
	}
}
