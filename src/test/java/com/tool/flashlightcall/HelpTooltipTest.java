/*
 * Checks that a help icon shows its tooltip in the main screen's tooltip layer, just below the
 * icon and aligned with its left edge. A second help tap replaces the first tip. A touch elsewhere
 * removes the tip and hides the soft keyboard of the focused battery field.
 */
package com.tool.flashlightcall;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help tooltips. */
@RunWith(RobolectricTestRunner.class)
public class HelpTooltipTest {

	@Test
	public void helpShowsAtItsIconOneAtATimeAndATouchElsewhereRemovesIt() {
		MainActivity main = startMain();
		ViewGroup layer = view(main, R.id.activity_main_tooltipframelayout);
		tap(main, R.id.imgHelpSilent);
		tap(main, R.id.imgHelpVibrate);

		// Two help taps leave one tip: the vibrate tip, tapped last.
		assertEquals(1, layer.getChildCount());
		TextView tip = (TextView) layer.getChildAt(0);
		assertEquals("No flash while the phone is in vibrate mode.", tip.getText().toString());
		View icon = view(main, R.id.imgHelpVibrate);
		int[] at = new int[2];
		int[] origin = new int[2];
		icon.getLocationOnScreen(at);
		layer.getLocationOnScreen(origin);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tip.getLayoutParams();
		// A zero height would let the top check pass even for a tip laid over the icon.
		assertTrue(icon.getHeight() > 0);
		// Margins are relative to the layer. For example, with the icon at (300, 500) on screen,
		// the layer at (0, 200) and a height of 40, the margins are 300 and 340.
		assertEquals(at[0] - origin[0], params.leftMargin);
		assertEquals(at[1] - origin[1] + icon.getHeight(), params.topMargin);

		EditText battery = view(main, R.id.txtBatteryLevel);
		// Focus and an open keyboard on the battery field set up the check that the keyboard gets
		// hidden.
		battery.requestFocus();
		// Robolectric reports the focused view only when told
		shadowOf(main).setCurrentFocus(battery);
		InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(battery, 0);
		long now = SystemClock.uptimeMillis();
		// A down touch at (1, 1), away from the tip.
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

		assertEquals(0, layer.getChildCount());
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
