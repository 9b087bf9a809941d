package com.app.resources;

import android.content.Context;

public class PokerTextSize {
	public enum TextSize {
		dp12(12), dp24(24);

		public final int dp;

		TextSize(int dp) {
			this.dp = dp;
		}
	}

	/**
	 * Text sizes are given in pixels, like the layout zones; TextView.setTextSize takes sp.
	 */
	public static float getSize(Context context, int pixels) {
		return pixels / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
