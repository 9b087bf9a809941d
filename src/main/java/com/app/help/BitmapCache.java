package com.app.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Article images kept in the app's cache folder, one file per url. An index in SharedPreferences
 * tells which image id has been stored under which url.
 */
public class BitmapCache {
	private SharedPreferences index;
	private Context context;

	public void init(Context context) {
		this.context = context;
		index = context.getSharedPreferences("bitmap_cache", Context.MODE_PRIVATE);
	}

	public boolean contains(int imageId) {
		String url = index.getString(Integer.toString(imageId), null);
		return url != null && file(url, context).exists();
	}

	public Bitmap load(String url, Context context) {
		return BitmapFactory.decodeFile(file(url, context).getPath());
	}

	/**
	 * Needs init first.
	 */
	void save(String key, String url, byte[] data) throws IOException {
		File file = file(url, context);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		index.edit().putString(key, url).apply();
	}

	private static File file(String url, Context context) {
		return new File(new File(context.getCacheDir(), "articles"), Uri.encode(url));
	}
}
