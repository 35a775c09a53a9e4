/*
 * Draws one line of text turned 90 degrees so it reads from top to bottom, in the
 * MenksoftQagan.ttf asset font. Width comes from the text size plus padding, and height from a
 * fixed size or the measured text length. Setters for the text, size, centring and highlight color
 * each trigger a redraw. flashHighlight swaps in the clicked color and posts a TextHighlightReset
 * that restores the old color 200 ms later.
 */
package com.alverel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import net.telrovio.android.client.R;
import net.telrovio.android.client.util.DensityUtil;

public class SingleLineVerText extends View {  
    private float textSize = 24;  
    private String text = "";  
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Any value of 0 or below makes the height follow the text.
     */
    private int fixedSize = -1;
    private boolean centered = false;
    private int textColor = Color.BLACK;
    /**
     * 0 means no background is painted, so transparent black cannot serve as a highlight.
     */
    int highlightColor = 0;
    Paint backgroundPaint;
    private Rect clipRect;
    
    public SingleLineVerText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        textPaint.setTypeface(Typeface.createFromAsset(getContext()
				.getAssets(), "MenksoftQagan.ttf"));
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        backgroundPaint = new Paint();
        clipRect = new Rect();
        
        // Replaces the 24 px default with 20 dp, rounded: at density 1.5 that is 30.5, which
        // becomes 30 px.
        updateTextSize();
        
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleLineVerText);
        
        CharSequence s = a.getString(R.styleable.SingleLineVerText_text);
        if (s != null) {
            setText(s.toString());
        }
        // XML attributes then override the defaults: text, a color that defaults to black, and a
        // pixel text size.
        textColor = a.getColor(R.styleable.SingleLineVerText_textColor, Color.BLACK);
        textPaint.setColor(textColor);
        // The size is truncated to int, and a missing attribute gives 0, which keeps the 20 dp
        // size.
        int textSize = a.getDimensionPixelOffset(R.styleable.SingleLineVerText_textSize, 0);
        if (textSize > 0) {
        	setTextSize(textSize);
        }
        a.recycle();
        
    } 
    
    private void updateTextSize() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        
        textSize = (int) (20 * dm.density + 0.5f); 
        textPaint.setTextSize(textSize);
    }

    public SingleLineVerText(Context context) {
		super(context);
		
		 textPaint.setTypeface(Typeface.createFromAsset(getContext()
					.getAssets(), "MenksoftQagan.ttf"));
	        textPaint.setTextSize(textSize);
	        textPaint.setColor(Color.BLACK);
	        backgroundPaint = new Paint();
	        clipRect = new Rect();
	        // No styled attributes are read here, so the size is 20 dp, the color black and the
	        // text empty.
	        updateTextSize();
	}

	public final void resetTextColor() {
    	textColor = Color.BLACK;
    	textPaint.setColor(Color.BLACK);
    	invalidate();
    }
	
	public final void setTextSize(int textSize) {
		this.textSize = textSize;
		textPaint.setTextSize(textSize);
		invalidate();
	}

    public final void setText(String text) {
        this.text = text;
        invalidate();
    }
    
    /**
     * The color becomes the background highlight, not the text color.
     */
    public final void setTextWithColor(String text, int color) {
        this.text = text;
        highlightColor = color;
        invalidate();
    }
    
    public final void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }
    
    public final void flashHighlight() {
    	int rememberColor = highlightColor;
    	highlightColor = getContext().getResources().getColor(R.color.item_clicked);
    	invalidate();
    	// The view must be attached, because getHandler returns null otherwise and this call would
    	// throw.
    	getHandler().postDelayed(new TextHighlightReset(this, rememberColor), 200);
    }
    
    public final void setFixedSize(int size) {
        fixedSize = size;
    }

    // Render the text mold
    @Override
    protected void onDraw(Canvas canvas) {
        // After rotating by 90 degrees, canvas x runs down the view and negative canvas y runs
        // right across it, so text drawn at negative y appears inside the view.
        canvas.rotate(90);
        // Read after the rotation, so the rect is in rotated coordinates and the highlight covers
        // the whole view.
        canvas.getClipBounds(clipRect);
        if (highlightColor != 0) {
            backgroundPaint.setColor(highlightColor);
            canvas.drawRect(clipRect, backgroundPaint);
        }
        
        // The baseline lands textSize pixels in from the right edge: a 46 px wide view with 30 px
        // text puts it 16 px from the left, with glyphs rising to the right.
        float heightOffset = (float)getWidth() - textSize;
        if (centered) {
            // Centred along the height with a 10 px floor: a 200 px tall view with 120 px of text
            // gives 40, and text longer than 180 px starts at 10.
            float offset = ((float)getHeight() - textPaint.measureText(text)) / 2;
            if (offset < 10) {
                offset = 10;
            }
            textPaint.setColor(textColor);
            canvas.drawText(text, offset, -heightOffset, textPaint);
        } else {
            textPaint.setColor(textColor);
            // When not centred, the text starts 20 px from the top.
            canvas.drawText(text, 20, -heightOffset, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int defaultSize = 0;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int height = defaultSize;
        
        if (fixedSize > 0) {
            height = fixedSize;
        } else if (text != null){
            
            // The text length plus 50 px; null text leaves the height at 0.
            height = (int) textPaint.measureText(text) + 50;
        }
        
        // The width ignores widthMeasureSpec, while the height passes through resolveSize so
        // parent limits apply.
        int width = (int) (textSize + DensityUtil.dpToPx(8)) + 4;
        
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
