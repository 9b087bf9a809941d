package com.app.ui.article;

import android.widget.TextView;

/**
 * A text item of an article, resized when the font size setting changes.
 */
class ItemView {
	private final TextView view;
	private final int type;

	ItemView(TextView view, int type) {
		this.view = view;
		this.type = type;
	}

	/**
	 * Picks the size as addItem does: [3] for type 0, [2] for 1, [1] for 2, [0] for 5 and 6.
	 */
	void applyTextSizes(float[] sizes) {
		switch (type) {
			case 0: view.setTextSize(sizes[3]); break;
			case 1: view.setTextSize(sizes[2]); break;
			case 2: view.setTextSize(sizes[1]); break;
			default: view.setTextSize(sizes[0]); break;
		}
	}
}
