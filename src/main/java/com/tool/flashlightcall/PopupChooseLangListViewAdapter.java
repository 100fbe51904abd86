/*
 * Shows each string of the given list as one row, using the popup_choose_language_item layout.
 * ArrayAdapter fills that layout's root directly, so the root must be a TextView.
 */
package com.tool.flashlightcall;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the language list: one language name a row, in the order given.
 */
public class PopupChooseLangListViewAdapter extends ArrayAdapter<String> {
	public PopupChooseLangListViewAdapter(List<String> lstLanguage, Context ctx) {
		super(ctx, R.layout.popup_choose_language_item, lstLanguage);
	}
}
