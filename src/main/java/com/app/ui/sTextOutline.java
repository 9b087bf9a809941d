package com.app.ui;

/**
 * Outline kinds of OutlinedTextView.
 */
public class sTextOutline {
	/**
	 * The number is the width of the outline's stroke in pixels.
	 */
	public enum StrokeType {
		type_4(4f), type_8(8f);

		final float width;

		StrokeType(float width) {
			this.width = width;
		}
	}
}
