/*
 * Builds the whole start screen in code: a FrameLayout `screen` that holds one page (the menu, the
 * article list or an article) with a clickable wait overlay always added on top. Menu buttons are
 * placed from the zones that ResourceLoader returns for iMenu. Help swaps pages inside `screen`.
 * Combinations goes through PopupHost.showPopup, and Messenger constructs a MessengerPopup with
 * this activity. Articles are parsed once from a JSON asset into `articles`, and the list and
 * content views are created on first use and reused after that. The views call back through
 * ArticleCallback (setArticle, backToList, setWait), and Back unwinds popup, then page, then the
 * activity.
 */
package com.artibus.pokerleague;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.animation.AnimationHelper;
import com.app.help.Article;
import com.app.help.ArticleSmall;
import com.app.popup.MessengerPopup;
import com.app.resources.ActivityID;
import com.app.resources.LayoutEntry;
import com.app.resources.ResourceLoader;
import com.app.server.PopupHost;
import com.app.ui.article.ArticleCallback;
import com.app.ui.article.ArticleContentView;
import com.app.ui.article.ArticleListView;
import com.app.ui.article.CombinationsPopup;
import com.app.ui.menu.MenuButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Scanner;

/**
 * The start: a menu of Help, Combinations and Messenger. Help shows the article list and the
 * articles in place of the menu; the others are popups.
 */
public class MainActivity extends PopupHost implements ArticleCallback {
	/**
	 * Child 0 is always the current page and the last child is the wait overlay; onBackPressed
	 * relies on child 0 to tell whether the menu is showing.
	 */
	private FrameLayout screen;
	private RelativeLayout waitOverlay;
	private RelativeLayout menu;
	private ArticleListView articleList;
	private ArticleContentView articleContent;
	/**
	 * Null until help is first opened; after that it holds the parsed "articles" array for both
	 * the list and setArticle.
	 */
	private JSONArray articles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen = new FrameLayout(this);
		setContentView(screen);

		waitOverlay = new RelativeLayout(this);
		// Clickable so that, while visible, the overlay takes the taps and they do not reach the
		// page beneath it.
		waitOverlay.setClickable(true);
		RelativeLayout spinner = new RelativeLayout(this);
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(AnimationHelper.getAnimationWidth(this), AnimationHelper.getAnimationHeight(this));
		spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		waitOverlay.addView(spinner, spinnerParams);
		// The helper is not stored; it is only handed the spinner view it works on.
		new AnimationHelper(this, spinner);
		// The overlay starts hidden; it only enters the view tree when show() adds it.
		setWait(false);

		// Each zone name passed to addMenuButton must be in this table, because the entry it
		// returns is used without a null check.
		Hashtable<String, LayoutEntry> zones = ResourceLoader.loadLayout(this, ActivityID.iMenu);
		menu = new RelativeLayout(this);
		// The order of these calls is the child order of the menu; the tests index the buttons 0
		// to 2 in this order.
		addMenuButton(zones, "game_menu_help", R.string.help, v -> showHelp());
		addMenuButton(zones, "game_menu_combinations", R.string.combinations, v -> showPopup(new CombinationsPopup(this)));
		addMenuButton(zones, "game_menu_messenger", R.string.messenger, v -> new MessengerPopup(this));
		show(menu);
	}

	/**
	 * The button is placed only by margins from the top-left corner plus a fixed width and height.
	 * For example, a zone line "name x y w h" gives leftMargin x, topMargin y, width w and height
	 * h, which MainActivityTest checks.
	 */
	private void addMenuButton(Hashtable<String, LayoutEntry> zones, String zone, int label, View.OnClickListener click) {
		LayoutEntry entry = zones.get(zone);
		MenuButton button = new MenuButton(this, zones, entry.imagePath, getString(label));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(entry.bounds.width, entry.bounds.height);
		params.setMargins(entry.bounds.x, entry.bounds.y, 0, 0);
		button.setOnClickListener(click);
		menu.addView(button, params);
	}

	/**
	 * The wait overlay stays above the screen shown.
	 */
	private void show(View view) {
		// removeAllViews also removes the overlay, so it is re-added after the page each time;
		// adding it last keeps it drawn above the page.
		screen.removeAllViews();
		screen.addView(view);
		screen.addView(waitOverlay);
	}

	private void showHelp() {
		// The list is built on the first open only; later opens and backToList show the same view
		// again.
		if (articleList == null) {
			ArrayList<ArticleSmall> list = new ArrayList<ArticleSmall>();
			JSONArray data = readArticles();
			for (int i = 0; i < data.length(); i++) {
				// The entries become ArticleSmall items in file order, so the list shows the
				// articles in the order of the JSON file.
				list.add(new ArticleSmall(data.optJSONObject(i)));
			}
			articleList = new ArticleListView(this, list, this);
		}
		show(articleList);
	}

	/**
	 * The data file is read once, when the help is first opened.
	 */
	private JSONArray readArticles() {
		if (articles == null) {
			try (InputStream in = getAssets().open("articles/articles.json")) {
				// The "\\A" delimiter makes Scanner return the whole stream as one token, which is
				// then parsed as a JSON object with an "articles" array.
				articles = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("articles");
			} catch (IOException | JSONException e) {
				// A missing or malformed asset becomes an unchecked exception naming the asset
				// path, so opening help fails instead of showing an empty list.
				throw new IllegalStateException("articles/articles.json", e);
			}
		}
		return articles;
	}

	@Override
	public void setWait(boolean wait) {
		// GONE rather than INVISIBLE, so the hidden overlay neither takes layout space nor catches
		// taps.
		waitOverlay.setVisibility(wait ? View.VISIBLE : View.GONE);
	}

	/**
	 * The Article is built anew from the data each time, because showing it joins its paragraphs.
	 */
	@Override
	public void setArticle(int id) {
		JSONArray data = readArticles();
		for (int i = 0; i < data.length(); i++) {
			// optInt yields 0 for an entry without "id". The loop does not stop at a match: with
			// duplicate ids, each match is shown in turn and the last one stays. With no match,
			// the current page is left as it is.
			if (data.optJSONObject(i).optInt("id") == id) {
				if (articleContent == null) {
					articleContent = new ArticleContentView(this, this);
				}
				articleContent.setArticle(new Article(data.optJSONObject(i)));
				show(articleContent);
			}
		}
		// This runs whether or not an entry matched, so the overlay is cleared either way.
		setWait(false);
	}

	@Override
	public void backToList() {
		showHelp();
	}

	@Override
	public void onBackPressed() {
		if (hasPopup()) {
			// Back is consumed by the popup first. Then any page other than the menu goes back to
			// the menu, and only on the menu does the activity handle Back itself, which finishes
			// it (MainActivityTest checks isFinishing).
			closePopup(false);
		} else if (screen.getChildAt(0) != menu) {
			show(menu);
		} else {
			super.onBackPressed();
		}
	}
}
