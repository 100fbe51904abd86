/*
 * Builds the settings screen whose switches, blink-speed bars and text fields drive the phone and
 * SMS flash services and the flash-on-notification feature. onCreate finds every view, applies the
 * font, and loads each control from the values readDataInt and readDataString return. It then
 * calls refreshLanguage to fill in the localized labels. Every tap reaches the single onClick,
 * which writes values back through writeData and starts or stops MyCamService and SmsCamService.
 * Per-day quiet-time ranges are edited in the dialog built by initDialog, then redrawn through
 * handler. onClick and onResume both force the notification flag off while the accessibility
 * service is disabled.
 */
package com.tool.flashlightcall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.haarman.supertooltips.ToolTip;
import com.haarman.supertooltips.ToolTipRelativeLayout;
import com.haarman.supertooltips.ToolTipView;
import com.haarman.supertooltips.ToolTipView.OnToolTipViewClickedListener;

import java.util.ArrayList;
import java.util.List;

import utils.act.core.SDialog;

/**
 * The activity is its own OnClickListener and OnSeekBarChangeListener, so one onClick and one
 * onProgressChanged serve every view registered with "this". The HandlerLeak lint is suppressed
 * for the anonymous handler field further down.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends Activity implements OnClickListener, OnSeekBarChangeListener {
	/**
	 * Switch images show btn_on or btn_off to mirror their stored 0/1 flag. They are flipped by
	 * onClickSwitch from the matching branch of onClick.
	 */
	private ImageView switchOnOffPhone = null;
	private ImageView switchSMS = null;
	private ImageView switchCalling = null;
	private TextView txtSwitch = null;
	private TextView lblTitle = null;
	private TextView txtIntro = null;
	private TextView txtIntroVideo = null;
	private TextView txtFullVersion = null;
	private TextView txtBlinkSpeed = null;
	private TextView txtSwitchCalling = null;
	private TextView txtSwitchSMS = null;
	private TextView lblBlinkTime = null;
	private TextView lblSMSNote = null;
	private TextView txtBlinkSpeedSMS = null;
	private TextView lblOtherSetting = null;
	private TextView txtSwitchDisableWhenSilent = null;
	private TextView txtSwitchDisableWhenVibrate = null;
	private TextView txtSwitchTurnOffNotification = null;
	private ImageView imgSwitchFlashOnNotification;
	private Button btnStop = null;
	/**
	 * Blink-speed bars for the phone and SMS alerts. onProgressChanged writes each change at once,
	 * under KEY_BLINK_SPEED or KEY_BLINK_SPEED_SMS.
	 */
	private SeekBar sbBlinkSpeed;
	/**
	 * Editable count of SMS blinks. Typing alone saves nothing; the value is parsed and written
	 * only when btnSaveBlinkTimeSMS is tapped.
	 */
	private EditText txtBlinkTime;

	private Button btnSaveBlinkTimeSMS;

	private SeekBar sbBlinkSpeedSMS;

	private ImageView switchDisableWhenSilent;
	private ImageView switchDisableWhenVibrate;
	private ImageView switchTurnOffNotification;
	private TextView txtStop = null;
	private TextView txtSlow = null;
	private TextView txtFast = null;
	private TextView txtSlowSMS = null;
	private TextView txtFastSMS = null;
	/**
	 * Counts back presses since the quit prompt. onBackPressed finishes the activity when this is
	 * already 1, so the second press quits. It returns to 0 only through that finish.
	 */
	int count = 0;
	private TextView txtChooseLanguage = null;
	private Button btnChooseLanguage;
	private ImageView switchShakeToStopFlash;
	private TextView txtEmailUsSupportLanguage = null;
	private TextView txtTurnOffFlashWhenBatteryBelow = null;
	private TextView lblTurnOffWhenBatteryBelow = null;
	/**
	 * Battery threshold field. It is loaded in onCreate and written only by the
	 * btnSaveBatteryLevel branch of onClick, after a 0 to 100 range check.
	 */
	private EditText txtBatteryLevel = null;
	private Button btnSaveBatteryLevel = null;
	private Button btnTestSMS = null;
	private Button btnTestPhone = null;
	private TextView lblDisableTime = null;
	private TextView lblDisableTimeIntro = null;
	private ImageView imgHelpDisableWhenSilent;
	private ImageView imgHelpDisableWhenVibrate;
	private ImageView imgHelpDisableNotification;
	/**
	 * Holds the tooltip currently shown, or null. showToolTip removes it before showing a new one,
	 * and dispatchTouchEvent removes it on a touch outside a focused text field.
	 */
	private ToolTipView mBlueToolTipView;
	private ToolTipRelativeLayout mToolTipFrameLayout;
	private ImageView imgHelpShakeToStopFlash;

	// Weekday labels
	private TextView lblMonday;
	private TextView lblTuesday;
	private TextView lblWednesday;
	private TextView lblThursday;
	private TextView lblFriday;
	private TextView lblSaturday;
	private TextView lblSunday;
	// Weekday layouts
	private RelativeLayout rlMonday;
	private RelativeLayout rlTuesDay;
	private RelativeLayout rlWednesday;
	private RelativeLayout rlThursday;
	private RelativeLayout rlFriday;
	private RelativeLayout rlSaturday;
	private RelativeLayout rlSunday;
	private TextView txtShakeToStopFlashTitle;
	private TextView txtSwitchShakeToStopFlash;
	private TextView lblFlashOnNotification;
	private TextView txtEnableDisableFlashOnNotification;
	private ImageView imgHelpFlashOnNotification;
	private Button btnManageApp;

	/**
	 * Runs after onCreate, and again when the user returns from the accessibility settings that
	 * the flash-on-notification dialog opens. If the stored flag is 1 but the service is not
	 * enabled, the flag is written back to 0 and an error explains why. The switch image is then
	 * set to off, so the screen does not keep showing on for a feature that cannot run.
	 */
	@Override
	public void onResume(){
		super.onResume();
		boolean isAccessibilityEnabled = CF.isAccessibilityEnabled(getApplicationContext());
		int isOnOffFlashNotification = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION, 0);
		if(isAccessibilityEnabled == false && isOnOffFlashNotification == 1){
			//Auto off
			CF.writeData(getApplicationContext(), SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION, 0);
			String currentLang = CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);	
			CF.alertNew(this, CF.getLanguageValue(getApplicationContext(), "error", currentLang), 
					"Because you are not Enabled <b>Flash Alert Light</b> in <b>Accessibility Service</b><br />" +
							"So the feature <b>Flash On Notification</b> automatically goes <b>OFF</b> <br />" +
							"You can Enable <b>Flash Alert Light</b> in <b>Accessibility service</b> by go to your <b>Phone Setting -> Accessibility -> Find Flash Alert Light<b/> and tick on it.<br /><br /> <b>Otherwise you can Re-Enabled Flash On Notification and it will bring you direct to Accessibility Service</b>", 
					currentLang);
			// imgSwitchFlashOnNotification is assigned in onCreate, which runs before onResume in
			// the activity lifecycle, so it is set by the time this line runs.
			imgSwitchFlashOnNotification.setImageDrawable(getResources().getDrawable(R.drawable.btn_off)); 
		}
	}

	/**
	 * Example: the first press shows the toast and raises count from 0 to 1. The next press sees
	 * 1, resets count to 0 and finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (count == 1) {
			count = 0;
			this.finish();
		} else {
			Toast.makeText(getApplicationContext(), "Press Back again to quit", Toast.LENGTH_SHORT).show();
			count++;
		}
	}

	@Override 
	public void onPause(){ 
		super.onPause();
		// Passing 0 for both animations turns off the window transition when this screen is
		// paused.
		overridePendingTransition(0, 0);
	}

	protected void initAdmob() {
	}


	/**
	 * Shows one tooltip at a time, anchored to the view with viewID. Any earlier tooltip is
	 * removed first, then the frame layout is looked up again and asked to show the new one. text
	 * is parsed with Html.fromHtml, which is why callers wrap help strings in a font tag. The
	 * click listener does nothing, so the tooltip goes away when showToolTip runs again or a touch
	 * passes through dispatchTouchEvent.
	 */
	private void showToolTip(String text, int viewID) {
		if (mBlueToolTipView != null) {
			mBlueToolTipView.remove();
			mBlueToolTipView = null;
		} 
		mToolTipFrameLayout = (ToolTipRelativeLayout)
				findViewById(R.id.activity_main_tooltipframelayout);
		mBlueToolTipView = mToolTipFrameLayout.showToolTipForView(
				new ToolTip()
				.withText(Html.fromHtml(text))
				.withColor(getResources().getColor(R.color.holo_blue))
				.withAnimationType(101),
				findViewById(viewID));
		mBlueToolTipView.setOnToolTipViewClickedListener(new OnToolTipViewClickedListener() {
			@Override
			public void onToolTipViewClicked(ToolTipView toolTipView) {
			}
		});
	}

	/**
	 * Order matters in this method. Every TextView and Button that refreshLanguage writes to must
	 * be found before refreshLanguage runs at the end. btnTestPhone must also receive its Boolean
	 * tag before that call, because refreshLanguage unboxes the tag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//Rating
		new SDialog(this);
		// countShowTime is called before showDialog on each creation of this screen.
		RatingHandler ratingHandler = new RatingHandler(this);
		ratingHandler.countShowTime();
		ratingHandler.showDialog();

		// The title, back icon and info icon are looked up inside the header layout rather than
		// the whole window.
		RelativeLayout rlHeader = (RelativeLayout) findViewById(R.id.llHeader);
		lblTitle = (TextView) rlHeader.findViewById(R.id.lblTitle);
		CF.setFont(getAssets(), lblTitle, SysConstraint.FONT_MEDIUM);

		txtSwitch = (TextView) findViewById(R.id.txtSwitch);
		CF.setFont(getAssets(), txtSwitch, SysConstraint.FONT_MEDIUM);

		txtIntro = (TextView) findViewById(R.id.txtIntro);
		CF.setFont(getAssets(), txtIntro, SysConstraint.FONT_MEDIUM);


		txtIntroVideo= (TextView) findViewById(R.id.txtIntroVideo);
		CF.setFont(getAssets(), txtIntroVideo, SysConstraint.FONT_MEDIUM);

		txtFullVersion= (TextView) findViewById(R.id.txtFullVersion);
		CF.setFont(getAssets(), txtFullVersion, SysConstraint.FONT_MEDIUM);

		txtBlinkSpeed= (TextView) findViewById(R.id.txtBlinkSpeed);
		CF.setFont(getAssets(), txtBlinkSpeed, SysConstraint.FONT_MEDIUM);

		txtStop= (TextView) findViewById(R.id.txtStop);
		CF.setFont(getAssets(), txtStop, SysConstraint.FONT_MEDIUM);


		txtSlow= (TextView) findViewById(R.id.txtSlow);
		CF.setFont(getAssets(), txtSlow, SysConstraint.FONT_MEDIUM);

		txtFast= (TextView) findViewById(R.id.txtFast);
		CF.setFont(getAssets(), txtFast, SysConstraint.FONT_MEDIUM);

		txtSlowSMS= (TextView) findViewById(R.id.txtSlowSMS);
		CF.setFont(getAssets(), txtSlowSMS, SysConstraint.FONT_MEDIUM);

		txtFastSMS= (TextView) findViewById(R.id.txtFastSMS);
		CF.setFont(getAssets(), txtFastSMS, SysConstraint.FONT_MEDIUM);

		txtChooseLanguage = (TextView) findViewById(R.id.txtChooseLanguage);
		CF.setFont(getAssets(), txtChooseLanguage, SysConstraint.FONT_MEDIUM);

		txtSwitchCalling = (TextView) findViewById(R.id.txtSwitchCalling);
		CF.setFont(getAssets(), txtSwitchCalling, SysConstraint.FONT_MEDIUM);

		txtEmailUsSupportLanguage = (TextView) findViewById(R.id.txtEmailUsSupportLanguage);
		CF.setFont(getAssets(), txtEmailUsSupportLanguage, SysConstraint.FONT_MEDIUM);

		txtTurnOffFlashWhenBatteryBelow = (TextView) findViewById(R.id.txtTurnOffFlashWhenBatteryBelow);
		CF.setFont(getAssets(), txtTurnOffFlashWhenBatteryBelow, SysConstraint.FONT_MEDIUM);

		lblTurnOffWhenBatteryBelow = (TextView) findViewById(R.id.lblTurnOffWhenBatteryBelow);
		CF.setFont(getAssets(), lblTurnOffWhenBatteryBelow, SysConstraint.FONT_MEDIUM);

		lblDisableTime = (TextView) findViewById(R.id.lblDisableTime);
		CF.setFont(getAssets(), lblDisableTime, SysConstraint.FONT_MEDIUM);

		lblDisableTimeIntro = (TextView) findViewById(R.id.lblDisableTimeIntro);
		CF.setFont(getAssets(), lblDisableTimeIntro, SysConstraint.FONT_MEDIUM);

		lblMonday = (TextView) findViewById(R.id.lblMonday);
		CF.setFont(getAssets(), lblMonday, SysConstraint.FONT_MEDIUM);

		lblTuesday = (TextView) findViewById(R.id.lblTuesday);
		CF.setFont(getAssets(), lblTuesday, SysConstraint.FONT_MEDIUM);

		lblWednesday = (TextView) findViewById(R.id.lblWednesday);
		CF.setFont(getAssets(), lblWednesday, SysConstraint.FONT_MEDIUM);

		lblThursday = (TextView) findViewById(R.id.lblThursday);
		CF.setFont(getAssets(), lblThursday, SysConstraint.FONT_MEDIUM);

		lblFriday = (TextView) findViewById(R.id.lblFriday);
		CF.setFont(getAssets(), lblFriday, SysConstraint.FONT_MEDIUM);

		lblSaturday = (TextView) findViewById(R.id.lblSaturday);
		CF.setFont(getAssets(), lblSaturday, SysConstraint.FONT_MEDIUM);

		lblSunday = (TextView) findViewById(R.id.lblSunday);
		CF.setFont(getAssets(), lblSunday, SysConstraint.FONT_MEDIUM);

		txtIntroVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=com.gpt.wp8launcher");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}
		});

		txtFullVersion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=com.image.screenshotcapture");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}
		});

		switchOnOffPhone = (ImageView) findViewById(R.id.imgSwitch);
		switchOnOffPhone.setOnClickListener(this);

		// A stored 0, which is also the default when nothing was saved, shows the off image; any
		// other value shows on. initSwitch applies the same rule to the other switches.
		int onOff = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_ON_OFF, 0);
		if (onOff == 0) {
			switchOnOffPhone.setImageDrawable(getResources().getDrawable(R.drawable.btn_off)); 
		} else {
			switchOnOffPhone.setImageDrawable(getResources().getDrawable(R.drawable.btn_on)); 
		}

		sbBlinkSpeed = (SeekBar) findViewById(R.id.sbBlinkSpeed);
		sbBlinkSpeed.setOnSeekBarChangeListener(this);

		// The listener is attached before setProgress. If the loaded value differs from the bar's
		// current progress, onProgressChanged fires and writes it straight back, because fromUser
		// is not checked there. With nothing stored, the bar starts at 10.
		int value = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_BLINK_SPEED, 10);
		sbBlinkSpeed.setProgress(value);

		ImageView imgBack = (ImageView) rlHeader.findViewById(R.id.imgBack);
		// The back icon is hidden on this screen; the header's info icon opens AboutActivity
		// instead.
		imgBack.setVisibility(View.GONE);
		ImageView imgInfo = (ImageView) rlHeader.findViewById(R.id.imgInfor);
		imgInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AboutActivity.class);
				startActivity(i);
			}
		});

		txtSwitchSMS = (TextView) findViewById(R.id.txtSwitchSMS);
		CF.setFont(getAssets(), txtSwitchSMS, SysConstraint.FONT_MEDIUM);

		lblBlinkTime = (TextView) findViewById(R.id.lblBlinkTime);
		CF.setFont(getAssets(), lblBlinkTime, SysConstraint.FONT_MEDIUM);

		lblSMSNote = (TextView) findViewById(R.id.lblSMSNote);
		CF.setFont(getAssets(), lblSMSNote, SysConstraint.FONT_MEDIUM_ITALIC);

		txtBlinkTime = (EditText) findViewById(R.id.txtBlinkTime);
		CF.setFont(getAssets(), txtBlinkTime, SysConstraint.FONT_MEDIUM);

		// The SMS blink count defaults to 3 when nothing has been saved, and the SMS speed bar
		// below defaults to 10.
		int blinkTimes = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_SMS_BLINK_TIME, 3);
		txtBlinkTime.setText(String.valueOf(blinkTimes));

		btnSaveBlinkTimeSMS = (Button) findViewById(R.id.btnSaveBlinkTimeSMS);
		CF.setFont(getAssets(), btnSaveBlinkTimeSMS, SysConstraint.FONT_MEDIUM);
		btnSaveBlinkTimeSMS.setOnClickListener(this);

		switchSMS = (ImageView) findViewById(R.id.imgSwitchSMS);
		switchSMS.setOnClickListener(this);

		txtBlinkSpeedSMS = (TextView) findViewById(R.id.txtBlinkSpeedSMS);
		CF.setFont(getAssets(), txtBlinkSpeedSMS, SysConstraint.FONT_MEDIUM);

		int onOffSMS = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_ON_OFF_SMS, 0);
		if (onOffSMS == 0) {
			switchSMS.setImageDrawable(getResources().getDrawable(R.drawable.btn_off)); 
		} else {
			switchSMS.setImageDrawable(getResources().getDrawable(R.drawable.btn_on)); 
		}

		sbBlinkSpeedSMS = (SeekBar) findViewById(R.id.sbBlinkSpeedSMS);
		sbBlinkSpeedSMS.setOnSeekBarChangeListener(this);

		int valueBlinkSpeedSMS = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_BLINK_SPEED_SMS, 10);
		sbBlinkSpeedSMS.setProgress(valueBlinkSpeedSMS);

		//For Calling	
		switchCalling = (ImageView) findViewById(R.id.imgSwitchCalling);
		switchCalling.setOnClickListener(this);

		int onOffCalling = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_ON_OFF_CALLING, 0);
		if (onOffCalling == 0) {
			switchCalling.setImageDrawable(getResources().getDrawable(R.drawable.btn_off)); 
		} else {
			switchCalling.setImageDrawable(getResources().getDrawable(R.drawable.btn_on)); 
		}

		//Help icon
		imgHelpDisableWhenSilent= (ImageView) findViewById(R.id.imgHelpSilent);
		imgHelpDisableWhenVibrate = (ImageView) findViewById(R.id.imgHelpVibrate);
		imgHelpDisableNotification= (ImageView) findViewById(R.id.imgHelpNotification);
		imgHelpShakeToStopFlash  = (ImageView) findViewById(R.id.imgHelpShakeToStopFlash);

		// Help icons only show tooltips; their text comes from the matching help branches in
		// onClick.
		imgHelpDisableWhenSilent.setOnClickListener(this);
		imgHelpDisableWhenVibrate.setOnClickListener(this);
		imgHelpDisableNotification.setOnClickListener(this);
		imgHelpShakeToStopFlash.setOnClickListener(this);

		//For 'Other setting'
		lblOtherSetting = (TextView) findViewById(R.id.lblOtherSetting);
		CF.setFont(getAssets(), lblOtherSetting, SysConstraint.FONT_MEDIUM);

		txtSwitchDisableWhenSilent = (TextView) findViewById(R.id.txtSwitchDisableWhenSilent);
		CF.setFont(getAssets(), txtSwitchDisableWhenSilent, SysConstraint.FONT_MEDIUM);


		txtSwitchDisableWhenVibrate = (TextView) findViewById(R.id.txtSwitchDisableWhenVibrate);
		CF.setFont(getAssets(), txtSwitchDisableWhenVibrate, SysConstraint.FONT_MEDIUM);

		txtSwitchTurnOffNotification = (TextView) findViewById(R.id.txtSwitchTurnOffNotification);
		CF.setFont(getAssets(), txtSwitchTurnOffNotification, SysConstraint.FONT_MEDIUM);

		switchDisableWhenSilent = (ImageView) findViewById(R.id.imgSwitchDisableWhenSilent);
		switchDisableWhenVibrate = (ImageView) findViewById(R.id.imgSwitchDisableWhenVibrate);
		switchTurnOffNotification = (ImageView) findViewById(R.id.imgSwitchTurnOffNotification);
		switchShakeToStopFlash = (ImageView) findViewById(R.id.imgSwitchShakeToStopFlash);


		switchDisableWhenSilent.setOnClickListener(this);
		switchDisableWhenVibrate.setOnClickListener(this);
		switchTurnOffNotification.setOnClickListener(this);
		switchShakeToStopFlash.setOnClickListener(this);

		// initSwitch only sets each image from its stored value. Toggling happens in onClickSwitch
		// when the switch is tapped.
		initSwitch(switchDisableWhenSilent, SysConstraint.KEY_DISABLE_WHEN_SILENT);
		initSwitch(switchDisableWhenVibrate, SysConstraint.KEY_DISABLE_WHEN_VIBRATE);
		initSwitch(switchTurnOffNotification, SysConstraint.KEY_SHOW_NOTIFICATION);
		initSwitch(switchShakeToStopFlash, SysConstraint.KEY_SHAKE_TO_STOP_FLASH);

		// Keeps the keyboard hidden when the screen opens, even though the blink-count and battery
		// fields are editable. Any exception here is ignored.
		try {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {
		}

		// Each weekday row is a click target; onClick opens initDialog with that day's key and
		// localized name.
		rlMonday = (RelativeLayout) findViewById(R.id.rlMonday);
		rlMonday.setOnClickListener(this);

		rlTuesDay = (RelativeLayout) findViewById(R.id.rlTuesday);
		rlTuesDay.setOnClickListener(this);

		rlWednesday = (RelativeLayout) findViewById(R.id.rlWednesday);
		rlWednesday.setOnClickListener(this);

		rlThursday = (RelativeLayout) findViewById(R.id.rlThursday);
		rlThursday.setOnClickListener(this);

		rlFriday = (RelativeLayout) findViewById(R.id.rlFriday);
		rlFriday.setOnClickListener(this);

		rlSaturday = (RelativeLayout) findViewById(R.id.rlSaturday);
		rlSaturday.setOnClickListener(this);

		rlSunday = (RelativeLayout) findViewById(R.id.rlSunday);
		rlSunday.setOnClickListener(this);

		// Each day label shows its saved range or a dashed placeholder. After a save in
		// initDialog, handler calls initWeekdays again for that single day.
		initWeekdays(R.id.lblMondayTime, SysConstraint.KEY_MONDAY);
		initWeekdays(R.id.lblTuesdayTime, SysConstraint.KEY_TUESDAY);
		initWeekdays(R.id.lblWednesdayTime, SysConstraint.KEY_WEDNESDAY);
		initWeekdays(R.id.lblThursdayTime, SysConstraint.KEY_THURSDAY);
		initWeekdays(R.id.lblFridayTime, SysConstraint.KEY_FRIDAY);
		initWeekdays(R.id.lblSaturdayTime, SysConstraint.KEY_SATURDAY);
		initWeekdays(R.id.lblSundayTime, SysConstraint.KEY_SUNDAY);

		btnStop = (Button) findViewById(R.id.btnStop);
		btnStop.setOnClickListener(this);

		//Battery level
		int batteryLevel = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_BATTERY_LEVEL, 0);
		txtBatteryLevel = (EditText) findViewById(R.id.txtBatteryLevel);
		txtBatteryLevel.setText(String.valueOf(batteryLevel));

		btnSaveBatteryLevel = (Button) findViewById(R.id.btnSaveBatteryLevel);
		btnSaveBatteryLevel.setOnClickListener(this);

		//For button test 
		btnTestPhone = (Button) findViewById(R.id.btnTestPhone);
		btnTestPhone.setOnClickListener(this);
		// The tag tracks the phone test. true means idle, with the button showing TEST; false
		// means the test service was started, with the button showing STOP. It must be a Boolean
		// before refreshLanguage or onClick cast and unbox it, otherwise those casts would throw.
		btnTestPhone.setTag(true);
		btnTestSMS= (Button) findViewById(R.id.btnTestSMS);
		btnTestSMS.setOnClickListener(this);

		btnChooseLanguage = (Button) findViewById(R.id.btnChooseLanguage);
		btnChooseLanguage.setOnClickListener(this);

		txtShakeToStopFlashTitle = (TextView) findViewById(R.id.txtShakeToStopFlashTitle);
		CF.setFont(getAssets(), txtShakeToStopFlashTitle, SysConstraint.FONT_MEDIUM);

		txtSwitchShakeToStopFlash = (TextView) findViewById(R.id.txtSwitchShakeToStopFlash);
		CF.setFont(getAssets(), txtSwitchShakeToStopFlash, SysConstraint.FONT_MEDIUM);

		lblFlashOnNotification = (TextView) findViewById(R.id.lblFlashOnNotification);
		CF.setFont(getAssets(), lblFlashOnNotification, SysConstraint.FONT_MEDIUM);

		txtEnableDisableFlashOnNotification = (TextView) findViewById(R.id.txtEnableDisableFlashOnNotification);
		CF.setFont(getAssets(), txtEnableDisableFlashOnNotification, SysConstraint.FONT_MEDIUM);
		
		//Set toggle for flash on notification
		imgSwitchFlashOnNotification = (ImageView) findViewById(R.id.imgSwitchFlashOnNotification);
		imgSwitchFlashOnNotification.setOnClickListener(this);
		// Loaded like the other switches. onResume, which runs right after, may force it back to
		// off if the accessibility service is not enabled.
		initSwitch(imgSwitchFlashOnNotification, SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION);
		
		//For help
		imgHelpFlashOnNotification = (ImageView) findViewById(R.id.imgHelpFlashOnNotification);
		imgHelpFlashOnNotification.setOnClickListener(this);
		
		//For manage apps		
		btnManageApp= (Button) findViewById(R.id.btnManageApp);
		// The manage-apps button opens ManageApplications in onClick, passing the current language
		// code as an extra.
		btnManageApp.setOnClickListener(this);
		
		//Refresh language
		refreshLanguage();
		
		//Admob
		initAdmob();
	}

	private void initStartApp(Bundle savedInstanceState) {
	}

	/**
	 * Reads the day's range, stored as "HH#MM#HH#MM", and shows it as "HH:MM  |  HH:MM". For
	 * example, "08#30#17#05" becomes "08:30  |  17:05". A blank or whitespace-only value shows
	 * dashes instead. A non-blank value is expected to have four parts, which is the format
	 * initDialog writes.
	 */
	private void initWeekdays(int id, String key) {
		TextView lbl = (TextView) findViewById(id);
		String dayValue = CF.readDataString(getApplicationContext(), key, "").trim();
		if(dayValue.length() > 0){
			String[] splited = dayValue.split("#");
			lbl.setText(splited[0] + ":" + splited[1]+ "  |  " + splited[2] +":" + splited[3]);
		} else {
			lbl.setText("- -:- -"+"  |  " + "- -:- -");
		}
		CF.setFont(getAssets(), lbl, SysConstraint.FONT_MEDIUM);
	}

	/**
	 * Reads the flag under key without writing it. 0 or a missing value shows the off image; any
	 * non-zero value shows on.
	 */
	private void initSwitch(ImageView imgSwitch, String key) {
		int onOff = CF.readDataInt(getApplicationContext(), key, 0);
		if (onOff == 0) {
			imgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.btn_off)); 
		} else {
			imgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.btn_on)); 
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Single handler for every view registered with setOnClickListener(this). It resolves the
	 * current language and the close, error and ok strings on every click, even for branches that
	 * use none of them. It then compares v's id with each field's id in order, and the first match
	 * runs. A tap whose id matches no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		String currentLang = CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);
		String close = CF.getLanguageValue(getApplicationContext(), "close", currentLang);
		String error = CF.getLanguageValue(getApplicationContext(), "error", currentLang);
		String OK = CF.getLanguageValue(getApplicationContext(), "ok", currentLang);
		
		if (v.getId() == switchOnOffPhone.getId()) {
			onClickSwitch(switchOnOffPhone, SysConstraint.KEY_ON_OFF);
			
		} else if(v.getId() == btnSaveBlinkTimeSMS.getId()){
			String blinkTimes = txtBlinkTime.getText().toString().trim();
			// Blank input is ignored. Input that does not parse throws inside the try, and then
			// nothing is saved or shown; surrounding spaces are trimmed first.
			if(blinkTimes.length() > 0){
				try {
					int blink =  Integer.parseInt(blinkTimes);
					// Any value that parses as an int is saved without a range check, so "0" or
					// "-2" is stored as given.
					CF.writeData(getApplicationContext(), SysConstraint.KEY_SMS_BLINK_TIME, blink);
					String notification = CF.getLanguageValue(getApplicationContext(), "notification", currentLang);
					String saved = CF.getLanguageValue(getApplicationContext(), "save_successful", currentLang);
					CF.alert(this, notification, saved, close);		
				} catch (Exception e) {
				}
			}
		} else if (v.getId() == switchSMS.getId()) {
			onClickSwitch(switchSMS, SysConstraint.KEY_ON_OFF_SMS);
		} else if (v.getId() == switchCalling.getId()) {
			onClickSwitch(switchCalling, SysConstraint.KEY_ON_OFF_CALLING);
			
		} else if(v.getId() == imgHelpDisableWhenSilent.getId()){
			// Each help icon looks up its localized text and wraps it in a white font tag.
			// showToolTip then parses the result as HTML and anchors the tooltip to that same
			// icon.
			String help = CF.getLanguageValue(getApplicationContext(), "help_disable_when_silent", currentLang);
			showToolTip("<font color='#FFFFFF'>" + help + "</font>", imgHelpDisableWhenSilent.getId());
		} else if(v.getId() == imgHelpDisableWhenVibrate.getId()){
			String help = CF.getLanguageValue(getApplicationContext(), "help_disable_when_vibrate", currentLang);
			showToolTip("<font color='#FFFFFF'>" + help + "</font>", imgHelpDisableWhenVibrate.getId());
		} else if(v.getId() == imgHelpDisableNotification.getId()){
			String help = CF.getLanguageValue(getApplicationContext(), "help_disable_notification", currentLang);
			showToolTip("<font color='#FFFFFF'>" + help + "</font>", imgHelpDisableNotification.getId());
		} else if(v.getId() == imgHelpShakeToStopFlash.getId()){
			String help = CF.getLanguageValue(getApplicationContext(), "help_shake_to_stop_flash", currentLang);
			showToolTip("<font color='#FFFFFF'>" + help + "</font>", imgHelpShakeToStopFlash.getId());
		} else if(v.getId() == imgHelpFlashOnNotification.getId()){
			String help = CF.getLanguageValue(getApplicationContext(), "help_flash_on_notification", currentLang);
			showToolTip("<font color='#FFFFFF'>" + help + "</font>", imgHelpFlashOnNotification.getId());
		} else if(v.getId() == btnManageApp.getId()){
			// The current language code goes along as the CURRENT_LANG extra, so
			// ManageApplications receives the language this screen uses.
			Intent intent = new Intent(this, ManageApplications.class);
			intent.putExtra(ManageApplications.CURRENT_LANG, currentLang);
			startActivity(intent);
		} else if (v.getId() == switchDisableWhenSilent.getId()) {
			onClickSwitch(switchDisableWhenSilent, SysConstraint.KEY_DISABLE_WHEN_SILENT);
		} else if (v.getId() == switchDisableWhenVibrate.getId()) {
			onClickSwitch(switchDisableWhenVibrate, SysConstraint.KEY_DISABLE_WHEN_VIBRATE);
		} else if (v.getId() == switchTurnOffNotification.getId()) {
			onClickSwitch(switchTurnOffNotification, SysConstraint.KEY_SHOW_NOTIFICATION);
		} else if (v.getId() == switchShakeToStopFlash.getId()) {
			onClickSwitch(switchShakeToStopFlash, SysConstraint.KEY_SHAKE_TO_STOP_FLASH);
		} else if (v.getId() == imgSwitchFlashOnNotification.getId()) {
			boolean isAccessibilityServiceEnabled = CF.isAccessibilityEnabled(getApplicationContext());
			int onOff = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION, 0);
			if(onOff == 0){
				if(isAccessibilityServiceEnabled){
					onClickSwitch(imgSwitchFlashOnNotification, SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION);
				} else {
					// Uses the translucent no-title theme with the popup_alert layout and the
					// DialogAnimation window animation.
					final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
					dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
					dialog.setContentView(R.layout.popup_alert);
					
					TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
					txtTitle.setText("REQUIRED STEP");
					
					Button xButton = (Button) dialog.findViewById(R.id.btnX);
					xButton.setText("X");
					xButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closing with X re-checks the service. If it is still disabled, the
							// flag is written as 0 and the switch shows off, so cancelling does
							// not leave the feature marked on.
							boolean accessibilityEnabled = CF.isAccessibilityEnabled(getApplicationContext());
							if(!accessibilityEnabled){
								SuperToast.create(MainActivity.this, "Auto Off Flash On Notification because you are not set Accessibility Service", SuperToast.Duration.MEDIUM, Style.getStyle(Style.RED, SuperToast.Animations.POPUP)).show();
								CF.writeData(getApplicationContext(), SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION, 0);
								imgSwitchFlashOnNotification.setImageDrawable(getResources().getDrawable(R.drawable.btn_off));
							}
							dialog.dismiss();
						}
					});
					
					TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
					txtContent.setText(Html.fromHtml("You must Enable <b>Flash Alert Light</b> in <b>Accessibility Service</b>, Click OK to go to Accessibility Service, please Find <b>Flash Alert Light</b> and Enable it."));
					
					Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
					btnSubmit.setText(CF.getLanguageValue(getApplicationContext(), "ok", currentLang));
					
					btnSubmit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// OK flips the flag, which was 0 when the dialog opened, to 1 before
							// the user has enabled anything. It then opens the accessibility
							// settings. On return, onResume turns the flag off again if the
							// service is still disabled.
							onClickSwitch(imgSwitchFlashOnNotification, SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION);
							// go to setting accessibility
							Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
							startActivityForResult(intent, 0);
							dialog.dismiss();
						}
					});
					dialog.show(); 
				}
			} else { //Auto turn off
				// The flag is already non-zero here, so onClickSwitch writes 0 and shows off
				// without checking the service.
				onClickSwitch(imgSwitchFlashOnNotification, SysConstraint.KEY_ON_OFF_FLASH_ON_NOTIFICATION);
			}
		}
		else if (v.getId() == rlMonday.getId()) {
			// Each weekday branch passes the localized day name, which initDialog appends to its
			// title.
			String date = CF.getLanguageValue(getApplicationContext(), "monday", currentLang);
			initDialog(SysConstraint.KEY_MONDAY, date);
			
		} else if (v.getId() == rlTuesDay.getId()) {
			String date = CF.getLanguageValue(getApplicationContext(), "tuesday", currentLang);
			initDialog(SysConstraint.KEY_TUESDAY, date);
			
		} else if (v.getId() == rlWednesday.getId()) {
			String date = CF.getLanguageValue(getApplicationContext(), "wednesday", currentLang);
			initDialog(SysConstraint.KEY_WEDNESDAY, date);
			
		} else if (v.getId() == rlThursday.getId()) {
			String date = CF.getLanguageValue(getApplicationContext(), "thursday", currentLang);
			initDialog(SysConstraint.KEY_THURSDAY, date);
			
		} else if (v.getId() == rlFriday.getId()) {
			String date = CF.getLanguageValue(getApplicationContext(), "friday", currentLang);
			initDialog(SysConstraint.KEY_FRIDAY, date);
			
		} else if (v.getId() == rlSaturday.getId()) {
			String date = CF.getLanguageValue(getApplicationContext(), "saturday", currentLang);
			initDialog(SysConstraint.KEY_SATURDAY, date);
			
		} else if (v.getId() == rlSunday.getId()) {
			String date = CF.getLanguageValue(getApplicationContext(), "sunday", currentLang);
			initDialog(SysConstraint.KEY_SUNDAY, date);
			
		} else if (v.getId() == btnStop.getId()) {
			// Each stop sits in its own try, so a failure stopping the phone service does not skip
			// the SMS service. The alert is shown in every case, including when neither service
			// was running.
			try {
				stopCamservice(getApplicationContext());
			} catch (Exception e) {
			}
			
			try {
				stopSmsservice(getApplicationContext());
			} catch (Exception e) {
			}
			String flashStopped = CF.getLanguageValue(getApplicationContext(), "flash_stopped", currentLang);
			CF.alert(this, "Flash Alert Light", flashStopped, close);
			
		} else if (v.getId() == btnSaveBatteryLevel.getId()) {
			
			// A blank field shows alert_battery_percent. Values from 0 to 100 inclusive are saved,
			// so "100" is stored and "101" is rejected. A value below 0 shows
			// battery_greater_zero, and a value above 100 shows battery_smaller_hundred. Text that
			// fails to parse lands in the catch and shows the same over-100 message; this includes
			// numbers too large for an int, such as "99999999999".
			String batteryLevel = txtBatteryLevel.getText().toString().trim();
			if(batteryLevel.length() > 0){
				try {
					int intBatteryLevel = Integer.parseInt(batteryLevel);
					if(intBatteryLevel < 0){
						String batteryAlert = CF.getLanguageValue(getApplicationContext(), "battery_greater_zero", currentLang);
						CF.alert(this, error, batteryAlert, OK);
					} else if(intBatteryLevel > 100){
						String batteryAlert = CF.getLanguageValue(getApplicationContext(), "battery_smaller_hundred", currentLang);
						CF.alert(this, error, batteryAlert, OK);
					} else {
						String notification = CF.getLanguageValue(getApplicationContext(), "notification", currentLang);
						String saved = CF.getLanguageValue(getApplicationContext(), "save_successful", currentLang);
						CF.writeData(getApplicationContext(), SysConstraint.KEY_BATTERY_LEVEL, intBatteryLevel);
						CF.alert(this, notification, saved, close);				
					}
				} catch (Exception e) {
					String batteryAlert = CF.getLanguageValue(getApplicationContext(), "battery_smaller_hundred", currentLang);
					CF.alert(this, error, batteryAlert, OK);
				}
			} else {
				String alertString = CF.getLanguageValue(getApplicationContext(), "alert_battery_percent", currentLang);
				CF.alert(this, error, alertString, OK);
			}
		} else if (v.getId() == btnTestPhone.getId()) {
			// With the tag true, a test starts. A running phone service is stopped first, because
			// startPhoneCamservice does nothing while one is running. With the tag false, the
			// service is stopped and the button returns to TEST with the blue background. Both
			// labels set here are fixed English text, not localized strings.
			if((Boolean)btnTestPhone.getTag() == true){
				if(isPhoneServiceRunning(getApplicationContext())){
					stopCamservice(getApplicationContext());
				}
				btnTestPhone.setTag(false);
				btnTestPhone.setText("STOP");
				startPhoneCamservice(getApplicationContext());
				btnTestPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
			} else {
				btnTestPhone.setTag(true);
				btnTestPhone.setText("TEST");
				stopCamservice(getApplicationContext());
				btnTestPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_button));
			}
		} else if (v.getId() == btnTestSMS.getId()) {
			// This button keeps no state. Each tap stops a running SMS service first, for the same
			// reason as the phone test, and then starts it.
			if(isSMSServiceRunning(getApplicationContext())){
				stopSmsservice(getApplicationContext());
			}
			startSMSservice(getApplicationContext());
		} else if (v.getId() == btnChooseLanguage.getId()) {
			createDialogChooseLanguage();
		}
	}

	/**
	 * Lists the languages in a dialog. The names added to arrLangs and the position checks in
	 * onItemClick must stay in the same order, because a tap maps only positions 0 to 6 to a
	 * language code. A tap saves that code under KEY_LANG, relabels the screen through
	 * refreshLanguage, then dismisses the dialog.
	 */
	private void createDialogChooseLanguage() {
		String currentLang = CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.popup_choose_language);

		TextView txtLanguageSetting = (TextView) dialog.findViewById(R.id.txtLanguageSetting);
		txtLanguageSetting.setText(CF.getLanguageValue(getApplicationContext(), "choose_your_language", currentLang));

		ListView lvLanguage = (ListView) dialog.findViewById(R.id.lvLanguage);

		List<String> arrLangs = new ArrayList<String>();
		arrLangs.add(SysConstraint.ENGLISH);
		arrLangs.add(SysConstraint.VIETNAMESE);
		arrLangs.add(SysConstraint.RUSSIAN);
		arrLangs.add(SysConstraint.PORTUGUESE);
		arrLangs.add(SysConstraint.TURKISH);
		arrLangs.add(SysConstraint.ARABIC);
		arrLangs.add(SysConstraint.FRENCH);
		PopupChooseLangListViewAdapter adapter = new PopupChooseLangListViewAdapter(arrLangs, getApplicationContext());
		lvLanguage.setAdapter(adapter);
		lvLanguage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0){
					CF.writeData(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);
				} else if(position == 1){
					CF.writeData(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_VIETNAMESE);
				} else if(position == 2){
					CF.writeData(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_RUSSIAN);
				} else if(position == 3){
					CF.writeData(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_PORTUGUESE);
				} else if(position == 4){
					CF.writeData(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_TURKISH);
				} else if(position == 5){
					CF.writeData(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ARABIC);
				} else if(position == 6){
					CF.writeData(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_FRENCH);
				} 
				refreshLanguage();
				// Dismiss dialog
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reads KEY_LANG, falling back to English when unset, and sets the text of each localized
	 * label through getLanguageValue. It can run any number of times: once at the end of onCreate
	 * and again after each language choice.
	 */
	private void refreshLanguage() {
		String currentLang = CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);

		btnChooseLanguage.setText(CF.getLanguageValue(getApplicationContext(), "current_lang", currentLang));
		txtIntro.setText(CF.getLanguageValue(getApplicationContext(), "txt_introduce", currentLang));
		txtIntroVideo.setText(CF.getLanguageValue(getApplicationContext(), "txt_intro_video", currentLang));
		txtFullVersion.setText(CF.getLanguageValue(getApplicationContext(), "txt_get_pro_version", currentLang));

		txtStop.setText(CF.getLanguageValue(getApplicationContext(), "txt_emergency_stop", currentLang));
		btnStop.setText(CF.getLanguageValue(getApplicationContext(), "btn_emergency_stop", currentLang));
		txtSwitch.setText(CF.getLanguageValue(getApplicationContext(), "txt_incoming_phone_flash", currentLang));
		txtSwitchCalling.setText(CF.getLanguageValue(getApplicationContext(), "txt_flash_while_calling", currentLang));
		txtBlinkSpeed.setText(CF.getLanguageValue(getApplicationContext(), "txt_blink_speed", currentLang));
		txtSlow.setText(CF.getLanguageValue(getApplicationContext(), "slow", currentLang));
		txtFast.setText(CF.getLanguageValue(getApplicationContext(), "fast", currentLang));
		// While the phone test runs (tag false) the button keeps its STOP label.
		if((Boolean)btnTestPhone.getTag() == true){
			btnTestPhone.setText(CF.getLanguageValue(getApplicationContext(), "test", currentLang));
		}
		txtSwitchSMS.setText(CF.getLanguageValue(getApplicationContext(), "txt_incoming_sms_flash", currentLang));
		lblBlinkTime.setText(CF.getLanguageValue(getApplicationContext(), "txt_blink_times", currentLang));
		btnSaveBlinkTimeSMS.setText(CF.getLanguageValue(getApplicationContext(), "save", currentLang));
		txtBlinkSpeedSMS.setText(CF.getLanguageValue(getApplicationContext(), "txt_blink_speed", currentLang));
		txtSlowSMS.setText(CF.getLanguageValue(getApplicationContext(), "slow", currentLang));
		txtFastSMS.setText(CF.getLanguageValue(getApplicationContext(), "fast", currentLang));
		btnTestSMS.setText(CF.getLanguageValue(getApplicationContext(), "test", currentLang));
		lblSMSNote.setText(CF.getLanguageValue(getApplicationContext(), "txt_sms_note", currentLang));
		lblOtherSetting.setText(CF.getLanguageValue(getApplicationContext(), "txt_settings", currentLang));
		txtSwitchDisableWhenSilent.setText(CF.getLanguageValue(getApplicationContext(), "txt_disable_when_silent", currentLang));
		txtSwitchDisableWhenVibrate.setText(CF.getLanguageValue(getApplicationContext(), "txt_disable_when_vibrate", currentLang));
		txtSwitchTurnOffNotification.setText(CF.getLanguageValue(getApplicationContext(), "txt_turn_off_notification", currentLang));
		txtChooseLanguage.setText(CF.getLanguageValue(getApplicationContext(), "txt_choose_language", currentLang));
		txtEmailUsSupportLanguage.setText(CF.getLanguageValue(getApplicationContext(), "txt_support_us_language", currentLang));
		txtTurnOffFlashWhenBatteryBelow.setText(CF.getLanguageValue(getApplicationContext(), "txt_turn_off_flash_when_battery_below", currentLang));
		lblTurnOffWhenBatteryBelow.setText(CF.getLanguageValue(getApplicationContext(), "txt_set_battery_percent", currentLang));
		btnSaveBatteryLevel.setText(CF.getLanguageValue(getApplicationContext(), "save", currentLang));

		lblDisableTime.setText(CF.getLanguageValue(getApplicationContext(), "txt_disable_time", currentLang));
		lblDisableTimeIntro.setText(CF.getLanguageValue(getApplicationContext(), "txt_disable_time_intro", currentLang));
		lblMonday.setText(CF.getLanguageValue(getApplicationContext(), "monday", currentLang));

		lblTuesday.setText(CF.getLanguageValue(getApplicationContext(), "tuesday", currentLang));
		lblWednesday.setText(CF.getLanguageValue(getApplicationContext(), "wednesday", currentLang));
		lblThursday.setText(CF.getLanguageValue(getApplicationContext(), "thursday", currentLang));
		lblFriday.setText(CF.getLanguageValue(getApplicationContext(), "friday", currentLang));
		lblSaturday.setText(CF.getLanguageValue(getApplicationContext(), "saturday", currentLang));
		lblSunday.setText(CF.getLanguageValue(getApplicationContext(), "sunday", currentLang));
		
		txtShakeToStopFlashTitle.setText(CF.getLanguageValue(getApplicationContext(), "shaketostopflash", currentLang));
		txtSwitchShakeToStopFlash.setText(CF.getLanguageValue(getApplicationContext(), "enable_disable", currentLang));
		lblFlashOnNotification.setText(CF.getLanguageValue(getApplicationContext(), "flash_on_notification", currentLang));
		txtEnableDisableFlashOnNotification.setText(CF.getLanguageValue(getApplicationContext(), "enable_disable", currentLang));

		btnManageApp.setText(CF.getLanguageValue(getApplicationContext(), "title_manage_apps", currentLang));
	}

	/**
	 * Does nothing while SmsCamService is already running. Otherwise it shows the notification,
	 * unless the KEY_SHOW_NOTIFICATION flag is non-zero, because turning that switch on hides
	 * notifications. It then starts the service. The whole body shares one try, so an exception
	 * while notifying also skips starting the service, and the exception is swallowed.
	 */
	private void startSMSservice(Context context) {
		if(!isSMSServiceRunning(context)){
			try {
				int isDisableShow = CF.readDataInt(context, SysConstraint.KEY_SHOW_NOTIFICATION, 0);
				if(isDisableShow == 0){
					String clickToStopFlash = CF.getLanguageValue(getApplicationContext(), "click_to_stop_flash", CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH));
					CF.showNotification(context, clickToStopFlash, "Flash Alert Light", clickToStopFlash);
				}
				Intent serviceIntent = new Intent(context, SmsCamService.class);
				context.startService(serviceIntent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Follows the same flow as startSMSservice, but for MyCamService. It is skipped while already
	 * running, shows the notification only while KEY_SHOW_NOTIFICATION is 0, then starts the
	 * service.
	 */
	private void startPhoneCamservice(Context context) {
		if(!isPhoneServiceRunning(context)){
			try {
				String clickToStopFlash = CF.getLanguageValue(getApplicationContext(), "click_to_stop_flash", CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH));
				int isDisable = CF.readDataInt(context, SysConstraint.KEY_SHOW_NOTIFICATION, 0);
				if(isDisable == 0){
					CF.showNotification(context, clickToStopFlash, "Flash Alert Light", clickToStopFlash);
				}
				Intent serviceIntent = new Intent(context, MyCamService.class);
				context.startService(serviceIntent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Scans the running services that ActivityManager reports, with Integer.MAX_VALUE as the list
	 * limit. It returns true on the first one whose class name equals SmsCamService's fully
	 * qualified name.
	 */
	private boolean isSMSServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (SmsCamService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Performs the same scan as isSMSServiceRunning, matching MyCamService instead.
	 */
	private boolean isPhoneServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (MyCamService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stops MyCamService only when it is running, then cancels the notification with id 6789. When
	 * the service is not running nothing happens, and the cancel is skipped too.
	 */
	private void stopCamservice(Context context) {
		if(isPhoneServiceRunning(context)){
			try {
				Intent serviceIntent = new Intent(context, MyCamService.class);
				context.stopService(serviceIntent);

				NotificationManager mgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
				mgr.cancel(6789);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stops SmsCamService when it is running. Unlike stopCamservice, it cancels no notification.
	 */
	private void stopSmsservice(Context context) {
		if(isSMSServiceRunning(context)){
			try {
				Intent serviceIntent = new Intent(context, SmsCamService.class);
				context.stopService(serviceIntent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds the quiet-time dialog for one weekday key. Four labels hold from-hour, from-minute,
	 * to-hour and to-minute as two-digit strings, or "--" when unset, each with up and down
	 * arrows. They start from the saved "HH#MM#HH#MM" value, or from all "--". Set either saves a
	 * complete range or clears the day, then posts the day's code to handler. Reset only clears
	 * the labels, so nothing is stored until Set is tapped.
	 */
	private void initDialog(final String key, String title) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.choose_time_dialog);

		final TextView lblFromHour = (TextView) dialog.findViewById(R.id.lblFromHour);
		final TextView lblFromMinute = (TextView) dialog.findViewById(R.id.lblFromMinute);

		final TextView lblToHour = (TextView) dialog.findViewById(R.id.lblToHour);
		final TextView lblToMinute = (TextView) dialog.findViewById(R.id.lblToMinute);

		//Add listener to set hours, minutes
		TextView lblUpFromHour = (TextView) dialog.findViewById(R.id.lblUpFromHour);
		lblUpFromHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Up on an unset hour starts at "00", and "23" wraps to "00". Otherwise one is
				// added and the result is zero-padded, so "09" becomes "10" and "04" becomes "05".
				if(lblFromHour.getText().toString().equals("--") || lblFromHour.getText().toString().equals("23")){
					lblFromHour.setText("00");
				} else {
					lblFromHour.setText(String.format("%02d", Integer.parseInt(lblFromHour.getText().toString()) + 1));
				}
			}
		});
		TextView lblUpFromMinutes = (TextView) dialog.findViewById(R.id.lblUpFromMinutes);
		lblUpFromMinutes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minutes follow the same rule with a wrap at 59: "--" or "59" goes to "00", and
				// "07" becomes "08".
				if(lblFromMinute.getText().toString().equals("--") || lblFromMinute.getText().toString().equals("59")){
					lblFromMinute.setText("00");
				} else {
					lblFromMinute.setText(String.format("%02d",Integer.parseInt(lblFromMinute.getText().toString()) + 1));
				}
			}
		});
		
		TextView lblUpToHour = (TextView) dialog.findViewById(R.id.lblUpToHour);
		lblUpToHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The to-hour arrow uses the same 00 to 23 wrap as the from-hour arrow.
				if(lblToHour.getText().toString().equals("--") || lblToHour.getText().toString().equals("23")){
					lblToHour.setText("00");
				} else {
					lblToHour.setText(String.format("%02d",Integer.parseInt(lblToHour.getText().toString()) + 1));
				}
			}
		});
					
		TextView lblUpToMinutes= (TextView) dialog.findViewById(R.id.lblUpToMinutes);					
		lblUpToMinutes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lblToMinute.getText().toString().equals("--") || lblToMinute.getText().toString().equals("59")){
					lblToMinute.setText("00");
				} else {
					lblToMinute.setText(String.format("%02d",Integer.parseInt(lblToMinute.getText().toString()) + 1));
				}
			}
		});
		
		TextView lblDownFromHour = (TextView) dialog.findViewById(R.id.lblDownFromHour);
		lblDownFromHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Down on an unset hour starts at "23", and "00" wraps to "23". Otherwise one is
				// subtracted and padded, so "10" becomes "09".
				if(lblFromHour.getText().toString().equals("--") || lblFromHour.getText().toString().equals("00")){
					lblFromHour.setText("23");
				} else {
					lblFromHour.setText(String.format("%02d", Integer.parseInt(lblFromHour.getText().toString()) - 1));
				}
			}
		});
		
		TextView lblDownFromMinutes= (TextView) dialog.findViewById(R.id.lblDownFromMinutes);						
		lblDownFromMinutes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Down on unset or "00" minutes goes to "59"; "30" becomes "29".
				if(lblFromMinute.getText().toString().equals("--") || lblFromMinute.getText().toString().equals("00")){
					lblFromMinute.setText("59");
				} else {
					lblFromMinute.setText(String.format("%02d",Integer.parseInt(lblFromMinute.getText().toString()) - 1));
				}
			}
		});
		
		TextView lblDownToHour = (TextView) dialog.findViewById(R.id.lblDownToHour);
		lblDownToHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lblToHour.getText().toString().equals("--") || lblToHour.getText().toString().equals("00")){
					lblToHour.setText("23");
				} else {
					lblToHour.setText(String.format("%02d",Integer.parseInt(lblToHour.getText().toString()) - 1));
				}
			}
		});
		
		TextView lblDownToMinutes = (TextView) dialog.findViewById(R.id.lblDownToMinutes);
		lblDownToMinutes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lblToMinute.getText().toString().equals("--") || lblToMinute.getText().toString().equals("00")){
					lblToMinute.setText("59");
				} else {
					lblToMinute.setText(String.format("%02d",Integer.parseInt(lblToMinute.getText().toString()) - 1));
				}
			}
		});
		
		// A blank saved value shows all four labels as "--". Otherwise the four parts are copied
		// unchanged, so the labels hold exactly what was saved and the arrows continue from there.
		String value = CF.readDataString(getApplicationContext(), key, "");
		if(value.trim().length() == 0){
			lblFromHour.setText("--");
			lblFromMinute.setText("--");
			lblToHour.setText("--");
			lblToMinute.setText("--");
			
		} else {
			String[] split = value.split("#");
			String fromHour = split[0];
			String fromMinutes = split[1];
			
			String toHour = split[2];
			String toMinutes = split[3];

			lblFromHour.setText(fromHour);
			lblFromMinute.setText(fromMinutes);

			lblToHour.setText(toHour);
			lblToMinute.setText(toMinutes);
		}
		
		//Set text
		TextView lblTitle = (TextView)dialog.findViewById(R.id.lblHeader);
		String currentLang = CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);
		String chooseTimeInLang = CF.getLanguageValue(getApplicationContext(), "popup_choose_time", currentLang);
		// The localized prompt is joined directly to the day name, with no separator added.
		lblTitle.setText(chooseTimeInLang + title);
		
		TextView btnClose = (TextView)dialog.findViewById(R.id.btnClose);
		btnClose.setText(CF.getLanguageValue(getApplicationContext(), "close", currentLang));
		
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView btnSetTime = (TextView)dialog.findViewById(R.id.btnSetTime);
		btnSetTime.setText(CF.getLanguageValue(getApplicationContext(), "btn_set_time", currentLang));
		btnSetTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String currentLang = CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);
				// When all four fields are set, both times are compared as HHMM integers. For
				// example, 08:30 to 17:05 gives 830 and 1705 and saves "08#30#17#05". A range
				// whose end is not after its start is rejected with alert_time_greater; this
				// covers 22:00 to 06:00 (2200 against 600) and equal times. When all four are
				// "--", an empty string is saved, which clears that day. Any mix of set and unset
				// fields shows alert_not_config_time.
				if(lblFromHour.getText().toString().equals("--") == false  && lblFromMinute.getText().toString().equals("--") == false
						&& lblToHour.getText().toString().equals("--") == false  && lblToMinute.getText().toString().equals("--") == false){
					
					int from = Integer.parseInt(lblFromHour.getText().toString() + lblFromMinute.getText().toString()); 
					int to = Integer.parseInt(lblToHour.getText().toString() + lblToMinute.getText().toString());
					if(to <= from){
						String error = CF.getLanguageValue(getApplicationContext(), "error", currentLang);
						String close = CF.getLanguageValue(getApplicationContext(), "close", currentLang);
						String alertContent = CF.getLanguageValue(getApplicationContext(), "alert_time_greater", currentLang);
						CF.alert(MainActivity.this, error, alertContent, close);
					} else { //Save to memory sharing
						CF.writeData(getApplicationContext(), key, lblFromHour.getText().toString() + "#" + lblFromMinute.getText().toString()+ "#" + lblToHour.getText().toString() + "#" + lblToMinute.getText().toString());
						dialog.dismiss();
						// Maps the key to its handler code: Monday 2 through Sunday 8, and 1 for
						// any other key, which handler ignores. The dialog is dismissed first,
						// then handler redraws that day's label.
						handler.sendEmptyMessage(key.equals(SysConstraint.KEY_MONDAY) ? 2 : (key.equals(SysConstraint.KEY_TUESDAY) ? 3 : (key.equals(SysConstraint.KEY_WEDNESDAY) ? 4 : (key.equals(SysConstraint.KEY_THURSDAY) ? 5: (key.equals(SysConstraint.KEY_FRIDAY) ? 6 : (key.equals(SysConstraint.KEY_SATURDAY) ? 7 : (key.equals(SysConstraint.KEY_SUNDAY) ? 8 : 1 )))))));
					}
				} else {
					if(lblFromHour.getText().toString().equals("--") && lblFromMinute.getText().toString().equals("--")
							&& lblToHour.getText().toString().equals("--") && lblToMinute.getText().toString().equals("--")){
						//Save to memory sharing
						CF.writeData(getApplicationContext(), key, "");
						dialog.dismiss();
						handler.sendEmptyMessage(key.equals(SysConstraint.KEY_MONDAY) ? 2 : (key.equals(SysConstraint.KEY_TUESDAY) ? 3 : (key.equals(SysConstraint.KEY_WEDNESDAY) ? 4 : (key.equals(SysConstraint.KEY_THURSDAY) ? 5: (key.equals(SysConstraint.KEY_FRIDAY) ? 6 : (key.equals(SysConstraint.KEY_SATURDAY) ? 7 : (key.equals(SysConstraint.KEY_SUNDAY) ? 8 : 1 )))))));
						
					} else {
						String error = CF.getLanguageValue(getApplicationContext(), "error", currentLang);
						String close = CF.getLanguageValue(getApplicationContext(), "close", currentLang);
						String alertContent = CF.getLanguageValue(getApplicationContext(), "alert_not_config_time", currentLang);
						CF.alert(MainActivity.this, error, alertContent, close);
					}
				}
			}
		});
		
		TextView btnReset = (TextView)dialog.findViewById(R.id.btnReset);
		btnReset.setText(CF.getLanguageValue(getApplicationContext(), "reset", currentLang));
		btnReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset only returns the four labels to "--". Tapping Set afterwards is what
				// clears the stored range.
				lblFromHour.setText("--");
				lblFromMinute.setText("--");
				lblToHour.setText("--");
				lblToMinute.setText("--");
			}
		});
		dialog.show();
	}

	/**
	 * A Handler built with no Looper argument uses the creating thread's looper, which is the main
	 * thread for an activity field, so it may update views. Codes 2 to 8 redraw the label for
	 * Monday through Sunday through initWeekdays, and 1 does nothing. Code 9 shows rlMove and
	 * gives it a click that opens moveURL with ACTION_VIEW.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2: //Monday
				initWeekdays(R.id.lblMondayTime, SysConstraint.KEY_MONDAY);
				break;
			case 3: //Tuesday
				initWeekdays(R.id.lblTuesdayTime, SysConstraint.KEY_TUESDAY);
				break;
			case 4: //Wednesday	
				initWeekdays(R.id.lblWednesdayTime, SysConstraint.KEY_WEDNESDAY);
				break;
			case 5:
				initWeekdays(R.id.lblThursdayTime, SysConstraint.KEY_THURSDAY);
				break;
			case 6:
				initWeekdays(R.id.lblFridayTime, SysConstraint.KEY_FRIDAY);
				break;
			case 7:
				initWeekdays(R.id.lblSaturdayTime, SysConstraint.KEY_SATURDAY);
				break;
			case 8:
				initWeekdays(R.id.lblSundayTime, SysConstraint.KEY_SUNDAY);
				break;
			case 9:
				rlMove = (RelativeLayout) findViewById(R.id.rlMove);
				rlMove.setVisibility(View.VISIBLE);
				rlMove.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// moveURL is read when the click happens, so the value it holds at that
						// moment is the one opened.
						Uri uri = Uri.parse(moveURL);  
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(goToMarket);
					}
				});
				break;
			}
		}
	};
	/**
	 * rlMove is found and shown only by handler case 9. moveURL is the address that rlMove's click
	 * opens.
	 */
	private RelativeLayout rlMove = null;
	private String moveURL = "";
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View view = getCurrentFocus();
		// Hide the tooltip and keyboard unless the touch lands inside the focused text field
		if (!(view instanceof EditText) || !isTouchInsideView(ev, view)) {
			try {
				if (mBlueToolTipView != null) {
					mBlueToolTipView.remove();
					mBlueToolTipView = null;
				}
				InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares the touch's raw screen coordinates with the view's on-screen rectangle, using
	 * strict bounds. Example: for a view at (100, 200) sized 300 by 50, a touch at (150, 220) is
	 * inside. A touch at exactly x = 100 or x = 400 counts as outside.
	 */
	private boolean isTouchInsideView(final MotionEvent ev,final View currentFocusedView) {
		int currentTouchedViewLocation[] = new int[2];
		currentFocusedView.getLocationOnScreen(currentTouchedViewLocation);
		float currentTouchedViewX = currentTouchedViewLocation[0];
		float currentTouchedViewY = currentTouchedViewLocation[1];
		if (ev.getRawX() > currentTouchedViewX
				&& ev.getRawY() > currentTouchedViewY
				&& ev.getRawX() < currentTouchedViewX
				+ currentFocusedView.getWidth() && ev.getRawY() < currentTouchedViewY
				+ currentFocusedView.getHeight()) {
			return true;
		}
		return false;
	}

	/**
	 * Flips the flag under key and the image together. 0, or a missing value, becomes 1 with the
	 * on image. Any other value, such as 1 or 2, becomes 0 with the off image.
	 */
	private void onClickSwitch(ImageView switchImg, String key){
		int onOff = CF.readDataInt(getApplicationContext(), key, 0);
		if (onOff == 0) {
			CF.writeData(getApplicationContext(), key, 1);
			switchImg.setImageDrawable(getResources().getDrawable(R.drawable.btn_on));
		} else {
			CF.writeData(getApplicationContext(), key, 0);
			switchImg.setImageDrawable(getResources().getDrawable(R.drawable.btn_off)); 
		}
	}

	/**
	 * Writes each progress change immediately, both while dragging and for programmatic
	 * setProgress calls, because fromUser is not checked. The bar is identified by id, and a bar
	 * matching neither id stores nothing.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(seekBar.getId() == sbBlinkSpeed.getId()){
			CF.writeData(getApplicationContext(), SysConstraint.KEY_BLINK_SPEED, progress);
		} else if(seekBar.getId() == sbBlinkSpeedSMS.getId()){
			CF.writeData(getApplicationContext(), SysConstraint.KEY_BLINK_SPEED_SMS, progress);
		}
	}

	/**
	 * No work happens when a drag starts or stops; saving is done on each change in
	 * onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
