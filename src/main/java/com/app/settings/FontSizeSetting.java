/*
 * Reads and writes user preferences in the "settings" file: the font size, which is 0 when never
 * set, and the last friend id. Writes go through apply, so they are saved in the background.
 */
package com.app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences.
 */
public class FontSizeSetting {
	private final SharedPreferences preferences;

	public FontSizeSetting(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public int getFontSize() {
		return preferences.getInt("fontSize", 0);
	}

	public void setFontSize(int size) {
		preferences.edit().putInt("fontSize", size).apply();
	}

	public void setLastFriend(int friendId) {
		preferences.edit().putInt("lastFriend", friendId).apply();
	}
}
