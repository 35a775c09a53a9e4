/*
 * Draws one glyph from an icon font into a fixed-size bitmap drawable. A static block loads the
 * typeface and a name-to-code-point map from assets once, when the class loads. Each instance
 * takes a glyph name, a size and a color, and toDrawable renders the glyph centred. The paint and
 * bounds rect are instance fields reused on every toDrawable call, so calls on one instance share
 * that state.
 */
package com.alverel.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.HashMap;

import net.telrovio.android.client.global.TelrovioApplication;
import net.telrovio.android.client.util.DensityUtil;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FontIcon {
	static Typeface typeface;
	/**
	 * Keys are icon names and values are boxed Integer code points, taken from the key and unicode
	 * fields of telrovio_icons.json.
	 */
	static HashMap codes;
	private int fontSize;
	private char iconChar;
	private int color;
	Paint paint;
	Rect textBounds;
	
	public FontIcon() {
		this.fontSize = 42;
		this.iconChar = 0;
		this.color = Color.WHITE;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textBounds = new Rect();
	}
	
	static {
		typeface = Typeface.createFromAsset(TelrovioApplication.instance.getAssets(), "telrovio_icons.ttf");
		FontIcon.codes = new HashMap();
		String codeString;
		// If reading or parsing fails, the error is only logged, and codes keeps only the entries
		// put before the failure, or none at all.
		try {
			codeString = StreamUtil.readStream(TelrovioApplication.instance.getAssets().open("telrovio_icons.json"));
			final JSONArray array = new JSONArray(codeString);
			for (int i = 0; i < array.length(); ++i) {
				final JSONObject object = array.getJSONObject(i);
				final String key = object.getString("key");
				final int unicode = object.getInt("unicode");
				FontIcon.codes.put(key, unicode);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void setSmallFontSize() {
		this.fontSize = 34;
	}
	
	public final void setColor(int color) {
		this.color = color;
	}
	
	public final void setIconName(String name) {
		// An unknown name makes get return null, and the unboxing throws a NullPointerException;
		// the code point is narrowed to a char, so it must fit in 16 bits.
		this.iconChar = (char)(int)FontIcon.codes.get(name);
	}
	
	public final Drawable toDrawable() {
		final int bitmapWidth = DensityUtil.dpToPx(52.0f);
		final int bitmapHeight = DensityUtil.dpToPx(44.0f);
		// The canvas is 52 × 44 dp, and any glyph larger than that is clipped.
		final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
		final Canvas canvas = new Canvas(bitmap);
		// fontSize is treated as sp and rounded: 42 at a scaledDensity of 2.0 gives 84.5, which
		// becomes 84 px.
		this.paint.setTextSize((int)(this.fontSize * TelrovioApplication.instance.getResources().getDisplayMetrics().scaledDensity + 0.5f));
		this.paint.setColor(this.color);
		this.paint.setTypeface(FontIcon.typeface);
		final String glyph = String.valueOf(this.iconChar);
		final float glyphWidth = this.paint.measureText(glyph);
		this.paint.getTextBounds(glyph, 0, glyph.length(), this.textBounds);
		final int height = this.textBounds.height();
		// x centres by advance width; the baseline is y = H - (H - h) / 2 - 8, so with H = 88 and
		// a glyph height of 40 it is 88 - 24 - 8 = 56.
		final float x = (bitmapWidth - glyphWidth) / 2.0f;
		final int y = (bitmapHeight - (bitmapHeight - height) / 2 - 8);
		canvas.drawText(glyph, x, y, this.paint);
		return new BitmapDrawable(bitmap);
	}
}
