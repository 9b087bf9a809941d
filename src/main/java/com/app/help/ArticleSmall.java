/*
 * Holds one help-list entry parsed from JSON. Each field uses an opt getter, so a missing key
 * yields 0, an empty string or false instead of an exception.
 */
package com.app.help;

import org.json.JSONObject;

/**
 * An entry of the help list, from the data file assets/articles/articles.json.
 */
public class ArticleSmall {
	private final int id;
	private final String title;
	private final String description;
	private final boolean vip;

	public ArticleSmall(JSONObject json) {
		id = json.optInt("id");
		title = json.optString("title");
		description = json.optString("description");
		vip = json.optBoolean("vip");
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public boolean isVip() {
		return vip;
	}
}
