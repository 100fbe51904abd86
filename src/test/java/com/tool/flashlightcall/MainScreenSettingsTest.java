/*
 * Robolectric tests of the main screen's settings controls. Each test drives views of one
 * MainActivity and then reads back what CF stored under the matching SysConstraint key. Switches
 * are tapped twice to check both directions and seek bars are moved directly. The SMS count and
 * battery fields are filled and saved through two helpers, and the alert text shown after the save
 * is checked. Every read passes a default that differs from the expected value, so a key that was
 * never written fails the assert instead of passing.
 */
package com.tool.flashlightcall;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Switches, blink speeds, SMS blink count and battery threshold. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSettingsTest {
	/**
	 * Started when the test class is constructed; JUnit makes a new instance for each test, so
	 * each test gets its own activity.
	 */
	private final MainActivity main = startMain();

	@Test
	public void eachSwitchFlipsItsStoredFlagAndImage() {
		// switches and keys are parallel arrays: the control at index i must match the key at
		// index i, and both arrays must have the same length.
		int[] switches = { R.id.imgSwitch, R.id.imgSwitchCalling, R.id.imgSwitchSMS, R.id.imgSwitchDisableWhenSilent,
				R.id.imgSwitchDisableWhenVibrate, R.id.imgSwitchTurnOffNotification, R.id.imgSwitchShakeToStopFlash };
		String[] keys = { SysConstraint.KEY_ON_OFF, SysConstraint.KEY_ON_OFF_CALLING, SysConstraint.KEY_ON_OFF_SMS,
				SysConstraint.KEY_DISABLE_WHEN_SILENT, SysConstraint.KEY_DISABLE_WHEN_VIBRATE,
				SysConstraint.KEY_SHOW_NOTIFICATION, SysConstraint.KEY_SHAKE_TO_STOP_FLASH };
		for (int i = 0; i < switches.length; i++) {
			// Fetched before the taps so the same ImageView is checked after each one.
			ImageView image = view(main, switches[i]);
			tap(main, switches[i]);
			// The key doubles as the assert message, naming the switch that failed. The second
			// read uses the default 1, so a missing write cannot pass as 0.
			assertEquals(keys[i], 1, CF.readDataInt(app(), keys[i], 0));
			assertEquals(keys[i], R.drawable.btn_on, drawableId(image.getDrawable()));
			tap(main, switches[i]);
			assertEquals(keys[i], 0, CF.readDataInt(app(), keys[i], 1));
			assertEquals(keys[i], R.drawable.btn_off, drawableId(image.getDrawable()));
		}
	}

	@Test
	public void blinkSpeedsAreStoredOnEveryChange() {
		((SeekBar) view(main, R.id.sbBlinkSpeed)).setProgress(7);
		((SeekBar) view(main, R.id.sbBlinkSpeedSMS)).setProgress(2);
		// No save button is pressed, so these asserts pass only if setProgress alone stores the
		// value.
		assertEquals(7, CF.readDataInt(app(), SysConstraint.KEY_BLINK_SPEED, 0));
		assertEquals(2, CF.readDataInt(app(), SysConstraint.KEY_BLINK_SPEED_SMS, 0));
	}

	@Test
	public void smsBlinkCountIsSavedOnlyWhenNumeric() {
		// Neither letters nor whitespace may write the key or raise an alert; the default -1 shows
		// that nothing was stored.
		saveSmsCount("abc");
		saveSmsCount(" ");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(-1, CF.readDataInt(app(), SysConstraint.KEY_SMS_BLINK_TIME, -1));

		saveSmsCount("5");
		assertEquals(5, CF.readDataInt(app(), SysConstraint.KEY_SMS_BLINK_TIME, -1));
		assertEquals("Saved", alertMessage());
	}

	@Test
	public void batteryThresholdIsSavedFrom0To100WithAnErrorForEachBadInput() {
		// Each rejected value gets its own message: -1 falls below the range, 101 and a word share
		// the upper-bound message, and whitespace counts as empty. The read after them proves none
		// was stored.
		assertEquals("The battery percent must be 0 or more.", saveBattery("-1"));
		assertEquals("The battery percent must be a whole number up to 100.", saveBattery("101"));
		assertEquals("The battery percent must be a whole number up to 100.", saveBattery("ten"));
		assertEquals("Please enter the battery percent.", saveBattery("  "));
		assertEquals(-1, CF.readDataInt(app(), SysConstraint.KEY_BATTERY_LEVEL, -1));

		// 100 is the inclusive upper bound and is stored as given.
		assertEquals("Saved", saveBattery("100"));
		assertEquals(100, CF.readDataInt(app(), SysConstraint.KEY_BATTERY_LEVEL, -1));
	}

	/**
	 * Only fills the field and taps save; callers check CF or the latest alert themselves.
	 */
	private void saveSmsCount(String count) {
		((EditText) view(main, R.id.txtBlinkTime)).setText(count);
		tap(main, R.id.btnSaveBlinkTimeSMS);
	}

	/**
	 * Returns the latest alert's message after the save, so each call can be compared with the
	 * expected feedback.
	 */
	private String saveBattery(String level) {
		((EditText) view(main, R.id.txtBatteryLevel)).setText(level);
		tap(main, R.id.btnSaveBatteryLevel);
		return alertMessage();
	}
}
