package com.app.popup;

import android.content.Context;

import com.app.server.PopupHost;
import com.app.ui.message.ButtonInfo;
import com.app.ui.message.IconInfo;
import com.artibus.pokerleague.MyApp;
import com.artibus.pokerleague.R;

import java.util.ArrayList;

/**
 * The app's standard popups, by number.
 */
public class PopupFactory {
	/**
	 * 4 offers VIP. Buying happens in the game's shop, which is not part of this app, so the
	 * offer has only a close button.
	 */
	public static PopupMessage create(int id) {
		if (id != 4) {
			throw new IllegalArgumentException("no popup " + id);
		}
		Context context = MyApp.getInstance();
		ArrayList<ButtonInfo> buttons = new ArrayList<ButtonInfo>();
		buttons.add(new ButtonInfo(context.getString(R.string.popup_message_button_no_buy), ButtonInfo.buttonType.RED,
				v -> ((PopupHost) v.getContext()).closePopup(false)));
		return PopupMessage.create(context.getString(R.string.buyvip_title), IconInfo.iconNoVip,
				context.getString(R.string.buyvip_offer), true, buttons);
	}
}
