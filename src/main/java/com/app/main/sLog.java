/*
 * Forwards debug messages to the Android log under the given tag.
 */
package com.app.main;

import android.util.Log;

public class sLog {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
