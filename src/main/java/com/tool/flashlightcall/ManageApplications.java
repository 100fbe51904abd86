/*
 * Shows the apps whose enabled flag is "1", lets the user add an app through a popup of all apps,
 * and opens a per-app dialog to set blink speed and blink count or to remove the app. onCreate
 * must read the language extra before initLayout, because every label lookup passes currentLang.
 * It must also call initLayout before loadSelectedApp, which fills lvApps. Adding writes "1" under
 * the enabled key and removing writes "", and both reload the list. The row's txtAppName tag is
 * the package name that joins these steps.
 */
package com.tool.flashlightcall;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

import java.util.ArrayList;
import java.util.List;

public class ManageApplications extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String CURRENT_LANG = "CURRENT_LANG";

	private ImageView imgInfor = null;

	private ImageView imgBack = null;
	private TextView lblTitle = null;

	private String currentLang = "";

	private TextView txtApps = null;

	private RelativeLayout rlNewApp = null;

	private ListView lvApps = null;

	/**
	 * Rebuilds the main list from scratch on each call, so after any add or remove the screen
	 * matches what is stored.
	 */
	private void loadSelectedApp() {
		List<AppInfor> listApplications = CF.getListApplications(this.getApplicationContext(), true);
		List<AppInfor> listEnabledApplication = new ArrayList<AppInfor>();
		for (AppInfor appInfor : listApplications) {			
			String isEnabled = CF.readDataString(getApplicationContext(), SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED + appInfor.getPackageName(), "");
			// Only a value of exactly "1" after trimming enables an app, so " 1 " counts and "" or
			// "0" does not.
			if(isEnabled.trim().length() > 0 && isEnabled.trim().equals("1") == true){
				listEnabledApplication.add(appInfor);
			}
		}

		List<String> lstAppName = new ArrayList<String>();
		for (AppInfor ai : listEnabledApplication) {
			lstAppName.add(ai.getAppName());
		}

		// The app list and the name list are built in the same order, so index i of one matches
		// index i of the other.
		ListViewChooseAppAdapter lvAdapter = new ListViewChooseAppAdapter(listEnabledApplication, lstAppName, this.getApplicationContext());
		lvApps.setAdapter(lvAdapter);
	}

	private void initLayout() {

		// get controls
		imgInfor = (ImageView) this.findViewById(R.id.imgInfor);
		// The info icon is hidden on this screen.
		imgInfor.setVisibility(View.GONE);

		imgBack = (ImageView) this.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);

		lblTitle = (TextView) this.findViewById(R.id.lblTitle);

		txtApps = (TextView) this.findViewById(R.id.txtApps);

		// set language
		lblTitle.setText(CF.getLanguageValue(this.getApplicationContext(), "title_manage_apps", currentLang));

		txtApps.setText(CF.getLanguageValue(this.getApplicationContext(), "title_apps", currentLang));

		rlNewApp = (RelativeLayout) this.findViewById(R.id.rlNewApp);
		rlNewApp.setOnClickListener(this);

		lvApps = (ListView) this.findViewById(R.id.lvApps);
		lvApps.setOnItemClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.manage_app_activity);

		// get extra value
		Bundle extras = getIntent().getExtras();
		// With no extras, currentLang keeps its initial "".
		if (extras != null)
			currentLang = extras.getString(CURRENT_LANG);

		initLayout();
		loadSelectedApp();
	}

	/**
	 * The popup offers every app from the same call, without filtering out apps already enabled.
	 * Picking one of those writes "1" again, which changes nothing.
	 */
	private void onClickNewApp() {
		List<AppInfor> listApplications = CF.getListApplications(this.getApplicationContext(), true);
		List<String> lstAppName = new ArrayList<String>();
		for (AppInfor ai : listApplications) {
			lstAppName.add(ai.getAppName());
		}
		ListViewChooseAppAdapter lvAdapter = new ListViewChooseAppAdapter(listApplications, lstAppName, this.getApplicationContext());
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

		// The animation is set on the window before the content is set and before show.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		dialog.setContentView(R.layout.popup_choose_app);

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(CF.getLanguageValue(this.getApplicationContext(), "choose_app", currentLang));

		Button xButton = (Button) dialog.findViewById(R.id.btnX);
		xButton.setText("X");

		xButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ListView lvPopupApps = (ListView) dialog.findViewById(R.id.lvPopupApps);
		lvPopupApps.setAdapter(lvAdapter);

		// on item clicked
		lvPopupApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView txtAppName = (TextView) view.findViewById(R.id.txtAppName);
				// The row's tag is used as the package name. It is not trimmed here, unlike in
				// onItemClick.
				String packageName = txtAppName.getTag().toString();
				CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED + packageName, "1");
				// The list is reloaded before the popup closes, so the new app is already listed
				// when the main screen shows again.
				loadSelectedApp();
				dialog.dismiss();
			}
		});

		dialog.show();

	}
	@Override
	public void onClick(View v) {
		// Views are told apart by id, so this one listener serves both the back icon and the
		// add-app row.
		if (v.getId() == imgBack.getId())
			super.onBackPressed();
		else if (v.getId() == rlNewApp.getId()) {// click on new app
			onClickNewApp();
		}

	}

	/**
	 * These are fields, not locals, and each opening of the config dialog reassigns them. The Save
	 * handler reads whichever dialog set them last.
	 */
	private SeekBar sbBlinkSpeed = null;

	private EditText txtBlinkTime = null;

	private void showDialogCustomSetting(final String packageName, final String appName) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		dialog.setContentView(R.layout.popup_config_app);

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(appName);

		Button xButton = (Button) dialog.findViewById(R.id.btnX);
		xButton.setText("X");

		xButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView txtBlinkSpeed = (TextView) dialog.findViewById(R.id.txtBlinkSpeed);
		txtBlinkSpeed.setText(CF.getLanguageValue(this.getApplicationContext(), "txt_blink_speed", currentLang));

		TextView lblBlinkTime = (TextView) dialog.findViewById(R.id.lblBlinkTime);
		lblBlinkTime.setText(CF.getLanguageValue(this.getApplicationContext(), "txt_blink_times", currentLang));

		sbBlinkSpeed = (SeekBar) dialog.findViewById(R.id.sbBlinkSpeed);
		// NotificationFlashService reads this same key and sleeps (11 - speed) * 50 ms for each on
		// and each off phase. The default 10 gives 50 ms; a progress of 1 gives 500 ms.
		sbBlinkSpeed.setProgress(CF.readDataInt(getApplicationContext(), SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_SPEED + packageName, 10));//default = 10;

		txtBlinkTime = (EditText) dialog.findViewById(R.id.txtBlinkTime2);
		// The default of 3 gives three blinks in NotificationFlashService.
		txtBlinkTime.setText(String.valueOf(CF.readDataInt(getApplicationContext(), SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_TIME + packageName, 3)));//default = 3

		Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
		btnSave.setText(CF.getLanguageValue(this.getApplicationContext(), "save", currentLang));

		btnSave.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//save speed blink
				CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_SPEED + packageName,sbBlinkSpeed.getProgress());
				// The speed has already been written above, so it is kept even when the count
				// below is rejected.
				String blinkTimes = txtBlinkTime.getText().toString().trim();
				// A blank or non-numeric count leaves the stored count unchanged and shows no
				// toast, but the dialog still closes. Surrounding spaces are trimmed before parsing.
				if(blinkTimes.length() > 0 ){
					try {
						// Negative numbers parse and are stored. NotificationFlashService then
						// blinks zero times.
						int blink = Integer.parseInt(blinkTimes);
						CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_TIME + packageName, blink);		
						// The green toast shows only when the count was parsed and written.
						SuperToast toast = SuperToast.create(ManageApplications.this, CF.getLanguageValue(getApplicationContext(), "save_successful", currentLang) + " " +appName, SuperToast.Duration.MEDIUM, Style.getStyle(Style.GREEN, SuperToast.Animations.POPUP));
						toast.show();

					} catch (Exception ex) {
					}
				}
								
				dialog.dismiss();
			}
		});

		Button btnRemove = (Button) dialog.findViewById(R.id.btnRemove);
		btnRemove.setText(CF.getLanguageValue(this.getApplicationContext(), "remove", currentLang));

		btnRemove.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Writing "" disables the app for loadSelectedApp. The speed and count keys are
				// left in place, so adding the app again brings its old settings back.
				CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_NOTIFICATION_ENABLED + packageName, "");
				SuperToast toast = SuperToast.create(ManageApplications.this, CF.getLanguageValue(getApplicationContext(), "delete_successful", currentLang) + " " +appName, SuperToast.Duration.MEDIUM, Style.getStyle(Style.RED, SuperToast.Animations.POPUP));
				toast.show();
				// The list is reloaded before dismissing, so the removed app is gone when the
				// dialog closes.
				loadSelectedApp();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView txtAppName = ((TextView)view.findViewById(R.id.txtAppName));
		// The tag and the text are both trimmed before being passed on as the package name and the
		// dialog title.
		String packageName = txtAppName.getTag().toString().trim();
		String appName = txtAppName.getText().toString().trim();
		showDialogCustomSetting(packageName, appName);
		
	}
}
