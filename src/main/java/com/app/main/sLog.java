package com.app.main;

import android.util.Log;

public class sLog {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void log(String tag, String message) {
		debug(tag, message);
	}
}
