/*
 * Loads screen layouts and images from the app's assets. loadLayout turns a text file into zone
 * entries keyed by name; the drawable helpers decode an asset image and attach it to a view as its
 * background or its image.
 */
package com.app.resources;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.app.ui.Bounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Reads the layout files and the images of src/main/assets.
 */
public class ResourceLoader {
	/**
	 * Each line of assets/layouts/&lt;id&gt;.txt is one zone: name, x, y, width, height and an
	 * optional image path, split by white space.
	 */
	public static Hashtable<String, LayoutEntry> loadLayout(Activity activity, ActivityID id) {
		// Each zone is keyed by its name, so a repeated name keeps only the last line's zone.
		Hashtable<String, LayoutEntry> zones = new Hashtable<String, LayoutEntry>();
		try (InputStream in = activity.getAssets().open("layouts/" + id.name() + ".txt")) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] f = line.trim().split("\\s+");
				// Blank lines and lines with fewer than five fields are skipped; a non-number in
				// fields 1 to 4 throws NumberFormatException.
				if (f.length < 5) {
					continue;
				}
				Bounds bounds = new Bounds(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]));
				// Fields after the sixth are ignored.
				zones.put(f[0], new LayoutEntry(bounds, f.length > 5 ? f[5] : null));
			}
		} catch (IOException e) {
			// A missing or unreadable layout file becomes an unchecked failure rather than an
			// empty table.
			throw new IllegalStateException("layout " + id, e);
		}
		return zones;
	}

	/**
	 * "/Help/images/a.png" is the asset Help/images/a.png.
	 */
	public static Drawable loadDrawable(Activity activity, String path) {
		// substring(1) drops the leading slash, so the path must be at least one character long.
		try (InputStream in = activity.getAssets().open(path.substring(1))) {
			return new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			throw new IllegalStateException("image " + path, e);
		}
	}

	public static void setBackground(View view, String path, Activity activity) {
		view.setBackground(loadDrawable(activity, path));
	}

	public static void setBackgroundDrawable(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	public static void setImage(ImageView view, String path, Activity activity) {
		view.setImageDrawable(loadDrawable(activity, path));
	}
}
