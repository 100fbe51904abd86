/*
 * Static helpers shared by the app's screens: reading and writing one shared-preferences file,
 * looking up UI strings in per-language properties assets, applying asset fonts, building dialogs
 * and a notification, and querying accessibility, connectivity, battery and installed packages.
 * The methods keep no state between calls. All preference helpers open the file named by
 * SysConstraint.KEY, so a value written by one writeData overload is read back by the reader of
 * the same type. isNowBetweenHours compares the current clock time against a range that may cross
 * midnight.
 */
package com.tool.flashlightcall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

@SuppressLint({ "SimpleDateFormat", "InlinedApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CF {
	// Returns true only when the system accessibility switch reads 1 and the colon-separated list
	// of enabled services contains this app's notification-access service, compared without regard
	// to case; a missing setting leaves the flag at 0 and so yields false.
	public static boolean isAccessibilityEnabled(Context context) {
		int accessibilityEnabled = 0;
		// Check whether Accessibility Services is enabled or not
		try {
			accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException e) {

		}
		TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
		boolean accessibilityFound = false;
		if (accessibilityEnabled == 1) {
			// Get the service string from Settings -> Accessibility screen
			String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			// Check the service package and class are enabled or not

			if (settingValue != null) {
				splitter.setString(settingValue);
				while (splitter.hasNext()) {
					String accessabilityService = splitter.next();
					if (accessabilityService.equalsIgnoreCase("com.tool.flashlightcall/com.tool.flashlightcall.RFNotificationAccessService")) {
						accessibilityFound = true;
					}
				}

			}
			return accessibilityFound;

		}
		return accessibilityFound;
	}

	// Builds one AppInfor per installed package and returns them sorted by CustomComparator, that
	// is by app name in case-sensitive String order.
	public static List<AppInfor> getListApplications(Context c, boolean isSysPackages) {
		PackageManager packageManager = c.getPackageManager();
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);
		List<AppInfor> lstAppInfor = new ArrayList<AppInfor>();
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// When system packages are not wanted, any package without a versionName is skipped.
			if (!isSysPackages && p.versionName == null) {
				continue;
			}
			AppInfor ai = new AppInfor();
			// A failure loading the label or icon is swallowed, and the entry is still added with
			// whatever fields were set before the failure.
			try {
				ai.setAppName(p.applicationInfo.loadLabel(packageManager).toString());
				ai.setPackageName(p.packageName);
				ai.setAppImage(p.applicationInfo.loadIcon(packageManager));
			} catch (Exception e) {

			}
			lstAppInfor.add(ai);
		}
		Collections.sort(lstAppInfor, new CustomComparator());
		return lstAppInfor;
	}

	// Looks up key in the properties asset named fileName and returns null when the asset can't be
	// opened or the key is absent. Properties.load reads the stream as ISO-8859-1, so non-Latin
	// text needs unicode escapes in the file.
	public static String getLanguageValue(Context c, String key, String fileName) {
		Resources resources = c.getResources();
		AssetManager assetManager = resources.getAssets();
		String value = null;
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(fileName);
			Properties properties = new Properties();
			properties.load(inputStream);
			value = properties.getProperty(key);
		} catch (IOException e) {
			System.err.println("Failed to open microlog property file");
			e.printStackTrace();
		} finally {
			// If open failed, inputStream is still null and close throws a NullPointerException,
			// which this catch absorbs.
			try {
				inputStream.close();
			} catch (Exception e) {

			}
		}
		return value;
	}

	public static boolean isOnline(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this returns false without calling isConnectedOrConnecting.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	// Returns the raw EXTRA_LEVEL of the sticky battery broadcast, not scaled by EXTRA_SCALE; -1
	// means the extra was absent and -100 means the lookup threw.
	public static int getCurrentBatteryLevel(Context context) {
		int level = -100;
		try {
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// A null receiver registers nothing and just returns the last sticky
			// ACTION_BATTERY_CHANGED intent.
			Intent batteryStatus = context.registerReceiver(null, ifilter);
			level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			Log.d("SAC", level + "");

		} catch (Exception ex) {
			level = -100;
			Log.d("SAC", "EXCEPTION " + ex.getMessage());
		}
		return level;

	}

	// Reading a key with a getter of a different type than it was written with throws
	// ClassCastException.
	public static int readDataInt(Context context, String key, int defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(SysConstraint.KEY, Context.MODE_MULTI_PROCESS);
		return preferences.getInt(key, defaultVal);

	}

	public static String getWeekDay() {
		// Locale.US keeps the name in English whatever the device locale, for example "Monday".
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);
		Calendar calendar = Calendar.getInstance();
		String weekDay = dayFormat.format(calendar.getTime());
		return weekDay;
	}

	public static String readDataString(Context context, String key, String defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(SysConstraint.KEY, Context.MODE_MULTI_PROCESS);
		return preferences.getString(key, defaultVal);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static long readDataLong(Context context, String key, long defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(SysConstraint.KEY, Context.MODE_MULTI_PROCESS);
		return preferences.getLong(key, defaultVal);

	}

	public static void writeData(Context context, String key, int data) {
		SharedPreferences preferences = context.getSharedPreferences(SysConstraint.KEY, Context.MODE_MULTI_PROCESS);
		// commit writes synchronously, so the value is saved when writeData returns.
		preferences.edit().putInt(key, data).commit();

	}

	public static void writeData(Context context, String key, String data) {
		SharedPreferences preferences = context.getSharedPreferences(SysConstraint.KEY, Context.MODE_MULTI_PROCESS);
		preferences.edit().putString(key, data).commit();

	}

	public static void writeData(Context context, String key, long data) {
		SharedPreferences preferences = context.getSharedPreferences(SysConstraint.KEY, Context.MODE_MULTI_PROCESS);
		preferences.edit().putLong(key, data).commit();

	}

	// Content is rendered as HTML, and the submit label is the "close" entry of the currentLang
	// asset file; both the X button and the submit button only dismiss the dialog.
	public static void alertNew(Context context, String title, String Content, final String currentLang) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.popup_alert);

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(title);

		Button xButton = (Button) dialog.findViewById(R.id.btnX);
		xButton.setText("X");
		xButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		txtContent.setText(Html.fromHtml(Content));

		Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
		btnSubmit.setText(getLanguageValue(context.getApplicationContext(), "close", currentLang));

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public static void alert(Context c, String header, String content, String btn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		// The empty listener still closes the dialog, since an AlertDialog button dismisses it
		// after its listener runs.
		builder.setTitle(header).setMessage(content).setNegativeButton(btn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows a notification that opens StopFlash when tapped
	 *
	 * @param c
	 *            : Context
	 * @param ticker
	 *            : ticker text
	 * @param title
	 *            : notification title
	 * @param content
	 *            : notification text
	 */
	public static void showNotification(Context c, String ticker, String title, String content) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = ticker;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Context context = c.getApplicationContext();
		CharSequence contentTitle = title;

		CharSequence contentText = content;
		Intent notificationIntent = new Intent(c, StopFlash.class);
		// Request code 0 with no flags means later calls reuse the same PendingIntent for
		// StopFlash.
		PendingIntent contentIntent = PendingIntent.getActivity(c, 0, notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		// A fixed id makes each call replace the previous notification instead of adding another.
		int NOTIFICATION_ID = 6789;
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	// Each call loads a new Typeface from the asset path given in type.
	public static void setFont(AssetManager am, TextView txt, String type) {
		txt.setTypeface(Typeface.createFromAsset(am, type));
	}

	public static void setFont(AssetManager am, EditText txt, String type) {
		txt.setTypeface(Typeface.createFromAsset(am, type));
	}

	public static void setFont(AssetManager am, Button btn, String type) {
		btn.setTypeface(Typeface.createFromAsset(am, type));
	}

	public static void vibrate(Context c, int miliseconds) {
		Vibrator v = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(miliseconds);
	}

	/*
	 * @param leftBoundaryHours : [0, 23]
	 * @param leftBoundaryMinutes : [0, 59]
	 * @param rightBoundaryHours : [0, 23]
	 * @param rightBoundaryMinutes : [0, 59]
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isNowBetweenHours(String leftBoundaryHours, String leftBoundaryMinutes, String rightBoundaryHours, String rightBoundaryMinutes) throws ParseException {
		// Boundaries become minutes past midnight only to decide whether the range crosses
		// midnight; for 22:00 to 06:00, left is 1320 and right is 360, so isNextDay is true.
		// Non-numeric arguments throw NumberFormatException here.
		int right = Integer.parseInt(rightBoundaryHours) * 60 + Integer.parseInt(rightBoundaryMinutes);
		int left = Integer.parseInt(leftBoundaryHours) * 60 + Integer.parseInt(leftBoundaryMinutes);
		boolean isNextDay = false;
		// An equal or earlier right time means the range crosses midnight. Equal times count as
		// crossing too, so 08:00 to 08:00 covers a full day.
		if (left >= right) {
			isNextDay = true;
		}

		String s = leftBoundaryHours + ":" + leftBoundaryMinutes + ":00";
		String s1 = rightBoundaryHours + ":" + rightBoundaryMinutes + ":00";

		DateFormat formatter = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss");

		// Both boundaries sit on a fixed reference date so only the time of day matters; a
		// crossing range puts the right boundary on the following day.
		Date leftTimeBoundary = formatter.parse("2000-01-01 " + s);

		Date rightTimeBoundary;
		if (isNextDay) {
			rightTimeBoundary = formatter.parse("2000-01-02 " + s1);
		} else {
			rightTimeBoundary = formatter.parse("2000-01-01 " + s1);
		}

		DateFormat extract_time_formatter = new SimpleDateFormat("HH:mm:ss");
		Date now;

		if (isNextDay) {
			// Range crosses midnight: times before the left boundary belong to the next day
			String nowTime = extract_time_formatter.format(new Date());
			now = formatter.parse("2000-01-01 " + nowTime);
			// Trace for 22:00 to 06:00: at 02:00, now falls before 22:00 on the first day, moves
			// to the second day and lies inside the range; at 12:00 it also moves but lands after
			// 06:00 on the second day, so the result is false.
			if (now.before(leftTimeBoundary)) {
				now = formatter.parse("2000-01-02 " + nowTime);
			}
		} else {
			now = formatter.parse("2000-01-01 " + extract_time_formatter.format(new Date()));
		}

		// Both comparisons are strict, so a time exactly equal to either boundary, to the second,
		// gives false; seconds count, so 22:00:30 is inside a range starting at 22:00.
		return now.after(leftTimeBoundary) && now.before(rightTimeBoundary);
	}

}
