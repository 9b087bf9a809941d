/*
 * Builds a popup that shows ten numbered rows, each with a bold title, a grey description and an
 * image, laid out in two columns of five. buildLayout loads a table of named zones, and createRow
 * reads from it, so the table must be loaded before any row is built. Every row is sized to one
 * shared background bitmap. RelativeLayout rules tie the rows together by view id: rows 2–5 stack
 * below row 1, row 6 sits right of row 1, and rows 7–10 stack below row 6 in that second column.
 */
package com.app.ui.article;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.main.FontLoader;
import com.app.resources.ActivityID;
import com.app.resources.LayoutEntry;
import com.app.resources.PokerTextSize;
import com.app.resources.ResourceLoader;
import com.app.ui.Bounds;
import com.artibus.pokerleague.R;

import java.util.Hashtable;

public class CombinationsPopup extends  RelativeLayout{
	
	/**
	 * Zone bounds are looked up by key. A key missing from the loaded table gives null, and
	 * reading .bounds from it throws a NullPointerException.
	 */
	private Hashtable<String, LayoutEntry> zones;
	
	/**
	 * The whole view tree is built in the constructor. Every ResourceLoader and FontLoader call
	 * casts the context to Activity, so any other Context type throws a ClassCastException.
	 */
	public CombinationsPopup(Context context){
		super(context);	
		buildLayout();
	}
	
	/**
	 * Returns a row holding three children. Each child is placed at an absolute offset inside the
	 * row by its left and top margins, taken from that zone's x and y. The caller sizes and
	 * positions the row itself.
	 */
	private RelativeLayout createRow(String title,String description, String imagePath){		
		RelativeLayout container=new RelativeLayout(getContext());
		
		Bounds sizeName=zones.get("combination_name").bounds;
		TextView nameArticle=new TextView(getContext());
		// The title gets twice its zone's width, so a 200-wide zone yields a 400-wide view and
		// long titles are not cut off. Its height stays at the zone's height.
		RelativeLayout.LayoutParams rParam=new RelativeLayout.LayoutParams(sizeName.width*2, sizeName.height);
		rParam.setMargins(sizeName.x,sizeName.y, 0, 0);
		nameArticle.setLayoutParams(rParam);
		Typeface font=FontLoader.getTypeface( (Activity) getContext());
		nameArticle.setTypeface(font, Typeface.BOLD);
		// The title passes 22 and the description below passes 15 to PokerTextSize.getSize, so the
		// title stays the larger text.
		nameArticle.setTextSize(PokerTextSize.getSize(getContext(), 22));
		nameArticle.setTextColor(Color.BLACK);
		nameArticle.setGravity(Gravity.LEFT);
		nameArticle.setText(title);
		container.addView(nameArticle);
		
		Bounds sizeDescription=zones.get("combination_description").bounds;
		TextView descriptionArticle=new TextView(getContext());
		rParam=new RelativeLayout.LayoutParams(sizeDescription.width, sizeDescription.height);
		rParam.setMargins(sizeDescription.x, sizeDescription.y, 0, 0);
		descriptionArticle.setLayoutParams(rParam);				
		descriptionArticle.setTypeface(FontLoader.getTypeface( (Activity) getContext()), Typeface.BOLD);
		descriptionArticle.setTextSize(PokerTextSize.getSize(getContext(), 15));
		descriptionArticle.setTextColor(Color.GRAY);
		descriptionArticle.setGravity(Gravity.LEFT);
		descriptionArticle.setText(description);
		container.addView(descriptionArticle);
		
		Bounds sizeImage=zones.get("combination_image_zone").bounds;
		ImageView imageArticle=new ImageView(getContext());
		rParam=new RelativeLayout.LayoutParams(sizeImage.width, sizeImage.height);
		rParam.setMargins(sizeImage.x, sizeImage.y, 0, 0);
		imageArticle.setLayoutParams(rParam);		
		ResourceLoader.setImage(imageArticle,imagePath, (Activity)getContext());
		container.addView(imageArticle);
		return container;
	}
	
	private void buildLayout(){
		// This has to run first. Both margin lookups below and every createRow call read the zones
		// table filled here.
		zones=ResourceLoader.loadLayout((Activity) getContext(), ActivityID.iCombinations);
		// Only the width of the right-margin zone and the height of the bottom-margin zone are
		// used. They become the horizontal and vertical spacing around the rows.
		Bounds size=zones.get("combination_right_margin").bounds;
		LayoutEntry sizeBottomMargin=zones.get("combination_field_bottom_margin");
		
		ResourceLoader.setBackground(this, "/Popup/images/popup_light_ground.png", (Activity) getContext());
		RelativeLayout container=new RelativeLayout(getContext());
		// The inner container fills the popup and is centered, so the rows are positioned against
		// it rather than against the popup's own background.
		LayoutParams lParam=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(lParam);
		addView(container);
		
		Drawable drawable=ResourceLoader.loadDrawable( (Activity) getContext(),"/Combinations/images/combination_ground.png");
		// The bitmap's pixel width and height become every row's size. The cast assumes the loader
		// returned a BitmapDrawable, and a ClassCastException follows if it did not.
		Bitmap bitmap=((BitmapDrawable)drawable).getBitmap();
		
		//1
		RelativeLayout artOne=createRow("1. "+getContext().getString(R.string.flashroyal), getContext().getString(R.string.flashroyaldescript),"/Combinations/images/combination_image_flushroyal.png");
		RelativeLayout.LayoutParams rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		
		// Row 1 is the only left-column row with a top margin. Its left and right margins of
		// size.width also set the gap to the second column.
		rParam.setMargins(size.width, sizeBottomMargin.bounds.height, size.width, sizeBottomMargin.bounds.height);
		artOne.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artOne, drawable);
		
		// The id must be set before later rows call getId for their BELOW or RIGHT_OF rules.
		// Otherwise getId would still return View.NO_ID and the rule would have no anchor.
		artOne.setId(1);
		container.addView(artOne);
		
		//2
		RelativeLayout artTwo=createRow("2. "+getContext().getString(R.string.streetflash), getContext().getString(R.string.streetflashdescription),"/Combinations/images/combination_image_streetflush.png");
		rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		// The top margin is 0 because the row above already has a bottom margin of the same
		// height. With a height of 10, for example, rows end up 10 pixels apart rather than 20.
		rParam.setMargins(size.width, 0, size.width, sizeBottomMargin.bounds.height);
		rParam.addRule(RelativeLayout.BELOW,artOne.getId());
		artTwo.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artTwo, drawable);
		
		artTwo.setId(2);
		container.addView(artTwo);
		
		//3
		RelativeLayout artThird=createRow("3. "+getContext().getString(R.string.square), getContext().getString(R.string.squaredescription),"/Combinations/images/combination_image_kare.png");
		rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		rParam.setMargins(size.width, 0, size.width, sizeBottomMargin.bounds.height);
		rParam.addRule(RelativeLayout.BELOW,artTwo.getId());
		artThird.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artThird, drawable);
		
		artThird.setId(3);
		container.addView(artThird);
		
		//4
		RelativeLayout artFourth=createRow("4. "+getContext().getString(R.string.fullhouse), getContext().getString(R.string.fullhousedescription),"/Combinations/images/combination_image_fullhouse.png");
		rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		rParam.setMargins(size.width, 0, size.width, sizeBottomMargin.bounds.height);
		rParam.addRule(RelativeLayout.BELOW,artThird.getId());
		artFourth.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artFourth, drawable);
		
		artFourth.setId(4);
		container.addView(artFourth);
		
		//5
		RelativeLayout artFive=createRow("5. "+getContext().getString(R.string.flash), getContext().getString(R.string.flashdescription),"/Combinations/images/combination_image_flush.png");
		rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		rParam.setMargins(size.width, 0, size.width, sizeBottomMargin.bounds.height);
		rParam.addRule(RelativeLayout.BELOW,artFourth.getId());
		artFive.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artFive, drawable);
		
		artFive.setId(5);
		container.addView(artFive);
		
		
		//6
		RelativeLayout artSix=createRow("6. "+getContext().getString(R.string.street), getContext().getString(R.string.streetdescription),"/Combinations/images/combination_image_street.png");
		rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		// RelativeLayout adds the anchor's right margin when applying RIGHT_OF. Row 1's right
		// margin of size.width is therefore the whole gap between the columns, and this left
		// margin can be 0. The top margin matches row 1's, so both columns start at the same
		// height.
		rParam.setMargins(0, sizeBottomMargin.bounds.height, size.width, sizeBottomMargin.bounds.height);
		rParam.addRule(RelativeLayout.RIGHT_OF,artOne.getId());
		artSix.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artSix, drawable);
		
		artSix.setId(6);
		container.addView(artSix);
		
		//7
		RelativeLayout artSeven=createRow("7. "+getContext().getString(R.string.set), getContext().getString(R.string.setdescription),"/Combinations/images/combination_image_set.png");
		rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		rParam.setMargins(0, 0, size.width, sizeBottomMargin.bounds.height);
		// Each later right-column row needs both rules. RIGHT_OF row 1 fixes the column's x
		// position, and BELOW the previous row stacks it vertically.
		rParam.addRule(RelativeLayout.RIGHT_OF,artOne.getId());
		rParam.addRule(RelativeLayout.BELOW, artSix.getId());
		artSeven.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artSeven, drawable);
		
		artSeven.setId(7);
		container.addView(artSeven);
		
		//8
		RelativeLayout artEight=createRow("8. "+getContext().getString(R.string.pairs), getContext().getString(R.string.pairsdescription),"/Combinations/images/combination_image_twopair.png");
		rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		rParam.setMargins(0, 0, size.width, sizeBottomMargin.bounds.height);
		rParam.addRule(RelativeLayout.RIGHT_OF,artOne.getId());
		rParam.addRule(RelativeLayout.BELOW, artSeven.getId());
		artEight.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artEight, drawable);
		
		artEight.setId(8);
		container.addView(artEight);
		
		//9
		RelativeLayout artNine=createRow("9. "+getContext().getString(R.string.pair), getContext().getString(R.string.pairdescription),"/Combinations/images/combination_image_pair.png");
		rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		rParam.setMargins(0, 0, size.width, sizeBottomMargin.bounds.height);
		rParam.addRule(RelativeLayout.RIGHT_OF,artOne.getId());
		rParam.addRule(RelativeLayout.BELOW, artEight.getId());
		artNine.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artNine, drawable);
		
		artNine.setId(9);
		container.addView(artNine);
		
		//10
		RelativeLayout artTen=createRow("10. "+getContext().getString(R.string.highcard), getContext().getString(R.string.highcarddescription),"/Combinations/images/combination_image_highcard.png");
		rParam=new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		rParam.setMargins(0, 0, size.width, sizeBottomMargin.bounds.height);
		rParam.addRule(RelativeLayout.RIGHT_OF,artOne.getId());
		rParam.addRule(RelativeLayout.BELOW, artNine.getId());
		artTen.setLayoutParams(rParam);
		ResourceLoader.setBackgroundDrawable(artTen, drawable);
		
		artTen.setId(10);
		container.addView(artTen);
	}
}
