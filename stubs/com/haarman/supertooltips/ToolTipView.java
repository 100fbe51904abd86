/*
 * Stand-in for the SuperToolTips library's ToolTipView (not served by a registry): the tooltip's
 * text on its colour; a tap tells the listener, remove() takes it off the screen.
 */
package com.haarman.supertooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToolTipView extends TextView implements View.OnClickListener {

	public interface OnToolTipViewClickedListener {
		void onToolTipViewClicked(ToolTipView toolTipView);
	}

	private OnToolTipViewClickedListener listener;

	public ToolTipView(Context context, ToolTip toolTip) {
		super(context);
		setText(toolTip.getText());
		setBackgroundColor(toolTip.getColor());
		setPadding(16, 12, 16, 12);
		setOnClickListener(this);
	}

	public void setOnToolTipViewClickedListener(OnToolTipViewClickedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onToolTipViewClicked(this);
		}
	}

	/**
	 * Detaches the tooltip at once, without the library's fade-out animation.
	 */
	public void remove() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
