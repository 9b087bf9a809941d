package com.app.resources;

import com.app.ui.Bounds;

/**
 * One zone of a layout file, with the image drawn in it when the file names one.
 */
public class LayoutEntry {
	public Bounds bounds;
	public String imagePath;

	LayoutEntry(Bounds bounds, String imagePath) {
		this.bounds = bounds;
		this.imagePath = imagePath;
	}
}
