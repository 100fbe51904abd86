/*
 * Ends any flashing when opened: stops MyCamService and SmsCamService, then opens MainActivity.
 * Each stop is attempted only when a scan of running services finds that class, and errors from
 * stopping are ignored.
 */
package com.tool.flashlightcall;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class StopFlash extends Activity {

	private boolean isSMSServiceRunning(Context c) {
		ActivityManager manager = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (SmsCamService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private boolean isPhoneServiceRunning(Context c) {
		ActivityManager manager = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (MyCamService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void stopCamservice(Context c) {
		// Besides stopping MyCamService, this cancels notification 6789, the same id that the
		// other flash paths cancel.
		if (isPhoneServiceRunning(c)) {
			try {
				Intent intent = new Intent(c, MyCamService.class);
				c.stopService(intent);
				NotificationManager notif = (NotificationManager) c
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notif.cancel(6789);
			} catch (Exception ex) {

			}
		}
	}

	private void stopSmsservice(Context c) {
		if (isSMSServiceRunning(c)) {
			try {
				Intent intent = new Intent(c, SmsCamService.class);
				c.stopService(intent);

			} catch (Exception ex) {

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stop_flash);
		// Both stops run before MainActivity is opened.
		stopCamservice(this.getApplicationContext());
		stopSmsservice(this.getApplicationContext());

		Intent myIntent = new Intent(this, MainActivity.class);

		// CLEAR_TOP finishes any activities above an existing MainActivity in the task instead of
		// stacking a new copy on top of them.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(myIntent);
	}

}
