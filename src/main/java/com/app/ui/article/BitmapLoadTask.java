package com.app.ui.article;

import android.os.AsyncTask;

import com.app.help.BitmapCache;
import com.app.help.BitmapInfo;

/**
 * Decodes a cached bitmap off the UI thread, then hands it to the owner on the UI thread.
 */
class BitmapLoadTask extends AsyncTask<BitmapInfo, Void, BitmapInfo> {
	final ArticleContentView owner;

	BitmapLoadTask(ArticleContentView owner) {
		this.owner = owner;
	}

	/**
	 * Only the first BitmapInfo is used, and any others are ignored. It gets its bitmap attached
	 * here.
	 */
	@Override
	protected BitmapInfo doInBackground(BitmapInfo... info) {
		return loadBitmap(info);
	}

	@Override
	protected void onPostExecute(BitmapInfo info) {
		showBitmap(info);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}

	protected BitmapInfo loadBitmap(BitmapInfo... info) {
		// let's load it from local cache
		BitmapCache artCache = new BitmapCache();
		// attach the decoded bitmap so onPostExecute can show it on the UI thread
		info[0].setBitmap(artCache.load(info[0].getUrl(), owner.getContext()));
		return info[0];
	}

	/**
	 * Never triggered, because publishProgress is not called.
	 */
	protected void updateProgress(Void... values) {
	}

	protected void showBitmap(BitmapInfo info) {
		// calling the method in owner view to update it's UI
		owner.setBitmap(info);
	}
}
