/*
 * Holds one installed app's display name, package name and icon as plain fields, set and read
 * through getters and setters. Nothing is checked, so any field stays null until it is set.
 */
package com.tool.flashlightcall;

import android.graphics.drawable.Drawable;

/**
 * One installed app: its name, package name and icon.
 */
public class AppInfor {
	private String appName;
	private String packageName;
	private Drawable appImage;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getAppImage() {
		return appImage;
	}

	public void setAppImage(Drawable appImage) {
		this.appImage = appImage;
	}
}
