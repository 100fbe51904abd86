/*
 * Checks the flash-on-notification switch on the main screen against the accessibility settings.
 * With RFNotificationAccessService enabled, the switch toggles the stored flag directly. Without
 * it, a REQUIRED STEP dialog appears: its OK button sets the flag, shows the on image and opens
 * accessibility settings, and closing it leaves the flag off. The check runs again on resume and
 * turns the flag back off if the service is still not enabled.
 */
package com.tool.flashlightcall;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** Flash on notification needs the accessibility service. */
@RunWith(RobolectricTestRunner.class)
public class FlashOnNotificationSwitchTest {
	/**
	 * The app's accessibility service as a flattened component name, the form listed in
	 * ENABLED_ACCESSIBILITY_SERVICES.
	 */
	private static final String SERVICE = "com.tool.flashlightcall/com.tool.flashlightcall.RFNotificationAccessService";
	/**
	 * JUnit builds a new instance for each test, so each test gets a freshly started MainActivity.
	 */
	private final ActivityController<MainActivity> controller = mainController();
	private final MainActivity main = controller.get();
	private final ImageView image = view(main, R.id.imgSwitchFlashOnNotification);

	@Test
	public void withoutTheServiceOkTurnsItOnOpensSettingsAndReturningTurnsItOff() {
		// Listed, but accessibility itself is off: the service does not count
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SERVICE);
		Dialog dialog = tapSwitch();
		assertEquals("REQUIRED STEP", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
		dialog.findViewById(R.id.btnSubmit).performClick();
		assertEquals(1, flag());
		assertEquals(R.drawable.btn_on, drawableId(image.getDrawable()));
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// Pausing and resuming is how the test drives a return from the settings screen.
		controller.pause().resume();
		assertEquals(0, flag());
		assertEquals(R.drawable.btn_off, drawableId(image.getDrawable()));
		// A new dialog, titled Error, replaces the step dialog.
		Dialog alert = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, alert);
		assertEquals("Error", ((TextView) alert.findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void closingTheStepWithTheServiceOffKeepsItOff() {
		// No accessibility settings are written here. Closing with X must leave the flag at 0 and
		// say why in a SuperToast.
		tapSwitch().findViewById(R.id.btnX).performClick();
		assertEquals(0, flag());
		assertEquals("Auto Off Flash On Notification because you are not set Accessibility Service", superToastText(main));
		assertEquals(R.drawable.btn_off, drawableId(image.getDrawable()));
	}

	@Test
	public void withTheServiceItTurnsOnAndOffDirectly() {
		// Both the global accessibility setting and a listing are needed. The app's service is
		// second in the colon-separated list, so it is matched past the first entry.
		Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other/.Service:" + SERVICE);
		tap(main, R.id.imgSwitchFlashOnNotification);
		assertEquals(1, flag());
		tap(main, R.id.imgSwitchFlashOnNotification);
		assertEquals(0, flag());
		// No dialog appears at all on this path.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	private Dialog tapSwitch() {
		tap(main, R.id.imgSwitchFlashOnNotification);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The default of -1 tells an unwritten flag apart from 0.
	 */
	private static int flag() {
		return CF.readDataInt(app(), SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION, -1);
	}
}
