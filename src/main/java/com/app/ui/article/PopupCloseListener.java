/*
 * Closes the VIP popup through the owning view's context, which must implement PopupHost; nothing
 * else happens.
 */
package com.app.ui.article;

import android.view.View;

import com.app.server.PopupHost;

class PopupCloseListener implements View.OnClickListener {
	final com.app.ui.article.ArticleListView owner;

	PopupCloseListener(com.app.ui.article.ArticleListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		((PopupHost)owner.getContext()).closePopup(false);
	}
}
