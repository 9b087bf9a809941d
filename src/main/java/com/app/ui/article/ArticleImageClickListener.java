package com.app.ui.article;

import android.view.View;

/**
 * Opens the linked article by the button's id. Unlike the list click, it does not call setWait
 * first.
 */
class ArticleImageClickListener implements View.OnClickListener {
	final ArticleContentView owner;

	ArticleImageClickListener(ArticleContentView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// open the article with the button's id
		owner.listener.setArticle(view.getId());
	}
}
