/*
 * Holds a popup button's label, colour kind and click listener in final fields, which PopupMessage
 * reads when it builds each button.
 */
package com.app.ui.message;

import android.view.View;

/**
 * One button of a PopupMessage.
 */
public class ButtonInfo {
	public enum buttonType {RED, BLUE}

	public final String text;
	public final buttonType type;
	public final View.OnClickListener listener;

	public ButtonInfo(String text, buttonType type, View.OnClickListener listener) {
		this.text = text;
		this.type = type;
		this.listener = listener;
	}
}
