package com.app.server;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.popup.PopupMessage;

/**
 * An Activity that shows one popup at a time over its screen.
 */
public abstract class PopupHost extends Activity {
	private View popup;

	/**
	 * Replaces the popup shown before. The popup takes the taps that would reach the screen
	 * under it.
	 */
	public void showPopup(View view) {
		closePopup(false);
		popup = view;
		view.setClickable(true);
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showPopup(PopupMessage message) {
		showPopup(message.createView(this));
	}

	/**
	 * Popups close at once; nothing here animates.
	 */
	public void closePopup(boolean animated) {
		if (popup != null) {
			((ViewGroup) popup.getParent()).removeView(popup);
			popup = null;
		}
	}

	protected boolean hasPopup() {
		return popup != null;
	}
}
