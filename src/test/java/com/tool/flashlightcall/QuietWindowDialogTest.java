/*
 * Robolectric tests of the weekday quiet window dialog, opened by tapping a day row on
 * MainActivity. Arrow labels step four fields (from hour, from minute, to hour, to minute), and
 * press clicks a control a given number of times. Set checks the window, saves it to CF as four
 * #-joined fields and relabels the day row; Reset blanks the fields and Close dismisses the
 * dialog. The fields start blank: the first up press shows 00 and the first down press shows the
 * top value, and the press counts below are traced from that rule.
 */
package com.tool.flashlightcall;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The weekday quiet window dialog. */
@RunWith(RobolectricTestRunner.class)
public class QuietWindowDialogTest {
	/**
	 * Started when the test class is constructed, so each test gets its own activity.
	 */
	private final MainActivity main = startMain();

	@Test
	public void settingAWindowSavesItAndRelabelsTheDay() {
		Dialog dialog = openMonday();
		assertEquals("Quiet time: Monday", field(dialog, R.id.lblHeader));
		// From blank: 9 ups reach 08, 30 downs on the from minutes reach 59 - 29 = 30, 7 downs on
		// the to hour reach 23 - 6 = 17, and 46 ups on the to minutes reach 45.
		press(dialog, R.id.lblUpFromHour, 9);
		press(dialog, R.id.lblDownFromMinutes, 30);
		press(dialog, R.id.lblDownToHour, 7);
		press(dialog, R.id.lblUpToMinutes, 46);
		assertEquals("08:30 17:45", field(dialog, R.id.lblFromHour) + ":" + field(dialog, R.id.lblFromMinute) + " "
				+ field(dialog, R.id.lblToHour) + ":" + field(dialog, R.id.lblToMinute));

		press(dialog, R.id.btnSetTime, 1);
		idle();

		// The window is stored as HH#MM#HH#MM with leading zeros, the dialog closes, and the day
		// row shows both times with a bar between them.
		assertEquals("08#30#17#45", CF.readDataString(app(), SysConstraint.KEY_MONDAY, ""));
		assertFalse(dialog.isShowing());
		assertEquals("08:30  |  17:45", text(main, R.id.lblMondayTime));
	}

	@Test
	public void arrowsWrapAroundBothWays() {
		Dialog dialog = openMonday();
		// Blank then down gives 23, up wraps to 00 and down wraps back to 23; the minute checks do
		// the same between 00 and 59.
		press(dialog, R.id.lblDownFromHour, 1);
		assertEquals("23", field(dialog, R.id.lblFromHour));
		press(dialog, R.id.lblUpFromHour, 1);
		assertEquals("00", field(dialog, R.id.lblFromHour));
		press(dialog, R.id.lblDownFromHour, 1);
		assertEquals("23", field(dialog, R.id.lblFromHour));
		press(dialog, R.id.lblUpToMinutes, 1);
		assertEquals("00", field(dialog, R.id.lblToMinute));
		press(dialog, R.id.lblDownToMinutes, 1);
		assertEquals("59", field(dialog, R.id.lblToMinute));
		press(dialog, R.id.lblUpToMinutes, 1);
		assertEquals("00", field(dialog, R.id.lblToMinute));
	}

	@Test
	public void badWindowsShowTheirErrorsAndResetThenSetClearsTheDay() {
		// With the stored window loaded, 10 downs move the end hour from 17 to 07, which is before
		// 08:30, so Set refuses the window.
		CF.writeData(app(), SysConstraint.KEY_MONDAY, "08#30#17#45");
		Dialog dialog = openMonday();
		press(dialog, R.id.lblDownToHour, 10);
		press(dialog, R.id.btnSetTime, 1);
		assertEquals("The end time must be later than the start time.", alertMessage());

		// After Reset, a single field set on its own is incomplete, and the stored window stays
		// unchanged.
		press(dialog, R.id.btnReset, 1);
		press(dialog, R.id.lblUpFromHour, 1);
		press(dialog, R.id.btnSetTime, 1);
		assertEquals("Please set all four fields, or none to clear the day.", alertMessage());
		assertEquals("08#30#17#45", CF.readDataString(app(), SysConstraint.KEY_MONDAY, ""));

		press(dialog, R.id.btnReset, 1);
		assertEquals("--", field(dialog, R.id.lblFromHour));
		// Set with all four fields blank clears the day. The key becomes an empty string, read
		// with a null default to tell it from a missing key, and the row shows the dashed
		// placeholder.
		press(dialog, R.id.btnSetTime, 1);
		idle();
		assertEquals("", CF.readDataString(app(), SysConstraint.KEY_MONDAY, null));
		assertEquals("- -:- -  |  - -:- -", text(main, R.id.lblMondayTime));

		dialog = openMonday();
		press(dialog, R.id.btnClose, 1);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Asserts that the dialog is showing so each caller starts from an open dialog.
	 */
	private Dialog openMonday() {
		tap(main, R.id.rlMonday);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void press(Dialog dialog, int id, int times) {
		for (int i = 0; i < times; i++) {
			dialog.findViewById(id).performClick();
		}
	}

	private static String field(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

}
