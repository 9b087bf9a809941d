package com.app.ui.article;

import android.view.View;

import com.app.settings.FontSizeSetting;

/**
 * Raises the stored font size by one. The value after 2 is reset to 0 by updateTextSizes, which
 * must run before refreshTextSizes.
 */
class FontSizeClickListener implements View.OnClickListener {
	final ArticleContentView owner;

	FontSizeClickListener(ArticleContentView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// read the stored font size setting
		FontSizeSetting fontSizeSetting = new FontSizeSetting(owner.getContext());
		
		// get current font size and increase by 1
		int next = fontSizeSetting.getFontSize() + 1;
		
		// store it
		fontSizeSetting.setFontSize(next);
		
		// update font sizes
		owner.updateTextSizes();
		
		// refresh text elements
		owner.refreshTextSizes();
	}
}
