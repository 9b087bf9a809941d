/*
 * Parses one article object from JSON into an id and an ordered, mutable item list. Callers read
 * items by index and may remove them, which shifts the later indices down by one.
 */
package com.app.help;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An article of assets/articles/articles.json with its items in order.
 */
public class Article {
	private final int id;
	private final ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();

	public Article(JSONObject json) {
		id = json.optInt("id");
		JSONArray list = json.optJSONArray("items");
		// A missing "items" array leaves the list empty instead of failing, and a missing "id"
		// gives 0.
		for (int i = 0; list != null && i < list.length(); i++) {
			items.add(new ArticleItem(list.optJSONObject(i)));
		}
	}

	public int getId() {
		return id;
	}

	public int getItemCount() {
		return items.size();
	}

	public ArticleItem getItem(int index) {
		return items.get(index);
	}

	public void removeItem(int index) {
		items.remove(index);
	}
}
