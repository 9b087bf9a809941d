package com.artibus.pokerleague;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.resources.ResourceLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Looks at the screen as a user does: by the views shown and their texts.
 */
final class Screen {
	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/**
	 * The last, topmost, text view whose text holds the given text; null when none does.
	 */
	static TextView text(View root, String text) {
		TextView found = null;
		for (TextView view : all(root, TextView.class)) {
			if (view.getText().toString().contains(text)) {
				found = view;
			}
		}
		return found;
	}

	/**
	 * The texts shown, in order, leaving out empty ones.
	 */
	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : all(root, TextView.class)) {
			if (view.isShown() && view.getText().length() > 0) {
				texts.add(view.getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Taps the nearest view that handles taps around the text.
	 */
	static void tap(View root, String text) {
		View view = text(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}

	/**
	 * Whether the drawable is the asset image at the path.
	 */
	static boolean shows(Drawable drawable, String path, Activity activity) {
		return ((BitmapDrawable) drawable).getBitmap().sameAs(((BitmapDrawable) ResourceLoader.loadDrawable(activity, path)).getBitmap());
	}

	/**
	 * Serves the asset image at the path under the given web path, on the web_address setting.
	 */
	static HttpServer serve(Activity activity, String webPath, String assetPath) throws IOException {
		byte[] png;
		try (InputStream in = activity.getAssets().open(assetPath.substring(1))) {
			png = in.readAllBytes();
		}
		HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Uri.parse(activity.getString(R.string.web_address)).getPort()), 0);
		web.createContext(webPath, exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		web.start();
		return web;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets background threads and the UI thread work until the condition holds, for 5 s at most.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
