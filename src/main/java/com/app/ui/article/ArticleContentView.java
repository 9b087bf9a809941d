/*
 * Shows one help article in a scroll view as a vertical stack of views built from the article's
 * typed items: headings, bullet lists, paragraphs, images, separators and link buttons. setArticle
 * rebuilds the stack only when the article id changes. buildArticle merges runs of paragraph items
 * before handing each item to addItem. Text views are kept in itemViews with their type, so a
 * font-size tap can resize them in place through updateTextSizes and refreshTextSizes. Images are
 * either decoded from the local cache by a BitmapLoadTask or handed to BitmapRenderer, and
 * setBitmap places a decoded bitmap into the item's container.
 */
package com.app.ui.article;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.animation.AnimationHelper;
import com.app.help.Article;
import com.app.help.ArticleItem;
import com.app.help.BitmapCache;
import com.app.help.BitmapInfo;
import com.app.help.BitmapRenderer;
import com.app.main.FontLoader;
import com.app.main.sLog;
import com.app.resources.ActivityID;
import com.app.resources.LayoutEntry;
import com.app.resources.PokerTextSize;
import com.app.resources.ResourceLoader;
import com.app.settings.FontSizeSetting;
import com.app.ui.Bounds;
import com.artibus.pokerleague.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class ArticleContentView extends ScrollView {
	private Hashtable<String, LayoutEntry> resources;
	/**
	 * Starts at -1 so the first setArticle call always builds, unless an article's id is itself
	 * -1.
	 */
	private int currentArticleId = -1;
	private Article article;
	private LinearLayout contentLayout;
	/**
	 * Only text views are recorded here, each with its item type; separators, images and link
	 * buttons are not, so font-size changes never touch them.
	 */
	private ArrayList<ItemView> itemViews;
	private int itemSpacing = 0; // it's just vertical padding
	ArticleCallback listener;
	/**
	 * Four sizes from smallest to largest: index 0 for paragraphs and bullet lists, 1 and 2 for
	 * the two lower heading types, 3 for the top heading.
	 */
	private float[] textSizes = new float[4];
	private int textColor = Color.BLACK;

	/**
	 * buildContentView must run first so contentLayout exists before any setArticle call, and
	 * updateTextSizes fills textSizes and itemSpacing before the first build reads them.
	 */
	public ArticleContentView(Context context, ArticleCallback listener) {
		super(context);
		this.listener = listener;
		
		// make some preparations for first show
		buildContentView();
		updateTextSizes();
	}

	/**
	 * When the id matches the shown article, nothing is rebuilt and the current views stay as they
	 * are.
	 */
	public void setArticle(Article article) {
		// skip if the same article is already shown
		if (currentArticleId != article.getId()) {
			// set current shown article id to newly loaded article
			this.currentArticleId = article.getId();
			this.article = article;
			
			// build the UI
			buildArticle(article);
		}
	}

	/**
	 * Maps the stored setting 0, 1 or 2 to a growing set of sizes; setting 0 gives
	 * PokerTextSize.getSize of 20, 26, 32 and 40. Any other value, such as the 3 that
	 * FontSizeClickListener stores after 2, falls back to the setting-0 sizes and writes 0 back,
	 * so repeated taps cycle 0, 1, 2, 0.
	 */
	final void updateTextSizes() {
		// read the stored font size setting
		FontSizeSetting fs = new FontSizeSetting(getContext());
		switch (fs.getFontSize()) {
			case 0: {
				textSizes = new float[4];
				textSizes[0] = PokerTextSize.getSize(getContext(), 20);
				textSizes[1] = PokerTextSize.getSize(getContext(), 26);
				textSizes[2] = PokerTextSize.getSize(getContext(), 32);
				textSizes[3] = PokerTextSize.getSize(getContext(), 40);
			} break;
			case 1: {
				textSizes = new float[4];
				textSizes[0] = PokerTextSize.getSize(getContext(), 24);
				textSizes[1] = PokerTextSize.getSize(getContext(), 28);
				textSizes[2] = PokerTextSize.getSize(getContext(), 36);
				textSizes[3] = PokerTextSize.getSize(getContext(), 44);
			} break;
			case 2: {
				textSizes = new float[4];
				textSizes[0] = PokerTextSize.getSize(getContext(), 28);
				textSizes[1] = PokerTextSize.getSize(getContext(), 32);
				textSizes[2] = PokerTextSize.getSize(getContext(), 40);
				textSizes[3] = PokerTextSize.getSize(getContext(), 50);
			} break;
			default: {
				// unknown setting: fall back to the smallest sizes and reset it
				textSizes = new float[4];
				textSizes[0] = PokerTextSize.getSize(getContext(), 20);
				textSizes[1] = PokerTextSize.getSize(getContext(), 26);
				textSizes[2] = PokerTextSize.getSize(getContext(), 32);
				textSizes[3] = PokerTextSize.getSize(getContext(), 40);
				// Writing 0 here closes the cycle; without it the stored value would keep growing
				// and every later read would land in this branch.
				fs.setFontSize(0);
			} break;
		}
		// Spacing follows the body size, so with setting 0 it is the integer part of getSize(20).
		// Margins that use it are set only when views are built in addItem and setMonogram.
		itemSpacing = (int) textSizes[0];
	}

	/**
	 * itemViews is created only in buildArticle, so this relies on an article having been shown;
	 * each ItemView, built with its item type, receives the whole size array.
	 */
	final void refreshTextSizes() {
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).applyTextSizes(textSizes);
		}
	}

	/**
	 * Clears and rebuilds everything: a top bar with the font-size and back-to-list buttons placed
	 * by the help layout's bounds, then one view per item plus the decor images.
	 */
	private void buildArticle(Article article) {
		// first just clear the whole layout
		contentLayout.removeAllViews();

		// initialize holder for item views
		itemViews = new ArrayList<ItemView>();

		// add relative layout to the content layout
		RelativeLayout topLayout = new RelativeLayout(contentLayout.getContext());
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.addView(topLayout);

		// add two buttons for setting font size and back it to list rendering
		resources = ResourceLoader.loadLayout((Activity)getContext(), ActivityID.iHelp);
		// The font-size button's size and offset come from the "help_fontsize_btn" entry; margins,
		// not layout rules, place it inside the relative layout.
		Bounds zone = resources.get("help_fontsize_btn").bounds;
		Button fSize = new Button(topLayout.getContext());
		RelativeLayout.LayoutParams lLayout = new RelativeLayout.LayoutParams(zone.width, zone.height);
		lLayout.setMargins(zone.x, zone.y, 0, 0);
		fSize.setLayoutParams(lLayout);
		ResourceLoader.setBackground(fSize, "/Help/images/help_fontsize_btn.png", (Activity)getContext());
		fSize.setOnClickListener(new FontSizeClickListener(this));
		topLayout.addView(fSize);
		zone = resources.get("help_content_btn").bounds;
		TextView bBack = new TextView(topLayout.getContext());
		lLayout = new RelativeLayout.LayoutParams(zone.width, zone.height);
		lLayout.setMargins(zone.x, zone.y, 0, 0);
		bBack.setLayoutParams(lLayout);
		bBack.setGravity(Gravity.CENTER);
		bBack.setTextColor(textColor);
		bBack.setTextSize(PokerTextSize.getSize(getContext(), 18));
		bBack.setText(R.string.backtolist);
		bBack.setTypeface(FontLoader.getBoldTypeface((Activity)getContext()), Typeface.BOLD);
		
		ResourceLoader.setBackground(bBack, "/Help/images/help_content_btn.png", (Activity)getContext());
		bBack.setOnClickListener(new BackToListClickListener(this));
		
		topLayout.addView(bBack);
		
		
		// fill the content with the article's items; consecutive paragraphs are merged into one
		for (int i = 0; i < article.getItemCount(); i++) {
			ArticleItem item = article.getItem(i);
			
			// merge the following paragraphs into this one
			if (i != article.getItemCount() - 1 && item.getType() == 6) {
				// l never advances: after each removal the following item slides into slot l + 1,
				// so the same slot is checked again until a non-paragraph item or the end of the
				// list is reached.
				int l = i;
				do {
					// stop at the first element that is not a paragraph
					if (article.getItem(l + 1).getType() != 6) {
						break;
					}
					ArticleItem nextItem = article.getItem(l + 1);
					if (nextItem.getType() == 6) {
						// join their texts
						String joined = item.getText() + nextItem.getText();
						
						// delete next one from the list
						article.removeItem(l + 1);
						
						// keep the joined text in the current item
						item.setText(joined);
					}
				} while (l != article.getItemCount() - 1);
			}
			
			addItem(item);
			
			// Subheader decor follows the first item and end decor follows the last; a single-item
			// article gets both, in that order.
			if (i == 0) {
				setMonogram("/Help/images/article_subheader_decor.png");
			}
			// Because merged items were removed above, this check uses the current, reduced count.
			if (i == article.getItemCount() - 1) {
				setMonogram("/Help/images/article_end_decor.png");
			}
		}
	}

	/**
	 * Builds the view for one item by its type code; unknown codes add nothing. Types 0, 1, 2, 5
	 * and 6 are text and are recorded in itemViews, while 3, 4 and 7 are not.
	 */
	private void addItem(ArticleItem item) {
		switch(item.getType()) {
			case 0: {
				// add an text element
				TextView head = new TextView(getContext());
				LinearLayout.LayoutParams llay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The top heading gets one spacing above and one and a half below; with a spacing
				// of 20 that is 20 and 30.
				llay.setMargins(0, itemSpacing, 0, (int) (itemSpacing*1.5));
				head.setLayoutParams(llay);
				head.setGravity(Gravity.CENTER);
				head.setTextSize(textSizes[3]);
				head.setTextColor(textColor);
				head.setText(item.getText());
				head.setTypeface(FontLoader.getBoldTypeface((Activity)getContext()), Typeface.BOLD);
				contentLayout.addView(head);
				itemViews.add(new ItemView(head, 0));
			} break;
			case 1: {
				// add an text element
				TextView head = new TextView(contentLayout.getContext());
				LinearLayout.LayoutParams llay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llay.setMargins(0, 0, 0, itemSpacing);
				head.setLayoutParams(llay);
				head.setTextSize(textSizes[2]);
				head.setTextColor(textColor);
				head.setText(item.getText());
				head.setGravity(Gravity.CENTER);
				head.setTypeface(FontLoader.getBoldTypeface((Activity)getContext()), Typeface.BOLD);
				contentLayout.addView(head);
				itemViews.add(new ItemView(head, 1));
			} break;
			case 2: {
				// add an text element
				TextView head = new TextView(contentLayout.getContext());
				LinearLayout.LayoutParams llay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llay.setMargins(0, 0, 0, itemSpacing);
				head.setLayoutParams(llay);
				head.setTextSize(textSizes[1]);
				head.setTextColor(textColor);
				head.setText(item.getText());
				head.setGravity(Gravity.CENTER);
				head.setTypeface(FontLoader.getBoldTypeface((Activity)getContext()), Typeface.BOLD);
				contentLayout.addView(head);
				itemViews.add(new ItemView(head, 2));
			} break;
			case 3: {
				// decorative separator
				setMonogram("/Help/images/article_subheader_decor.png");
			} break;
			case 4: {
				// create background section for image bitmap itself
				RelativeLayout backGround = new RelativeLayout(contentLayout.getContext());
				backGround.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// The item's minimum height reserves room for the image before it has loaded.
				backGround.setMinimumHeight(item.getMinHeight());
				contentLayout.addView(backGround);
				// create animation layer
				RelativeLayout forAnimation = new RelativeLayout(backGround.getContext());
				// The animation layer is centered and sized by AnimationHelper; it is a child of
				// backGround, so setBitmap's removeAllViews clears it once the image arrives.
				RelativeLayout.LayoutParams animParams = new RelativeLayout.LayoutParams(AnimationHelper.getAnimationWidth((Activity)getContext()), AnimationHelper.getAnimationHeight((Activity)getContext()));
				animParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				forAnimation.setLayoutParams(animParams);
				backGround.addView(forAnimation);
				new AnimationHelper((Activity)getContext(), forAnimation);
				// check whether the image is already in the local bitmap cache
				BitmapCache artCache = new BitmapCache();
				artCache.init(getContext());
				// cached images are decoded in the background, the others are handed to the loader
				if (artCache.contains(item.getImageId())) {
					BitmapInfo bInfo = new BitmapInfo();
					// The cache key is the image id as a decimal string, so 42 becomes "42".
					bInfo.setKey(Integer.toString(item.getImageId()));
					bInfo.setContainer(backGround);
					bInfo.setAlign(item.getAlign());
					bInfo.setUrl(item.getImageUrl());
					new BitmapLoadTask(this).execute(bInfo);
				} else {
					BitmapInfo bInfo = new BitmapInfo();
					bInfo.setKey(Integer.toString(item.getImageId()));
					bInfo.setContainer(backGround);
					bInfo.setUrl(item.getImageUrl());
					bInfo.setAlign(item.getAlign());
					new BitmapRenderer(getContext()).load(bInfo);
				}
			} break;
			case 5: {
				// add an text element
				TextView head = new TextView(contentLayout.getContext());
				LinearLayout.LayoutParams llay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llay.setMargins(0, itemSpacing, 0, itemSpacing);
				head.setLayoutParams(llay);
				head.setTextSize(textSizes[0]);
				head.setTextColor(textColor);
				head.setTypeface(FontLoader.getTypeface((Activity)getContext()));
				// Comma-separated text becomes one line per entry: "a,b" gives " * a \n * b \n".
				// Pieces are not trimmed, so "a, b" keeps the space before b.
				String[] items = item.getText().split(",");
				String bullets = "";
				for (int i = 0; i < items.length; i++) {
					bullets = bullets + " * " + items[i] + " \n";
				}
				head.setText(bullets);
				contentLayout.addView(head);
				itemViews.add(new ItemView(head, 5));
			} break;
			case 6: {
				TextView paragraph = new TextView(contentLayout.getContext());
				LinearLayout.LayoutParams llay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Paragraphs get twice the spacing below them.
				llay.setMargins(0, 0, 0, itemSpacing*2);
				paragraph.setLayoutParams(llay);
				paragraph.setTextSize(textSizes[0]);
				paragraph.setTextColor(textColor);
				// Text is parsed as HTML; merged paragraphs were joined with nothing between them,
				// so any break must come from their own markup.
				paragraph.setText(Html.fromHtml(item.getText()));
				paragraph.setTypeface(FontLoader.getTypeface((Activity)getContext()));
				contentLayout.addView(paragraph);
				itemViews.add(new ItemView(paragraph, 6));
			} break;
			case 7: {
				// button linking to another article; the item's text holds the article id
				resources = ResourceLoader.loadLayout((Activity)getContext(), ActivityID.iHelp);
				LayoutEntry btn = resources.get("help_article_btn_img");
				Bounds zone = btn.bounds;
				// parse id from text
				int artId = Integer.parseInt(item.getText());
				Button link = new Button(contentLayout.getContext());
				LinearLayout.LayoutParams llay = new LinearLayout.LayoutParams(zone.width, zone.height);
				// zone.y serves as both the top and the bottom margin of the link button.
				llay.setMargins(zone.x, zone.y, 0, zone.y);
				link.setLayoutParams(llay);
				// The article id becomes the button's view id, which ArticleImageClickListener
				// passes to listener.setArticle on a tap.
				link.setId(artId);
				ResourceLoader.setBackground(link, btn.imagePath, (Activity)getContext());
				link.setOnClickListener(new ArticleImageClickListener(this));
				contentLayout.addView(link);
			} break;
			default:
				break;
		}
	}

	/**
	 * Appends a full-width row with the image at url centred in it, spaced below by one and a half
	 * times itemSpacing.
	 */
	private void setMonogram(String url) {
		RelativeLayout backGround = new RelativeLayout(contentLayout.getContext());
		LinearLayout.LayoutParams bLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bLayout.setMargins(0, 0, 0, (int) (itemSpacing*1.5F));
		backGround.setLayoutParams(bLayout);
		contentLayout.addView(backGround);

		ImageView sym = new ImageView(backGround.getContext());
		RelativeLayout.LayoutParams symParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		symParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		sym.setLayoutParams(symParams);
		sym.setImageDrawable(ResourceLoader.loadDrawable((Activity)getContext(), url));
		backGround.addView(sym);
	}

	/**
	 * Reached on the UI thread from BitmapLoadTask.onPostExecute; replaces whatever the container
	 * held with one ImageView of the bitmap.
	 */
	final void setBitmap(BitmapInfo info) {
		// clear image layout
		info.getContainer().removeAllViews();
		
		// set image
		ImageView artImage = new ImageView(info.getContainer().getContext());
		RelativeLayout.LayoutParams lLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Alignment is matched ignoring case: "left" and "right" pin the image to that edge, and
		// any other text centers it horizontally.
		if (info.getAlign().equalsIgnoreCase("left")) {
			lLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (info.getAlign().equalsIgnoreCase("right")) {
			lLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			lLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		artImage.setLayoutParams(lLayout);
		artImage.setImageBitmap(info.getBitmap());
		info.getContainer().addView(artImage);
	}

	/**
	 * Creates the single vertical child the ScrollView holds, as wide as the "help_content_zone"
	 * bounds and filling the height; every later build adds views into it.
	 */
	private void buildContentView() {
		// load main template of the layout
		resources = ResourceLoader.loadLayout((Activity)getContext(), ActivityID.iHelp);

		// set bounds to the articles main list
		Bounds zone = resources.get("help_content_zone").bounds;

		// get container, and attach layout there
		contentLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams cLayout = new LinearLayout.LayoutParams(zone.width, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(cLayout);
		// The width is read before any layout pass, so this logs 0.
		sLog.debug("MyLog", "w=" + contentLayout.getWidth());

		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout);
	}
}
