package com.app.ui.message;

/**
 * Icons a PopupMessage can show, by their asset image.
 */
public enum IconInfo {
	iconNoVip("/Help/images/help_article_vip.png");

	public final String imagePath;

	IconInfo(String imagePath) {
		this.imagePath = imagePath;
	}
}
