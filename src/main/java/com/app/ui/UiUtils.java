package com.app.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

public class UiUtils {
	public static void setText(String text, TextView view) {
		view.setText(text);
	}

	/**
	 * Date and time of day in the device's locale and format.
	 */
	public static String formatTime(long millis, Context context) {
		return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
	}
}
