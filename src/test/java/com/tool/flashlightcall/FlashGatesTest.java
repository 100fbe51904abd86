/*
 * Checks the conditions that stop a flash from starting: ringer mode together with its disable
 * switch, today's quiet window, and the battery threshold. Each test starts with every flash
 * switch on and com.chat enabled. It then fires a ringing call, a fresh SMS and a com.chat
 * notification, and counts the services started: 3 when nothing blocks, 0 when a gate blocks all
 * three. It also checks that an ending call still stops the flash, and how CF.isNowBetweenHours
 * reads windows inside one hour.
 */
package com.tool.flashlightcall;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;

import static com.tool.flashlightcall.AppDriver.*;
import static com.tool.flashlightcall.BackgroundTriggersTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ringer, quiet window and battery gates of calls, SMS and notifications. */
@RunWith(RobolectricTestRunner.class)
public class FlashGatesTest {
	/**
	 * All seven weekday keys, so a window written to each of them holds on whatever day the test
	 * runs.
	 */
	private static final String[] DAYS = { SysConstraint.KEY_MONDAY, SysConstraint.KEY_TUESDAY, SysConstraint.KEY_WEDNESDAY,
			SysConstraint.KEY_THURSDAY, SysConstraint.KEY_FRIDAY, SysConstraint.KEY_SATURDAY, SysConstraint.KEY_SUNDAY };
	/**
	 * The silent and vibrate gates are tested against the ringer mode set through this manager.
	 */
	private final AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);

	@Before
	public void everyFlashOn() {
		CF.writeData(app(), SysConstraint.KEY_ON_OFF, 1);
		CF.writeData(app(), SysConstraint.KEY_ON_OFF_SMS, 1);
		CF.writeData(app(), SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION, 1);
		CF.writeData(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED + "com.chat", "1");
	}

	@Test
	public void silentAndVibrateBlockOnlyWithTheirSwitchOn() throws Exception {
		// Silent mode alone blocks nothing; the matching switch must also be on.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertEquals(3, startedByCallSmsAndNotification());
		CF.writeData(app(), SysConstraint.KEY_DISABLE_WHEN_SILENT, 1);
		assertEquals(0, startedByCallSmsAndNotification());
		// In vibrate mode the silent switch, though still on, no longer applies, so all three
		// services start again.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertEquals(3, startedByCallSmsAndNotification());
		CF.writeData(app(), SysConstraint.KEY_DISABLE_WHEN_VIBRATE, 1);
		assertEquals(0, startedByCallSmsAndNotification());
	}

	@Test
	public void aCallEndingWhileAGateBlocksStillStopsTheCallFlash() {
		running(MyCamService.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		CF.writeData(app(), SysConstraint.KEY_DISABLE_WHEN_SILENT, 1);
		// Going idle must still stop the flash: the gates hold back starts, not stops.
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(MyCamService.class.getName(), shadowApp().getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void todaysQuietWindowHoldingNowBlocks() throws Exception {
		int hour = LocalTime.now().getHour();
		for (String day : DAYS) {
			// The window runs from one hour before the current hour to one hour after, wrapping
			// past midnight. At 00:xx it is 23#00#01#00; at 14:xx it is 13#00#15#00.
			CF.writeData(app(), day, String.format("%02d#00#%02d#00", (hour + 23) % 24, (hour + 1) % 24));
		}
		assertEquals(0, startedByCallSmsAndNotification());
	}

	@Test
	public void aWindowWithinOneHourIsNotTakenAsAWholeDay() throws Exception {
		// An hour twelve away from now, so no window inside that hour can hold now. At 09:xx this
		// gives 21.
		String other = String.format("%02d", (LocalTime.now().getHour() + 12) % 24);
		// Start before end within one hour covers just that quarter hour, for example 21:30 to
		// 21:45, which excludes now.
		assertFalse(CF.isNowBetweenHours(other, "30", other, "45"));
		// Start after end is read as wrapping past midnight. That covers all but 21:30 to 21:45 in
		// the example, so now falls inside.
		assertTrue(CF.isNowBetweenHours(other, "45", other, "30"));
	}

	@Test
	public void batteryBelowTheThresholdBlocks() throws Exception {
		// Threshold 20: a level of 19 blocks, while 20 equals the threshold and passes.
		CF.writeData(app(), SysConstraint.KEY_BATTERY_LEVEL, 20);
		battery(19);
		assertEquals(0, startedByCallSmsAndNotification());
		battery(20);
		assertEquals(3, startedByCallSmsAndNotification());
	}

	/**
	 * Sent sticky, so a later read of the last battery broadcast finds this level.
	 */
	private static void battery(int level) {
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
	}

	/**
	 * Each trigger starts at most one service. The loop drains the started-service queue, so the
	 * count covers only this call and the queue is empty for the next call.
	 */
	private static int startedByCallSmsAndNotification() throws Exception {
		callState(TelephonyManager.CALL_STATE_RINGING);
		sms(System.currentTimeMillis());
		notification("com.chat");
		int started = 0;
		while (shadowApp().getNextStartedService() != null) {
			started++;
		}
		return started;
	}
}
