/*
 * Checks the first screen a launch shows. The launcher intent must name MainActivity, values
 * written through CF before startMain must appear in the views, and settings that were never
 * stored show their defaults.
 */
package com.tool.flashlightcall;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainScreenStartTest {

	@Test
	public void launcherOpensMainScreenWithEnglishLabelsAndSavedState() {
		// Resolved from the manifest's launcher entry the way a home screen does it; if the
		// package had no such entry this would be null.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// Written before the activity starts so that its first layout reads them.
		CF.writeData(app(), SysConstraint.KEY_ON_OFF, 1);
		CF.writeData(app(), SysConstraint.KEY_BLINK_SPEED_SMS, 4);
		CF.writeData(app(), SysConstraint.KEY_MONDAY, "08#30#17#45");

		MainActivity main = startMain();

		assertEquals("English", text(main, R.id.btnChooseLanguage));
		assertEquals("Flash on incoming calls", text(main, R.id.txtSwitch));
		assertEquals("Monday", text(main, R.id.lblMonday));
		assertNotNull(((TextView) view(main, R.id.lblSMSNote)).getTypeface());
		assertEquals(R.drawable.btn_on, drawableId(((ImageView) view(main, R.id.imgSwitch)).getDrawable()));
		assertEquals(R.drawable.btn_off, drawableId(((ImageView) view(main, R.id.imgSwitchSMS)).getDrawable()));
		// The normal-call blink speed was not seeded, so 10 is its default; the SMS count 3 and
		// the battery level 0 are defaults too.
		assertEquals(10, ((SeekBar) view(main, R.id.sbBlinkSpeed)).getProgress());
		assertEquals(4, ((SeekBar) view(main, R.id.sbBlinkSpeedSMS)).getProgress());
		assertEquals("3", text(main, R.id.txtBlinkTime));
		assertEquals("0", text(main, R.id.txtBatteryLevel));
		// The stored 08#30#17#45 shows as a from time and a to time separated by a bar. A day with
		// nothing stored shows the dashed placeholder.
		assertEquals("08:30  |  17:45", text(main, R.id.lblMondayTime));
		assertEquals("- -:- -  |  - -:- -", text(main, R.id.lblSundayTime));
	}
}
