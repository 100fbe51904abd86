/*
 * Holds string constants only: the preferences file and its keys, the per-day and per-app key
 * forms, the language asset files with their display names, and the font asset paths. Nothing here
 * is computed. A key's value type is set only by the code that writes it.
 */
package com.tool.flashlightcall;

/**
 * Names shared by the screens, receivers and services: the preferences file and its keys, the
 * language files in assets and the font assets.
 */
public class SysConstraint {
	// Preferences file that CF reads and writes
	public static final String KEY = "FlashLightCall";

	/**
	 * Holds the chosen language's file name, such as LANG_FRENCH.
	 */
	public static final String KEY_LANG = "KEY_LANG";
	/**
	 * Master switch for the call flash; the tests write 1 to turn it on.
	 */
	public static final String KEY_ON_OFF = "KEY_ON_OFF";
	/**
	 * Decides whether the flash starts on an outgoing call and keeps going once a call is
	 * answered.
	 */
	public static final String KEY_ON_OFF_CALLING = "KEY_ON_OFF_CALLING";
	public static final String KEY_ON_OFF_SMS = "KEY_ON_OFF_SMS";
	public static final String KEY_ON_OFF_FLASH_ON_NOTIFICATION = "KEY_ON_OFF_FLASH_ON_NOTIFICATION";
	/**
	 * Call blink speed. At 6, the on-time is (11 - 6) * 50 = 250 ms.
	 */
	public static final String KEY_BLINK_SPEED = "KEY_BLINK_SPEED";
	public static final String KEY_BLINK_SPEED_SMS = "KEY_BLINK_SPEED_SMS";
	/**
	 * Number of blinks per SMS. With none saved, the SMS flash blinks three times.
	 */
	public static final String KEY_SMS_BLINK_TIME = "KEY_SMS_BLINK_TIME";
	/**
	 * Writing 1 blocks every flash while the ringer is silent.
	 */
	public static final String KEY_DISABLE_WHEN_SILENT = "KEY_DISABLE_WHEN_SILENT";
	/**
	 * Writing 1 blocks every flash while the ringer is on vibrate.
	 */
	public static final String KEY_DISABLE_WHEN_VIBRATE = "KEY_DISABLE_WHEN_VIBRATE";
	public static final String KEY_SHOW_NOTIFICATION = "KEY_SHOW_NOTIFICATION";
	public static final String KEY_SHAKE_TO_STOP_FLASH = "KEY_SHAKE_TO_STOP_FLASH";
	/**
	 * Minimum battery percent. A level below it blocks flashing; a level equal to it does not.
	 */
	public static final String KEY_BATTERY_LEVEL = "KEY_BATTERY_LEVEL";

	// Quiet window of each weekday, stored as "HH#MM#HH#MM"
	public static final String KEY_MONDAY = "KEY_MONDAY";
	public static final String KEY_TUESDAY = "KEY_TUESDAY";
	public static final String KEY_WEDNESDAY = "KEY_WEDNESDAY";
	public static final String KEY_THURSDAY = "KEY_THURSDAY";
	public static final String KEY_FRIDAY = "KEY_FRIDAY";
	public static final String KEY_SATURDAY = "KEY_SATURDAY";
	public static final String KEY_SUNDAY = "KEY_SUNDAY";

	// Per-app keys: the package name follows the prefix
	public static final String KEY_PREFIX_NOTIFICATION_ENABLED = "KEY_NOTIFICATION_ENABLED_";
	/**
	 * The package name is appended to the prefix, so for com.chat the count key is
	 * KEY_NOTIFICATION_BLINK_TIME_com.chat.
	 */
	public static final String KEY_PREFIX_NOTIFICATION_BLINK_SPEED = "KEY_NOTIFICATION_BLINK_SPEED_";
	public static final String KEY_PREFIX_NOTIFICATION_BLINK_TIME = "KEY_NOTIFICATION_BLINK_TIME_";

	// Language files in assets, in Properties format
	public static final String LANG_ENGLISH = "lang_en.properties";
	public static final String LANG_VIETNAMESE = "lang_vi.properties";
	public static final String LANG_RUSSIAN = "lang_ru.properties";
	public static final String LANG_PORTUGUESE = "lang_pt.properties";
	public static final String LANG_TURKISH = "lang_tr.properties";
	public static final String LANG_ARABIC = "lang_ar.properties";
	public static final String LANG_FRENCH = "lang_fr.properties";

	// Names shown in the language list
	public static final String ENGLISH = "English";
	/**
	 * Each display name is written in its own language and script.
	 */
	public static final String VIETNAMESE = "Tiếng Việt";
	public static final String RUSSIAN = "Русский";
	public static final String PORTUGUESE = "Português";
	public static final String TURKISH = "Türkçe";
	public static final String ARABIC = "العربية";
	public static final String FRENCH = "Français";

	/**
	 * Paths inside assets.
	 */
	public static final String FONT_MEDIUM = "fonts/font_medium.ttf";
	public static final String FONT_MEDIUM_ITALIC = "fonts/font_medium_italic.ttf";
}
