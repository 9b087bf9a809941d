/*
 * Builds a loading spinner inside a caller's RelativeLayout and reports a fixed square size for it
 * through two static getters.
 */
package com.app.animation;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A spinning loading indicator that fills the layout it is given.
 */
public class AnimationHelper {
	private static final int SIZE = 64;

	public AnimationHelper(Activity activity, RelativeLayout layout) {
		ProgressBar spinner = new ProgressBar(activity);
		spinner.setIndeterminate(true);
		layout.addView(spinner, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Ignores the activity; width and height both come from SIZE, so the reported size is always
	 * 64 by 64 whatever the spinner's real size.
	 */
	public static int getAnimationWidth(Activity activity) {
		return SIZE;
	}

	public static int getAnimationHeight(Activity activity) {
		return SIZE;
	}
}
