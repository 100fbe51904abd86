/*
 * Drives the app's receivers and its accessibility service the way the system would: phone-state
 * and outgoing-call broadcasts, SMS_RECEIVED with a hand-built PDU, and notification events. It
 * then checks which flash service each one starts or stops. Preferences written through CF set the
 * switches first. Each broadcast is followed by idle(), so receivers run before the queues of
 * started and stopped services are read. FlashGatesTest reuses the static callState, sms and
 * notification helpers.
 */
package com.tool.flashlightcall;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Calls, SMS and notifications start the flash services. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTriggersTest {
	@Test
	public void callsStartAndStopTheCallFlash() {
		CF.writeData(app(), SysConstraint.KEY_ON_OFF, 1);
		callState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(MyCamService.class.getName(), shadowApp().getNextStartedService().getComponent().getClassName());
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Ringing also posts the stop notification under id 6789, the id that the other tests
		// check or expect to be cancelled.
		assertEquals("Click to stop the flash", shadowOf(shadowOf(notifications).getNotification(6789)).getContentText());

		// answered, with flash while calling off
		running(MyCamService.class);
		// The service is listed as running, so there is a flash to stop. With KEY_ON_OFF_CALLING
		// unset, answering the call stops the flash.
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(MyCamService.class.getName(), shadowApp().getNextStoppedService().getComponent().getClassName());
		// Hanging up stops it again; the running list is unchanged, so the service still counts as
		// running.
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(MyCamService.class.getName(), shadowApp().getNextStoppedService().getComponent().getClassName());

		// Clears the running list, so the outgoing call starts from no flash service at all.
		running();
		CF.writeData(app(), SysConstraint.KEY_ON_OFF_CALLING, 1);
		// With the calling switch on, an outgoing call starts the call flash too, not only a
		// ringing one.
		app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "123"));
		idle();
		assertEquals(MyCamService.class.getName(), shadowApp().getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aFreshSmsStartsTheSmsFlash() {
		CF.writeData(app(), SysConstraint.KEY_ON_OFF_SMS, 1);
		sms(System.currentTimeMillis());
		assertEquals(SmsCamService.class.getName(), shadowApp().getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aSecondsOldSmsFromTheHourBeforeStartsTheSmsFlash() {
		CF.writeData(app(), SysConstraint.KEY_ON_OFF_SMS, 1);
		long now = System.currentTimeMillis();
		// The default zone is saved here and restored in finally, so the changed zone cannot leak
		// into later tests.
		TimeZone zone = TimeZone.getDefault();
		// a zone where now is 5 seconds past an hour: the 12 seconds old SMS came in the hour before
		TimeZone.setDefault(new SimpleTimeZone((int) (5000 - now % 3600000), "GMT-past-the-hour"));
		try {
			// Example: if now is 1,800,000 ms past a UTC hour, the raw offset is 5000 - 1,800,000
			// = -1,795,000 ms. Local now is then 5 s past the hour, and the SMS stamped 12 s
			// earlier falls 7 s before that hour. The assertion below needs the flash started even
			// so.
			sms(now - 12000);
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals(SmsCamService.class.getName(), shadowApp().getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void anOldSmsNoPdusOrSmsFlashOffStartNothing() {
		CF.writeData(app(), SysConstraint.KEY_ON_OFF_SMS, 1);
		// 62 seconds old, which is old enough that no flash may start.
		sms(System.currentTimeMillis() - 62000);
		// An SMS_RECEIVED that carries only a format extra and no pdus must be ignored without
		// failing the receiver.
		app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp"));
		idle();
		// With the SMS switch off, even a fresh SMS starts nothing.
		CF.writeData(app(), SysConstraint.KEY_ON_OFF_SMS, 0);
		sms(System.currentTimeMillis());
		// One null check covers all three broadcasts, because any service started by them would
		// still be queued.
		assertNull(shadowApp().getNextStartedService());
	}

	@Test
	public void notificationsOfEnabledAppsStartTheNotificationFlash() {
		CF.writeData(app(), SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION, 1);
		// The per-app flag is the string 1 under the prefix plus the package. com.mail gets no
		// key, so it stays off.
		CF.writeData(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED + "com.chat", "1");
		notification("com.mail");
		assertNull(shadowApp().getNextStartedService());
		notification("com.chat");
		Intent started = shadowApp().getNextStartedService();
		assertEquals(NotificationFlashService.class.getName(), started.getComponent().getClassName());
		// The package travels in EXTRA_PACKAGE_NAME; NotificationFlashService picks that package's
		// blink count from it.
		assertEquals("com.chat", started.getStringExtra(NotificationFlashService.EXTRA_PACKAGE_NAME));

		// The master switch being off overrides the per-app flag.
		CF.writeData(app(), SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION, 0);
		notification("com.chat");
		assertNull(shadowApp().getNextStartedService());
	}

	/**
	 * The state is set on the shadow TelephonyManager before the broadcast, so anything reading it
	 * on receipt sees the new value. idle() then delivers the broadcast.
	 */
	static void callState(int state) {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
	}

	/** Delivers an SMS whose service-centre time is the given one, as the radio does. */
	static void sms(long millis) {
		// Taken in UTC, so the encoded time needs no zone offset.
		ZonedDateTime t = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC);
		// The year keeps two digits. The last field, zero, matches the UTC fields.
		int[] fields = { t.getYear() % 100, t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond(), 0 };
		// SMS-DELIVER from "1234", text "H", no service centre address
		byte[] pdu = { 0, 0x04, 4, (byte) 0x81, 0x21, 0x43, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0x48 };
		// Writes the seven time fields into the bytes from index 8 as swapped decimal digits, with
		// the ones digit in the high nibble. For example, minute 37 gives (7 << 4) | 3 = 0x73.
		for (int i = 0; i < fields.length; i++) {
			pdu[8 + i] = (byte) ((fields[i] % 10) << 4 | fields[i] / 10);
		}
		// The PDU goes into the pdus extra as an Object array holding one byte array.
		app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		idle();
	}

	/**
	 * Builds the real RFNotificationAccessService and hands it a notification-state event for the
	 * package directly.
	 */
	static void notification(String packageName) {
		AccessibilityService service = Robolectric.buildService(RFNotificationAccessService.class).create().get();
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(packageName);
		service.onAccessibilityEvent(event);
	}
}
