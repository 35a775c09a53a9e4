/*
 * An ImageView for avatars that prepares a black anti-aliased paint with a font from the app's
 * assets and a text size of 20dp converted to pixels; both constructors repeat this setup. onDraw
 * draws the image as ImageView does and then turns the canvas by 90 degrees, which only affects
 * drawing done after that.
 */
package com.alverel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.telrovio.android.client.util.DensityUtil;

public class AvatarView extends ImageView {

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String label = null;
	/**
	 * This value is in dp; the paint receives it through dpToPx.
	 */
	private float textSize = 20;

	public AvatarView(Context context) {
		super(context);

		paint.setColor(Color.BLACK);
		paint.setTextSize(DensityUtil.dpToPx(textSize));
		Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),
				"MenksoftQagan.ttf");
		paint.setTypeface(typeFace);
	}

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setColor(Color.BLACK);
		paint.setTextSize(DensityUtil.dpToPx(textSize));
		Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),
				"MenksoftQagan.ttf");
		paint.setTypeface(typeFace);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.rotate(90);
		canvas.save();
		if (label != null) {
			canvas.restore();
		}
	}
}
