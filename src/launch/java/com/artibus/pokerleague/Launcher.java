package com.artibus.pokerleague;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity under Robolectric, the app's host here, and prints the screen as text. Then
 * it performs the steps of -Dsteps, split by ";", printing the screen after each: a text shown on
 * or inside a view taps that view, #N taps the N-th clickable view, >words types into the text
 * field, < presses Back. Text views show their text size, image views the size of their image. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private final List<View> clickable = new ArrayList<View>();
	private final List<View> shown = new ArrayList<View>();

	@Test
	public void run() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View root = activity.findViewById(android.R.id.content);
		print(root);
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("\n> " + step);
			if (step.startsWith("#")) {
				clickable.get(Integer.parseInt(step.substring(1)) - 1).performClick();
			} else if (step.equals("<")) {
				activity.onBackPressed();
			} else if (step.startsWith(">")) {
				for (View view : shown) {
					if (view instanceof EditText) {
						((EditText) view).setText(step.substring(1));
					}
				}
			} else {
				tap(step);
			}
			print(root);
		}
	}

	/**
	 * The last view showing the text, the topmost, is tapped through its nearest clickable
	 * ancestor.
	 */
	private void tap(String text) {
		View target = null;
		for (View view : shown) {
			if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
				target = view;
			}
		}
		while (target != null && !target.hasOnClickListeners()) {
			target = target.getParent() instanceof View ? (View) target.getParent() : null;
		}
		if (target == null) {
			System.out.println("nothing to tap shows \"" + text + "\"");
		} else {
			target.performClick();
		}
	}

	/**
	 * Lets background work (network, images) finish for a moment before printing.
	 */
	private void print(View root) throws InterruptedException {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		clickable.clear();
		shown.clear();
		print(root, 0);
	}

	private void print(View view, int depth) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		shown.add(view);
		StringBuilder line = new StringBuilder("  ".repeat(depth));
		if (view.hasOnClickListeners()) {
			clickable.add(view);
			line.append('#').append(clickable.size()).append(' ');
		}
		line.append(view.getClass().getSimpleName());
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			line.append(" \"").append(text.getText().length() > 0 || text.getHint() == null ? text.getText() : text.getHint()).append('"');
			line.append(' ').append(Math.round(text.getTextSize())).append("px");
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			Drawable image = ((ImageView) view).getDrawable();
			line.append(' ').append(image.getIntrinsicWidth()).append('x').append(image.getIntrinsicHeight());
		}
		System.out.println(line.toString().replace("\n", "\\n"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), depth + 1);
			}
		}
	}
}
