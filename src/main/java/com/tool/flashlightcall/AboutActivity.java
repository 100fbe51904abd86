/*
 * Shows an about screen whose header title, button text and link text come from the language asset
 * file picked by the stored language setting, with English as the default. The header's back image
 * triggers the normal back navigation and its info image is hidden. Two views open market URIs
 * through an ACTION_VIEW intent.
 */
package com.tool.flashlightcall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutActivity extends Activity {
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	private void initAdmobInter() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_activity);

		initAdmobInter();

		RelativeLayout rlHeader = (RelativeLayout) findViewById(R.id.llHeader);
		TextView lblTitle = (TextView) rlHeader.findViewById(R.id.lblTitle);
		CF.setFont(getAssets(), lblTitle, SysConstraint.FONT_MEDIUM);
		// The stored language value doubles as the asset file name passed to getLanguageValue, so
		// every label below is looked up in that one properties file; a missing key leaves the
		// text null.
		String currentLang = CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);
		String about = CF.getLanguageValue(getApplicationContext(), "about", currentLang);
		lblTitle.setText(about);

		ImageView imgInfor = (ImageView) rlHeader.findViewById(R.id.imgInfor);
		// GONE rather than INVISIBLE takes the icon out of the layout, so it uses no header space.
		imgInfor.setVisibility(View.GONE);

		ImageView imgBack = (ImageView) rlHeader.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Button btnOtherApp = (Button) findViewById(R.id.btnOtherApps);

		btnOtherApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The market scheme needs an installed app that handles it; with none,
				// startActivity throws ActivityNotFoundException.
				Uri uri = Uri.parse("market://search?q=pub:Unbelievable+DEV");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		});

		btnOtherApp.setText(CF.getLanguageValue(getApplicationContext(), "other_app", currentLang));

		TextView txtFullVersion = (TextView) findViewById(R.id.txtFullVersion);
		txtFullVersion.setText(CF.getLanguageValue(getApplicationContext(), "txt_get_pro_version", currentLang));
		CF.setFont(getAssets(), txtFullVersion, SysConstraint.FONT_MEDIUM);
		txtFullVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("market://details?id=com.image.screenshotcapture");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}
}
