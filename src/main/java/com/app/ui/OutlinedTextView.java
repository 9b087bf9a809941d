package com.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.resources.PokerTextSize;

/**
 * Text drawn twice: first as a stroke in the outline colour, then filled in the text colour.
 */
public class OutlinedTextView extends TextView {
	private final sTextOutline.StrokeType strokeType;
	private final int textColor;
	private final int outlineColor;
	/**
	 * Set while onDraw swaps the colours, so that the swap does not ask for another draw.
	 */
	private boolean drawing;

	/**
	 * Adds itself to the parent at the bounds: x and y become the left and top margins.
	 */
	public OutlinedTextView(ViewGroup parent, Context context, String text, Bounds bounds,
			PokerTextSize.TextSize textSize, sTextOutline.StrokeType strokeType, int textColor,
			int outlineColor, Typeface typeface, int gravity, boolean multiLine) {
		super(context);
		this.strokeType = strokeType;
		this.textColor = textColor;
		this.outlineColor = outlineColor;
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.dp);
		setTextColor(textColor);
		setTypeface(typeface);
		setGravity(gravity);
		setSingleLine(!multiLine);
		setText(text);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(bounds.width, bounds.height);
		params.setMargins(bounds.x, bounds.y, 0, 0);
		parent.addView(this, params);
	}

	@Override
	public void invalidate() {
		if (!drawing) {
			super.invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawing = true;
		Paint paint = getPaint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeType.width);
		setTextColor(outlineColor);
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		setTextColor(textColor);
		super.onDraw(canvas);
		drawing = false;
	}
}
