/*
 * Stand-in for the SuperToolTips library's ToolTip (not served by a registry): the text, colour
 * and animation type of one tooltip, as MainActivity builds it.
 */
package com.haarman.supertooltips;

public class ToolTip {
	private CharSequence text;
	private int color;
	private int animationType;

	public ToolTip withText(CharSequence text) {
		this.text = text;
		return this;
	}

	public ToolTip withColor(int color) {
		this.color = color;
		return this;
	}

	public ToolTip withAnimationType(int animationType) {
		this.animationType = animationType;
		return this;
	}

	public CharSequence getText() {
		return text;
	}

	public int getColor() {
		return color;
	}
}
