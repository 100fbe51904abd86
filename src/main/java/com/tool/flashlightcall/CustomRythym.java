/*
 * An activity that only shows the rythym_activity layout and adds no other behavior.
 */
package com.tool.flashlightcall;

import android.app.Activity;
import android.os.Bundle;

public class CustomRythym extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rythym_activity);
	}
}
