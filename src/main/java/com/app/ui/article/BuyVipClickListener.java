/*
 * Handles the buy button of the VIP popup: it closes the current popup, then shows the popup built
 * by PopupFactory.create(4) through the same host.
 */
package com.app.ui.article;

import android.view.View;

import com.app.popup.PopupFactory;
import com.app.server.PopupHost;

class BuyVipClickListener implements View.OnClickListener {
	final com.app.ui.article.ArticleListView owner;

	BuyVipClickListener(com.app.ui.article.ArticleListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		((PopupHost)owner.getContext()).closePopup(false);
		((PopupHost)owner.getContext()).showPopup(PopupFactory.create(4));
	}
}
