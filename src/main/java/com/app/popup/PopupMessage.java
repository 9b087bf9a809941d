/*
 * Holds the parts of a popup message and turns them into a view tree on request: a dimmed
 * full-screen layer and a centred box with the icon, an optional title, the body text and one
 * button per ButtonInfo. The host adds the returned view; when cancelable, a tap on the dim layer
 * calls the host's closePopup.
 */
package com.app.popup;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.resources.PokerTextSize;
import com.app.resources.ResourceLoader;
import com.app.server.PopupHost;
import com.app.ui.message.ButtonInfo;
import com.app.ui.message.IconInfo;

import java.util.ArrayList;

/**
 * A message with an icon and a row of buttons, shown by PopupHost.showPopup.
 */
public class PopupMessage {
	private final String title;
	private final IconInfo icon;
	private final String text;
	private final boolean cancelable;
	private final ArrayList<ButtonInfo> buttons;

	private PopupMessage(String title, IconInfo icon, String text, boolean cancelable, ArrayList<ButtonInfo> buttons) {
		this.title = title;
		this.icon = icon;
		this.text = text;
		this.cancelable = cancelable;
		this.buttons = buttons;
	}

	/**
	 * An empty title shows none. A cancelable message also closes on a tap beside it.
	 */
	public static PopupMessage create(String title, IconInfo icon, String text, boolean cancelable, ArrayList<ButtonInfo> buttons) {
		return new PopupMessage(title, icon, text, cancelable, buttons);
	}

	/**
	 * A dimmed screen with the message in a box at its centre.
	 */
	public View createView(final PopupHost host) {
		RelativeLayout dim = new RelativeLayout(host);
		// Black at alpha 0x88 of 0xFF, a little over half opacity, so the screen beneath stays
		// faintly visible.
		dim.setBackgroundColor(0x88000000);
		if (cancelable) {
			dim.setOnClickListener(v -> host.closePopup(false));
		}
		LinearLayout box = new LinearLayout(host);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.setPadding(24, 24, 24, 24);
		// Clickable so taps on the box stop there and never fall through to the dim layer, which
		// would close a cancelable popup.
		box.setClickable(true);
		ResourceLoader.setBackground(box, "/Popup/images/popup_light_ground.png", host);
		RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		dim.addView(box, boxParams);

		ImageView iconView = new ImageView(host);
		ResourceLoader.setImage(iconView, icon.imagePath, host);
		box.addView(iconView);
		// title must not be null, since length() is called on it.
		if (title.length() > 0) {
			addText(box, title, 28, Typeface.BOLD);
		}
		addText(box, text, 20, Typeface.NORMAL);

		LinearLayout row = new LinearLayout(host);
		box.addView(row);
		for (ButtonInfo info : buttons) {
			Button button = new Button(host);
			button.setText(info.text);
			button.setTextColor(Color.WHITE);
			// RED gets a red fill; BLUE gets a blue one.
			button.setBackgroundColor(info.type == ButtonInfo.buttonType.RED ? 0xFFC62828 : 0xFF1565C0);
			button.setOnClickListener(info.listener);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 12px on either side leaves 24px between neighbouring buttons; the 24px top margin
			// separates the row from the text above.
			params.setMargins(12, 24, 12, 0);
			row.addView(button, params);
		}
		return dim;
	}

	private static void addText(LinearLayout box, String text, int size, int style) {
		TextView view = new TextView(box.getContext());
		view.setText(text);
		view.setTextColor(Color.BLACK);
		// The sizes passed are pixels, 28 for the title and 20 for the body; getSize turns them
		// into sp so they are drawn at those pixels. For example, at scaledDensity 2 the title's
		// 28 becomes 14sp, drawn 28px high.
		view.setTextSize(PokerTextSize.getSize(box.getContext(), size));
		view.setTypeface(Typeface.DEFAULT, style);
		view.setGravity(Gravity.CENTER);
		box.addView(view);
	}
}
