/*
 * Draws an artist line and an optional title line turned 90 degrees, in fixed colors at an 18 px
 * text size. The measured size is kept in fields so onDraw can centre the artist along the view's
 * height.
 */
package com.alverel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SongInfoView extends View {

	private int measuredWidth, measuredHeight;
	private String title;

	private int textSize = 18;
	private int titleColor = Color.GREEN;
	private int artistColor = Color.YELLOW;

	private Paint paint;
	private String artist = "";
	
	public SongInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.rotate(90);
		
	
		paint.setColor(artistColor);
		float w = (float) measuredHeight;
		float artistWidth = paint.measureText(artist);
		// The height is the long axis after rotation, and the offset is clamped to 0 when the
		// artist text is longer.
		float offset = (w - artistWidth) / 2;
		if (offset < 0) {
			offset = 0;
		}
		// -textSize / 2 is integer division: 18 gives -9, so the artist baseline sits 9 px from
		// the left edge, and the title's -9 - 18 - 6 = -33 places it 33 px from the left.
		canvas.drawText(artist, offset, -textSize / 2, paint);

		// As in onMeasure, there may be no title.
		if (title != null) {
			paint.setColor(titleColor);
			canvas.drawText(title, 10, - textSize / 2 - textSize - 6, paint);
		}
	} 

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int keyHeight;
		
		// The width defaults to 50 px; the height is 60 with no title, otherwise the title width
		// plus 20 capped at 200, and each passes through its spec.
		measuredWidth = resolveSize(50, widthMeasureSpec);
		keyHeight = 60;
		if (title != null) {
			keyHeight = (int) paint.measureText(title) + 20;
			if (keyHeight > 200) {
				keyHeight = 200;
			}
		}
		measuredHeight = resolveSize(keyHeight, heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
