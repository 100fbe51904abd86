/*
 * Orders AppInfor entries by app name, case-sensitively, as String.compareTo does.
 */
package com.tool.flashlightcall;

import java.util.Comparator;

public class CustomComparator implements Comparator<AppInfor> {
	@Override
	public int compare(AppInfor o1, AppInfor o2) {
		return o1.getAppName().compareTo(o2.getAppName());
	}
}
