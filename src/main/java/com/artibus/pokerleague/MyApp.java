/*
 * Keeps the Application object in a static field so that code without a Context can reach it. It
 * also loads a user's avatar from the web address setting on a background thread and sets it on
 * the given view on the UI thread.
 */
package com.artibus.pokerleague;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.app.main.sLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyApp extends Application {
	/**
	 * Null until Application.onCreate has run.
	 */
	private static MyApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApp getInstance() {
		return instance;
	}

	/**
	 * The view keeps the placeholder it shows, or gets the fallback when it shows nothing, until
	 * &lt;web address&gt;/avatars/&lt;userId&gt;.png arrives.
	 */
	public void loadAvatar(final ImageView view, int userId, Bitmap fallback, Context context) {
		// A view that already shows an image keeps it while loading; only an empty view gets the
		// fallback.
		if (view.getDrawable() == null) {
			view.setImageBitmap(fallback);
		}
		final String address = context.getString(R.string.web_address) + "avatars/" + userId + ".png";
		final Handler ui = new Handler(Looper.getMainLooper());
		// A new thread is started on every call and nothing is cached. The bitmap is posted to the
		// main looper because views may only be changed on the UI thread. A stream that does not
		// decode leaves the view unchanged, and I/O failures are only logged.
		new Thread(() -> {
			try (InputStream in = new URL(address).openStream()) {
				Bitmap avatar = BitmapFactory.decodeStream(in);
				if (avatar != null) {
					ui.post(() -> view.setImageBitmap(avatar));
				}
			} catch (IOException e) {
				sLog.debug("MyLog", "no avatar " + address + ": " + e);
			}
		}).start();
	}
}
