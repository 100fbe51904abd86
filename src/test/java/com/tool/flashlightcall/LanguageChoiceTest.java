/*
 * Opens the language dialog from the main screen and checks that it lists seven languages with
 * French in the last row. It then picks French and checks two things: the French properties file
 * name is saved under KEY_LANG, and the screen's labels switch to the French texts at once.
 */
package com.tool.flashlightcall;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LanguageChoiceTest {

	@Test
	public void pickingFrenchStoresItsFileAndRelabelsTheScreen() {
		MainActivity main = startMain();
		tap(main, R.id.btnChooseLanguage);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView languages = (ListView) dialog.findViewById(R.id.lvLanguage);
		// Seven rows, so French at position 6 is the last row.
		assertEquals(7, languages.getAdapter().getCount());
		View french = languages.getAdapter().getView(6, null, languages);
		assertEquals(SysConstraint.FRENCH, ((TextView) french).getText().toString());

		// Position 6 and id 6 both match the adapter row of French.
		languages.performItemClick(french, 6, 6);

		assertEquals(SysConstraint.LANG_FRENCH, CF.readDataString(app(), SysConstraint.KEY_LANG, ""));
		assertEquals("Français", text(main, R.id.btnChooseLanguage));
		assertEquals("Flash aux appels entrants", text(main, R.id.txtSwitch));
		assertEquals("Lundi", text(main, R.id.lblMonday));
		assertEquals("Enregistrer", text(main, R.id.btnSaveBatteryLevel));
	}
}
