package com.app.main;

import android.app.Activity;
import android.graphics.Typeface;

/**
 * The app ships no font file, so the text uses the system typefaces.
 */
public class FontLoader {
	public static Typeface getBoldTypeface(Activity activity) {
		return Typeface.DEFAULT_BOLD;
	}

	public static Typeface getTypeface(Activity activity) {
		return Typeface.DEFAULT;
	}
}
