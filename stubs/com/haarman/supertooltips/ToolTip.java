/*
 * Stand-in for the SuperToolTips library's ToolTip (not served by a registry): the text and
 * colour of one tooltip, as MainActivity builds it.
 */
package com.haarman.supertooltips;

public class ToolTip {
	private CharSequence text;
	private int color;

	public ToolTip withText(CharSequence text) {
		this.text = text;
		return this;
	}

	public ToolTip withColor(int color) {
		this.color = color;
		return this;
	}

	// The stand-in shows the tooltip without animation
	public ToolTip withAnimationType(int animationType) {
		return this;
	}

	public CharSequence getText() {
		return text;
	}

	public int getColor() {
		return color;
	}
}
