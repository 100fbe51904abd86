/*
 * Stand-in for the SuperToolTips library's ToolTipRelativeLayout (not served by a registry): a
 * layer over the screen that shows a ToolTipView just below the view it points at.
 */
package com.haarman.supertooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ToolTipRelativeLayout extends RelativeLayout {

	public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Places the tooltip at the view's left edge, just below it; the library instead centres it on
	 * the view with a pointer.
	 */
	public ToolTipView showToolTipForView(ToolTip toolTip, View view) {
		ToolTipView toolTipView = new ToolTipView(getContext(), toolTip);
		int[] anchor = new int[2];
		int[] layer = new int[2];
		view.getLocationOnScreen(anchor);
		getLocationOnScreen(layer);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = anchor[0] - layer[0];
		params.topMargin = anchor[1] - layer[1] + view.getHeight();
		addView(toolTipView, params);
		return toolTipView;
	}
}
