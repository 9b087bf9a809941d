/*
 * Builds the scrollable list of help article buttons. setUI clears the view, creates one vertical
 * list layout sized by the help layout's content zone, and calls addArticle for each entry.
 * addArticle composes each button from a spade image, a title, an optional description and an
 * optional VIP badge. Taps go to ArticleClickListener, which uses the callback field and
 * showVipPopup; that popup's buttons either close it or lead on to buying through
 * PopupCloseListener and BuyVipClickListener.
 */
package com.app.ui.article;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.help.ArticleSmall;
import com.app.main.FontLoader;
import com.app.main.sLog;
import com.app.popup.PopupMessage;
import com.app.resources.ActivityID;
import com.app.resources.LayoutEntry;
import com.app.resources.PokerTextSize;
import com.app.resources.ResourceLoader;
import com.app.server.PopupHost;
import com.app.ui.Bounds;
import com.app.ui.message.ButtonInfo;
import com.app.ui.message.IconInfo;
import com.artibus.pokerleague.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class ArticleListView extends ScrollView {
	/**
	 * Left and right margin given to a title that is shown without a description.
	 */
	private int sideMargin = 10;
	ArticleCallback callback;
	private Hashtable<String, LayoutEntry> layoutResources;
	/**
	 * Holds the most recently added button; each addArticle call replaces it.
	 */
	public ArticleButton articleButton;
	/**
	 * Ids for child views, so RIGHT_OF rules can refer to the spade image; it starts at 1 and
	 * grows by two per article, one for the spade and one for the title.
	 */
	private int nextViewId = 1;
	private LinearLayout listLayout;

	/**
	 * The list is built inside the constructor, so callback is assigned first for the listeners
	 * created during the build.
	 */
	public ArticleListView(Context context, ArrayList<ArticleSmall> articles, ArticleCallback cb) {
		super(context);
		this.callback = cb;
		
		setUI(articles);
	}

	/**
	 * Appends one button; its view id is the article id, which ArticleClickListener passes to the
	 * callback on a tap.
	 */
	public void addArticle(ArticleSmall article) {
		// firstly we need to load the article button from hashtable with pre-set bounds
		layoutResources = ResourceLoader.loadLayout((Activity)getContext(), ActivityID.iHelp);
		Bounds mZone = layoutResources.get("help_article_btn_merge_zone").bounds;
		Bounds bZone = layoutResources.get("help_article_btn_zone").bounds;
		
		// The button receives the bitmap of the same image that is also set as its background
		// below.
		articleButton = new ArticleButton(listLayout.getContext(), ((BitmapDrawable) ResourceLoader.loadDrawable((Activity)getContext(), "/Help/images/help_article_btn.png")).getBitmap());

		LinearLayout.LayoutParams bLayout = new LinearLayout.LayoutParams(bZone.width, bZone.height);
		// A bottom margin equal to the merge zone's height spaces consecutive buttons apart.
		bLayout.setMargins(bZone.x, bZone.y, 0, mZone.height);
		articleButton.setLayoutParams(bLayout);
		articleButton.setId(article.getId());
		ResourceLoader.setBackground(articleButton, "/Help/images/help_article_btn.png", (Activity)getContext());
		articleButton.setOnClickListener(new ArticleClickListener(this, article));

		// add the spade image on the left of the button
		Bounds zone = layoutResources.get("help_article_btn_img_zone").bounds;
		ImageView artImg = new ImageView(getContext());
		RelativeLayout.LayoutParams rLayout = new RelativeLayout.LayoutParams(zone.width, zone.height);
		rLayout.setMargins(zone.x, zone.y, zone.x, 0);
		artImg.setLayoutParams(rLayout);
		artImg.setScaleType(ImageView.ScaleType.FIT_XY);
		artImg.setImageDrawable(ResourceLoader.loadDrawable((Activity)getContext(), "/Help/images/help_btn_spade.png"));
		// The id must be set before the RIGHT_OF rules below read it through getId.
		artImg.setId(this.nextViewId);
		this.nextViewId++;

		articleButton.addView(artImg);

		// add a linear layout for title and description
		if (article.getDescription() != null && (article.getDescription().length() > 0)) {
			LinearLayout llay = new LinearLayout(articleButton.getContext());
			
			RelativeLayout.LayoutParams leftLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			leftLayout.addRule(RelativeLayout.RIGHT_OF, artImg.getId());
			leftLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			llay.setLayoutParams(leftLayout);

			llay.setGravity(Gravity.CENTER);
			llay.setOrientation(LinearLayout.VERTICAL);
			articleButton.addView(llay);

			TextView title = new TextView(articleButton.getContext());
			LinearLayout.LayoutParams tLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			title.setLayoutParams(tLayout);
			title.setTextSize(PokerTextSize.getSize(getContext(), 18));
			title.setTextColor(Color.BLACK);
			title.setText(article.getTitle());
			title.setTypeface(FontLoader.getBoldTypeface((Activity)getContext()), Typeface.BOLD);
			title.setId(this.nextViewId);
			this.nextViewId++;
			llay.addView(title);

			TextView desc = new TextView(articleButton.getContext());
			LinearLayout.LayoutParams lLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			desc.setLayoutParams(lLayout);
			desc.setTextSize(PokerTextSize.getSize(getContext(), 14));
			desc.setTextColor(Color.GRAY);
			desc.setTypeface(FontLoader.getBoldTypeface((Activity)getContext()), Typeface.BOLD);
			desc.setText(article.getDescription());
			llay.addView(desc);
		} else {
			// add big title when there are no description of the article
			TextView title = new TextView(articleButton.getContext());

			RelativeLayout.LayoutParams tLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tLayout.addRule(RelativeLayout.RIGHT_OF, artImg.getId());
			tLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			tLayout.setMargins(sideMargin, 0, sideMargin, 0);
			title.setLayoutParams(tLayout);
			title.setTextSize(PokerTextSize.getSize(getContext(), 22));
			title.setTextColor(Color.BLACK);
			title.setText(article.getTitle());
			title.setTypeface(FontLoader.getBoldTypeface((Activity)getContext()), Typeface.BOLD);
			title.setId(this.nextViewId);
			this.nextViewId++;
			articleButton.addView(title);
		}
		
		// add a vip image sign at top right corner if needed
		if (article.isVip()) {
			LayoutEntry vip = layoutResources.get("help_article_btn_vip");
			Bounds vZone = vip.bounds;
			ImageView vipSign = new ImageView(articleButton.getContext());
			RelativeLayout.LayoutParams vLayout = new RelativeLayout.LayoutParams(vZone.width, vZone.height);
			vLayout.setMargins(vZone.x, vZone.y, 0, 0);
			vipSign.setLayoutParams(vLayout);
			vipSign.setImageDrawable(ResourceLoader.loadDrawable((Activity)getContext(), vip.imagePath));
			articleButton.addView(vipSign);
		}
		
		// The button joins the list only after all its children are in place.
		listLayout.addView(articleButton);
	}

	/**
	 * A null or empty list leaves an empty list layout; otherwise buttons appear in list order.
	 */
	private void setUI(ArrayList<ArticleSmall> articles) {
		sLog.debug("MyLog", "start building list UI");
		
		// load main template of the layout
		layoutResources = ResourceLoader.loadLayout((Activity)getContext(), ActivityID.iHelp);
		
		// set bounds to the articles main list
		Bounds zone = layoutResources.get("help_content_zone").bounds;
		
		// clear all screen
		removeAllViews();
		
		// add content zone as vertical linear layout
		listLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lLayout = new LinearLayout.LayoutParams(zone.width, LinearLayout.LayoutParams.WRAP_CONTENT);
		listLayout.setLayoutParams(lLayout);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		
		addView(listLayout);
		
		sLog.debug("MyLog", "articles size=" + (articles != null ? articles.size() : 0));
		
		// run cycle through all articles and build UI in it
		if (articles != null && (articles.size() > 0)) {
			for (int i = 0; i < articles.size(); i++) {
				addArticle(articles.get(i));
			}
		}
	}

	/**
	 * Called by ArticleClickListener when a non-VIP user taps a VIP article. The first button
	 * closes the popup; the second closes it and opens the popup from PopupFactory.create(4). The
	 * context must implement PopupHost, or the cast throws ClassCastException.
	 */
	final void showVipPopup() {
		ArrayList<ButtonInfo> btns = new ArrayList<ButtonInfo>();
		String closeText = getContext().getString(R.string.popup_message_button_no_buy);
		ButtonInfo.buttonType closeType = ButtonInfo.buttonType.RED;
		OnClickListener closeClick = new PopupCloseListener(this);
		btns.add(new ButtonInfo(closeText, closeType, closeClick));
		String okText = getContext().getString(R.string.buyvipnovip);
		ButtonInfo.buttonType okType = ButtonInfo.buttonType.BLUE;
		OnClickListener okClick = new BuyVipClickListener(this);
		btns.add(new ButtonInfo(okText, okType, okClick));
		String topText = getContext().getString(R.string.onlyforvip);
		PopupMessage popupMessage = PopupMessage.create("", IconInfo.iconNoVip, topText, false, btns);
		((PopupHost)getContext()).showPopup(popupMessage);
	}
}
