package com.app.ui.article;

/**
 * The screen that shows the help: the list, an article, and a wait overlay between them.
 */
public interface ArticleCallback {
	void setWait(boolean wait);

	void setArticle(int id);

	void backToList();
}
