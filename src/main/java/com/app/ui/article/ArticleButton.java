package com.app.ui.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

/**
 * An entry of the article list, drawn on the given bitmap.
 */
public class ArticleButton extends RelativeLayout {
	public ArticleButton(Context context, Bitmap background) {
		super(context);
		setBackground(new BitmapDrawable(context.getResources(), background));
	}
}
