package com.app.help;

import org.json.JSONObject;

/**
 * One item of an article. Its type tells how ArticleContentView shows it: 0 to 2 headings,
 * 3 a separator, 4 an image, 5 a comma list, 6 a paragraph, 7 a link whose text is the article id.
 */
public class ArticleItem {
	private final int type;
	private String text;
	private final int imageId;
	private final String imageUrl;
	private final String align;
	private final int minHeight;

	ArticleItem(JSONObject json) {
		type = json.optInt("type");
		text = json.optString("text");
		imageId = json.optInt("imageId");
		imageUrl = json.optString("imageUrl");
		align = json.optString("align");
		minHeight = json.optInt("minHeight");
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public int getImageId() {
		return imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAlign() {
		return align;
	}
}
