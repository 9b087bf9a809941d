/*
 * Builds a menu button from a caller-supplied zone table, an icon path and a label. The icon and
 * an outlined label are positioned from named zones. The background is a state list that switches
 * images on the pressed state, and onTouchEvent sets that state directly from down and up events.
 * The constructor stores its arguments before calling buildLayout, because buildLayout reads all
 * three fields.
 */
package com.app.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.main.FontLoader;
import com.app.resources.LayoutEntry;
import com.app.resources.PokerTextSize.TextSize;
import com.app.resources.ResourceLoader;
import com.app.ui.Bounds;
import com.app.ui.OutlinedTextView;
import com.app.ui.sTextOutline.StrokeType;

import java.util.Hashtable;

public class MenuButton extends RelativeLayout {
	
	
	/**
	 * This table belongs to the caller and is only read here, for the icon and text zones.
	 */
	private Hashtable<String, LayoutEntry> zones;
	private String iconPath;
	private String label;
	
	public MenuButton(Context context, Hashtable<String, LayoutEntry> _zones, String _iconPath, String _label) {
		super(context);
		iconPath=_iconPath;
		label=_label;
		zones = _zones;
		buildLayout();
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		
		// The superclass handler runs first on every event, so its own processing happens before
		// the pressed state is overridden below.
		super.onTouchEvent(motionEvent);
		
		// getting the action
		final int actionMask = motionEvent.getAction();

			// Down sets pressed and up clears it, each forcing a redraw. Move is consumed without
			// a state change, so the button stays pressed even if the finger slides off it. Other
			// actions, such as ACTION_CANCEL, are returned from the superclass handler.
			switch (actionMask) {
				
				case MotionEvent.ACTION_UP:
				
					setPressed(false);
					invalidate();
					return true;

				case MotionEvent.ACTION_DOWN:
				
					setPressed(true);
					invalidate();
					return true;

				case MotionEvent.ACTION_MOVE:
				
					return true;

				default:
				
					return super.onTouchEvent(motionEvent);
			
			}

	}
	
	private void buildLayout(){
		
		Context context = getContext();
		
		LinearLayout container = new LinearLayout(context);
		
		LayoutParams lParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		container.setLayoutParams(lParam);
		container.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		container.setOrientation(LinearLayout.VERTICAL);
		
		addView(container);
		
		Bounds sizeButtonImage = zones.get("game_menu_btn_icon_zone").bounds;
		
		ImageView buttonImage = new ImageView(container.getContext());
		
		RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(sizeButtonImage.width, sizeButtonImage.height);
		rParam.setMargins(sizeButtonImage.x, sizeButtonImage.y, 0, 0);
		
		buttonImage.setLayoutParams(rParam);
		
		// The icon is added straight to this view rather than to the centered container. Its
		// margins from the zone place it at absolute coordinates.
		ResourceLoader.setImage(buttonImage, iconPath, (Activity)getContext());
		
		buttonImage.setScaleType(ScaleType.FIT_XY);
		
		addView(buttonImage);
		
		Bounds sizeText = zones.get("game_menu_btn_text_zone").bounds;
		
		// The text box is doubled in height and shifted up by half the original height, keeping
		// the same center. For example, y=100 with height=40 becomes y=80 with height=80, spanning
		// 80–160 around the center at 120.
		Bounds correctedSize = new Bounds(sizeText.x, sizeText.y-sizeText.height/2, sizeText.width, sizeText.height*2);
		
		// No reference to the new OutlinedTextView is kept. It receives this button as its first
		// argument along with the corrected bounds.
		new OutlinedTextView(	this,
										context,
										label, 
										correctedSize,
										TextSize.dp24, 
										StrokeType.type_4,
										Color.WHITE, 
										Color.BLACK,
										FontLoader.getTypeface((Activity) getContext()),
										Gravity.CENTER,
										false );
		
		StateListDrawable buttonBackground = new StateListDrawable();
		// A negative attribute matches the not-pressed state. The two entries exclude each other,
		// so their order in the state list does not change which image is shown.
		int[] unpressedState = {-android.R.attr.state_pressed};
		buttonBackground.addState(unpressedState, ResourceLoader.loadDrawable((Activity)getContext(), "/Menu/images/game_menu_btn.png"));
		int[] pressedState = {android.R.attr.state_pressed};
		buttonBackground.addState(pressedState, ResourceLoader.loadDrawable((Activity)getContext(), "/Menu/images/game_menu_btn_prs.png"));
		// The state list becomes the background, so the setPressed calls in onTouchEvent swap
		// between the normal and pressed images.
		ResourceLoader.setBackgroundDrawable(this, buttonBackground);
		
	}

}
