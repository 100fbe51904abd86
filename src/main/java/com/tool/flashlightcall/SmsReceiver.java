/*
 * Flashes the camera light for incoming SMS by restarting SmsCamService. onReceive applies the
 * same gates as the notification path: the ringer mode against the silent and vibrate opt-outs,
 * checkDay's weekly quiet window and the battery floor. It then requires at least one PDU in the
 * broadcast stamped within the last minute, and finally checks the SMS switch. Starting the
 * service shows the stop-flash notification unless that is disabled; stopping it cancels
 * notification 6789.
 */
package com.tool.flashlightcall;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import java.text.ParseException;
import java.util.Calendar;

public class SmsReceiver extends BroadcastReceiver {

	final SmsManager sms = SmsManager.getDefault();

	/**
	 * True when any running service has SmsCamService's class name; startCamservice relies on this
	 * to skip a start while one is already running.
	 */
	private boolean isMyServiceRunning(Context c) {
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

	/**
	 * Cancels the shared notification 6789 and stops SmsCamService, but only when it is running.
	 */
	private void stopCamservice(Context c) {
		if (isMyServiceRunning(c)) {
			try {
				NotificationManager notif = (NotificationManager) c
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notif.cancel(6789);

				Intent intent = new Intent(c, SmsCamService.class);
				c.stopService(intent);

			} catch (Exception ex) {

			}
		}
	}

	/**
	 * The notification is shown when KEY_SHOW_NOTIFICATION is 0, its default; any other stored
	 * value hides it, and the service still starts.
	 */
	private void startCamservice(Context c) {
		if (!isMyServiceRunning(c)) {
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

				Intent intent = new Intent(c, SmsCamService.class);
				c.startService(intent);

			} catch (Exception ex) {

			}
		}
	}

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

	@Override
	public void onReceive(Context context, Intent intent) {

		int onOffSmsSilent = CF.readDataInt(context,
				SysConstraint.KEY_DISABLE_WHEN_SILENT, 0);
		int onOffSmsVibrate = CF.readDataInt(context,
				SysConstraint.KEY_DISABLE_WHEN_VIBRATE, 0);
		AudioManager audio = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		boolean isRun = false;

		int mode = audio.getRingerMode();
		// A value of 1 in an opt-out suppresses flashing for that ringer mode; normal and
		// unrecognised modes always continue.
		switch (mode) {
		case AudioManager.RINGER_MODE_NORMAL:
			isRun = true;
			break;
		case AudioManager.RINGER_MODE_SILENT:
			if (onOffSmsSilent == 1) {
				isRun = false;
			} else {
				isRun = true;
			}
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			if (onOffSmsVibrate == 1) {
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
			boolean isEnabled = this.checkDay(context);
			if (isEnabled) {
				int batteryLevel = CF.readDataInt(context,
						SysConstraint.KEY_BATTERY_LEVEL, 0);
				// With the default floor of 0, any readable level passes; e.g. a floor of 30 lets
				// 30% through but stops 29%, and an unreadable level (-100) always passes.
				int percent = CF.getCurrentBatteryLevel(context
						.getApplicationContext());
				// -100 means the battery level could not be read
				if ((percent >= batteryLevel)
						|| (percent == -100)) {

					// ---get the SMS message passed in---
					Bundle bundle = intent.getExtras();
					SmsMessage[] msgs = null;
					if (bundle != null) {

						// ---retrieve the SMS message received---
						try {
							// A missing "pdus" extra leaves pdus null; the resulting exception is
							// logged by the outer catch, and the SMS is ignored.
							Object[] pdus = (Object[]) bundle.get("pdus");

							boolean isNow = false;
							// Any single PDU stamped within the last minute is enough; a PDU that
							// fails to parse is skipped.
							for (int i = 0; i < pdus.length; i++) {
								try {
									msgs = new SmsMessage[pdus.length];
									msgs[i] = SmsMessage
											.createFromPdu((byte[]) pdus[i]);
									// convert time stamp to date
									Calendar smsTimeDate = Calendar
											.getInstance();
									smsTimeDate.setTimeInMillis(msgs[i]
											.getTimestampMillis());
									Calendar calendarNowDate = Calendar
											.getInstance();

									// Age of the message in milliseconds: at most one minute
									long dValue = calendarNowDate.getTimeInMillis()
											- smsTimeDate.getTimeInMillis();

									// e.g. a message stamped 90 s ago gives 90000 and is skipped,
									// while one stamped 20 s ago gives 20000 and passes; a
									// timestamp ahead of the clock gives a negative age and also
									// passes.
									if (dValue <= 60000) {
										isNow = true;
										break;
									} else {
										continue;
									}
								} catch (Exception ex) {
									continue;
								}
							}
							// When no PDU is fresh, handling ends without a flash.
							if (isNow == false) {
								return;
							}

						} catch (Exception e) {
							Log.e("SmsReceiver", "Exception smsReceiver" + e);
							return;
						}
						try {
							int isOnOff = CF.readDataInt(context,
									SysConstraint.KEY_ON_OFF_SMS, 0);
							if (isOnOff == 1) {
								// startCamservice skips the start while the service runs, so a
								// running one is stopped first; this lets each new SMS begin a
								// fresh blink sequence.
								if (this.isMyServiceRunning(context)) {
									this.stopCamservice(context);
								}

								this.startCamservice(context);
							}
						} catch (Exception ex) {

						}
					}

				}
			}

		}
	}
}
