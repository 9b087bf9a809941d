/*
 * Routes a tap on an article button: free articles, and VIP articles for a VIP user, make the
 * callback wait and then open the article whose id is the tapped view's id; otherwise the VIP
 * popup appears.
 */
package com.app.ui.article;

import android.view.View;

import com.app.help.ArticleSmall;
import com.app.main.sLog;

import simple_client.models.UserModel;

class ArticleClickListener implements View.OnClickListener {
	final ArticleListView owner;
	final ArticleSmall article;

	ArticleClickListener(ArticleListView owner, ArticleSmall article) {
		this.owner = owner;
		this.article = article;
	}

	@Override
	public void onClick(View view) {
		sLog.debug("MyLog", "click " + view.getId());
		if (article.isVip()) {
			if (UserModel.getInstance().isVip()) {
				// change to article view
				owner.callback.setWait(true);
				owner.callback.setArticle(view.getId());
			} else {
				owner.showVipPopup();
			}
		} else {
			// change to article view
			owner.callback.setWait(true);
			owner.callback.setArticle(view.getId());
		}
	}
}
