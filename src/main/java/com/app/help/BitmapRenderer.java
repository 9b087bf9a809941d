package com.app.help;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.main.sLog;
import com.artibus.pokerleague.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an article image from the web, keeps it in BitmapCache and shows it in place of the
 * loading indicator. Urls are resolved against the web_address setting.
 */
public class BitmapRenderer {
	private final Context context;

	public BitmapRenderer(Context context) {
		this.context = context;
	}

	/**
	 * When the fetch fails the loading indicator stays.
	 */
	public void load(final BitmapInfo info) {
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				URL url = new URL(new URL(context.getString(R.string.web_address)), info.getUrl());
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				try (InputStream in = url.openStream()) {
					byte[] buffer = new byte[8192];
					for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
						data.write(buffer, 0, n);
					}
				}
				byte[] image = data.toByteArray();
				BitmapCache cache = new BitmapCache();
				cache.init(context);
				cache.save(info.getKey(), info.getUrl(), image);
				info.setBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
				ui.post(() -> show(info));
			} catch (IOException e) {
				sLog.debug("MyLog", "image " + info.getUrl() + ": " + e);
			}
		}).start();
	}

	/**
	 * Align "left" or "right" in any case; anything else is centred.
	 */
	private static void show(BitmapInfo info) {
		RelativeLayout container = info.getContainer();
		container.removeAllViews();
		ImageView image = new ImageView(container.getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (info.getAlign().equalsIgnoreCase("left")) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (info.getAlign().equalsIgnoreCase("right")) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		image.setLayoutParams(params);
		image.setImageBitmap(info.getBitmap());
		container.addView(image);
	}
}
