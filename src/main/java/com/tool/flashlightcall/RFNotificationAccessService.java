/*
 * Flashes the light for notifications from apps the user has picked. Each accessibility event
 * passes through a series of gates: the ringer mode against the silent and vibrate opt-outs, then
 * checkDay's weekly quiet window, then the battery floor. After that come the global notification
 * switch and a per-package flag stored under KEY_PREFIX_NOTIFICATION_ENABLED plus the event's
 * package name. When all of them pass, any running NotificationFlashService is stopped and a new
 * one is started with that package name as an extra. An error in any step ends handling of that
 * event quietly.
 */
package com.tool.flashlightcall;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import java.text.ParseException;

public class RFNotificationAccessService extends AccessibilityService {

	@Override
	public void onAccessibilityEvent(final AccessibilityEvent event) {
		try {

			// A stored value of 1 for either opt-out suppresses flashing in that ringer mode; the
			// default 0 keeps flashing on.
			int onOffNotificationSilent = CF.readDataInt(
					getApplicationContext(),
					SysConstraint.KEY_DISABLE_WHEN_SILENT, 0);
			int onOffNotificationVibrate = CF.readDataInt(this,
					SysConstraint.KEY_DISABLE_WHEN_VIBRATE, 0);
			AudioManager audio = (AudioManager) this.getApplicationContext()
					.getSystemService(Context.AUDIO_SERVICE);

			boolean isRun = false;
			int mode = audio.getRingerMode();
			// Normal and unrecognised modes always allow flashing; silent and vibrate allow it
			// unless their opt-out is 1.
			switch (mode) {
			case AudioManager.RINGER_MODE_NORMAL:
				isRun = true;
				break;
			case AudioManager.RINGER_MODE_SILENT:
				if (onOffNotificationSilent == 1) {
					isRun = false;
				} else {
					isRun = true;
				}
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				if (onOffNotificationVibrate == 1) {
					isRun = false;
				} else {
					isRun = true;
				}
				break;
			default:
				isRun = true;
				break;
			}
			if (isRun) {
				// check day and hour
				boolean isEnabled = this.checkDay(getApplicationContext());
				if (isEnabled) {
					// The floor defaults to 0, so with no saved setting every readable level
					// passes; e.g. a floor of 20 blocks at 15% and allows at 20%, and an
					// unreadable level (-100) always passes.
					int batteryLevel = CF.readDataInt(this.getApplicationContext(), SysConstraint.KEY_BATTERY_LEVEL, 0);
					int percent = CF.getCurrentBatteryLevel(this.getApplicationContext());
					// -100 means the battery level could not be read
					if ((percent >= batteryLevel)
							|| (percent == -100)) {
						String strEventPackageName = event.getPackageName()
								.toString();

						/************************************************************************************
						 * FLASH ON NOTIFICATION
						 ************************************************************************************/
						try {
							final int isOnOffNotification = CF.readDataInt(this.getApplicationContext(),
									SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION,
									0);
							if (isOnOffNotification == 1) {

								String isOnOffAppNotification = CF
										.readDataString(
												this.getApplicationContext(),
												SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED
														+ strEventPackageName,
												"");
								Log.d("SAC2", "IS ENABLED"
										+ isOnOffAppNotification);

								// Only the exact string "1" enables a package; the empty default
								// means the package was never enabled.
								if (isOnOffAppNotification.trim().length() > 0
										&& isOnOffAppNotification.equals("1")) {
									// startNotificationService does nothing while the service is
									// running, so it must be stopped first or this event's package
									// name would never reach the service.
									if (this
											.isNotificationServiceRunning(getApplicationContext())) {
										this.stopNotificationService(getApplicationContext());
									}
									// start notification service
									this.startNotificationService(getApplicationContext(), strEventPackageName);
								}

							}
						} catch (Exception ex) {

						}
						Log.d("SAC2", "ddafPackage Name: " + strEventPackageName);

					}
				}
			}
		} catch (Exception ex) {
		}

	}

	@Override
	public void onInterrupt() {

	}

	/**
	 * Shows the stop-flash notification unless KEY_SHOW_NOTIFICATION is nonzero, then starts
	 * NotificationFlashService carrying the package name; the whole step is skipped when the
	 * service is already running.
	 */
	private void startNotificationService(Context c, String pPackageName) {

		if (!isNotificationServiceRunning(c)) {
			try {
				int isDisableShow = CF.readDataInt(c,
						SysConstraint.KEY_SHOW_NOTIFICATION, 0);
				if (isDisableShow == 0) {
					String lang = CF.readDataString(c, SysConstraint.KEY_LANG,
							SysConstraint.LANG_ENGLISH);
					String strNotification = CF.getLanguageValue(c,
							"click_to_stop_flash", lang);
					CF.showNotification(c, strNotification, "Flash Alert Light",
							strNotification);
				}
				Intent intent = new Intent(c, NotificationFlashService.class);
				intent.putExtra(NotificationFlashService.EXTRA_PACKAGE_NAME, pPackageName);
				c.startService(intent);

			} catch (Exception ex) {

			}
		}
	}

	private void stopNotificationService(Context c) {
		if (isNotificationServiceRunning(c)) {
			try {
				NotificationManager notif = (NotificationManager) c
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Removes notification 6789, the same id that SmsReceiver and StopFlash cancel,
				// before the service stops.
				notif.cancel(6789);
				Intent intent = new Intent(c, NotificationFlashService.class);
				c.stopService(intent);

			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Returns false, which blocks the flash, when the current time falls inside the window saved
	 * for today's weekday; an unset day, or a weekday name matching none of the seven, leaves it
	 * enabled.
	 */
	@SuppressLint("DefaultLocale")
	private boolean checkDay(Context c) {
		boolean isEnabled = true;
		String weekDay = CF.getWeekDay();
		String strData = "";
		if (weekDay.toUpperCase().equals("MONDAY")) {
			strData = CF.readDataString(c, SysConstraint.KEY_MONDAY, "");
		} else if (weekDay.toUpperCase().equals("TUESDAY")) {
			strData = CF.readDataString(c, SysConstraint.KEY_TUESDAY, "");
		} else if (weekDay.toUpperCase().equals("WEDNESDAY")) {
			strData = CF.readDataString(c, SysConstraint.KEY_WEDNESDAY, "");
		} else if (weekDay.toUpperCase().equals("THURSDAY")) {
			strData = CF.readDataString(c, SysConstraint.KEY_THURSDAY, "");
		} else if (weekDay.toUpperCase().equals("FRIDAY")) {
			strData = CF.readDataString(c, SysConstraint.KEY_FRIDAY, "");
		} else if (weekDay.toUpperCase().equals("SATURDAY")) {
			strData = CF.readDataString(c, SysConstraint.KEY_SATURDAY, "");
		} else if (weekDay.toUpperCase().equals("SUNDAY")) {
			strData = CF.readDataString(c, SysConstraint.KEY_SUNDAY, "");
		}
		if (strData.trim().length() > 0) {
			// split data
			String[] arrData = strData.split("#");
			boolean isRun = false;
			try {
				isRun = CF.isNowBetweenHours(arrData[0], arrData[1],
						arrData[2], arrData[3]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (isRun) {
				isEnabled = false;

			} else {
				isEnabled = true;

			}

		}

		return isEnabled;
	}

	/**
	 * Matches by class name against every running service the system reports, so the answer covers
	 * the service wherever it was started from.
	 */
	private boolean isNotificationServiceRunning(final Context c) {
		ActivityManager manager = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (NotificationFlashService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
