package com.app.help;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

/**
 * An article image on its way to the screen: the container it goes into, where in it, and from
 * where.
 */
public class BitmapInfo {
	private String key;
	private RelativeLayout container;
	private String align;
	private String url;
	private Bitmap bitmap;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public RelativeLayout getContainer() {
		return container;
	}

	public void setContainer(RelativeLayout container) {
		this.container = container;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
