/*
 * Robolectric tests of the Manage apps screen, reached by tapping btnManageApp on MainActivity and
 * building the activity from the intent that tap started. Setup installs three packages in the
 * shadow package manager and writes their flags to CF under KEY_PREFIX_NOTIFICATION_ENABLED plus
 * the package name. The tests then read the screen's list and its picker popup through their
 * adapters, click rows, and check both the stored values and the list afterwards. The helpers
 * render each row with getView instead of using laid-out children, so every row the adapter holds
 * is counted.
 */
package com.tool.flashlightcall;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage apps. */
@RunWith(RobolectricTestRunner.class)
public class ManageAppsTest {
	private ManageApplications manage;

	@Before
	public void installAppsAndOpenManageApps() {
		install("com.chat", "Chat");
		install("com.mail", "Mail");
		install("com.news", "News");
		CF.writeData(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED + "com.chat", "1");
		// Only exactly "1" enables an app
		CF.writeData(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED + "com.news", "yes");
		// Started after the flags are written so the screen reads them when it opens.
		MainActivity main = startMain();
		tap(main, R.id.btnManageApp);
		// Robolectric records the startActivity call but does not launch its target, so the
		// recorded intent is used to build ManageApplications by hand.
		manage = Robolectric.buildActivity(ManageApplications.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void listsEnabledAppsAndThePickerEnablesAnother() {
		assertEquals("Manage apps", text(manage, R.id.lblTitle));
		// Mail has no flag and News has a value other than "1", so Chat is the only row.
		assertEquals("[Chat]", names((ListView) view(manage, R.id.lvApps)).toString());

		tap(manage, R.id.rlNewApp);
		ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvPopupApps);
		List<String> all = names(picker);
		// containsAll allows other installed packages to appear as well; the app's own label must
		// be among them.
		assertTrue(all.toString(), all.containsAll(List.of("Chat", "Mail", "News", "Flash Alert Light")));
		// The row is found by its label because the picker's order is not asserted.
		click(picker, all.indexOf("Mail"));

		// Picking an app writes "1" under its flag key and adds it to the list at once, without
		// reopening the screen.
		assertEquals("1", CF.readDataString(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED + "com.mail", ""));
		assertEquals("[Chat, Mail]", names((ListView) view(manage, R.id.lvApps)).toString());
	}

	@Test
	public void settingsSaveSpeedAndCountKeepTheCountOnBadInputAndRemoveUnlists() {
		Dialog settings = openChat();
		assertEquals("Chat", ((TextView) settings.findViewById(R.id.txtTitle)).getText().toString());
		// With no stored count, the settings dialog shows 3.
		assertEquals("3", ((EditText) settings.findViewById(R.id.txtBlinkTime2)).getText().toString());
		((SeekBar) settings.findViewById(R.id.sbBlinkSpeed)).setProgress(4);
		((EditText) settings.findViewById(R.id.txtBlinkTime2)).setText("6");
		settings.findViewById(R.id.btnSave).performClick();
		assertEquals(4, CF.readDataInt(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_SPEED + "com.chat", 0));
		assertEquals(6, CF.readDataInt(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_TIME + "com.chat", 0));
		assertEquals("Saved Chat", superToastText(manage));

		settings = openChat();
		((EditText) settings.findViewById(R.id.txtBlinkTime2)).setText("many");
		settings.findViewById(R.id.btnSave).performClick();
		// The text "many" is rejected and the earlier 6 stays in place.
		assertEquals(6, CF.readDataInt(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_TIME + "com.chat", 0));

		openChat().findViewById(R.id.btnRemove).performClick();
		// Remove writes an empty string instead of deleting the key; reading with a null default
		// tells the two cases apart. The list is then empty.
		assertEquals("", CF.readDataString(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED + "com.chat", null));
		assertEquals(0, ((ListView) view(manage, R.id.lvApps)).getAdapter().getCount());
	}

	private Dialog openChat() {
		// Chat is row 0 because it is the only enabled app at this point.
		click((ListView) view(manage, R.id.lvApps), 0);
		return ShadowDialog.getLatestDialog();
	}

	private static void click(ListView list, int position) {
		// Calls the list's item-click handling directly with a newly rendered row, so no layout
		// pass is needed.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's label is read from its txtAppName view.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtAppName)).getText().toString());
		}
		return names;
	}

	/**
	 * Registers a package in the shadow package manager so the app's queries for installed apps
	 * return it. nonLocalizedLabel gives it a label without any resources.
	 */
	private static void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app().getPackageManager()).installPackage(info);
	}
}
