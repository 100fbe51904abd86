/*
 * Stand-in for a third-party dialog library (not served by a registry): MainActivity builds one
 * at start and keeps no reference; this shows nothing.
 */
package utils.act.core;

import android.app.Activity;

public class SDialog {
	public SDialog(Activity activity) {
	}
}
