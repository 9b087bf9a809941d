/*
 * Tapping the article view's back button asks the owner's listener to return to the article list.
 */
package com.app.ui.article;

import android.view.View;

class BackToListClickListener implements View.OnClickListener {
	final ArticleContentView owner;

	BackToListClickListener(ArticleContentView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.listener.backToList();
	}
}
